/*
 * Shows a full-screen, scrollable connection guide with a back image that closes the screen. On
 * create it places the inflated guide layout into the scroll view, then attaches the overscroll
 * effect to it; each resume re-applies flags that hide the navigation and status bars.
 */
package com.ixteto.modelb.view.autelhome;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;

public class IxtetoConnectionGuideActivity extends AppCompatActivity {
    private static final String TAG = "ConnectionWizardActivity";

    private ImageView imageView;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixteto_connection_guide);

        imageView = (ImageView) findViewById(R.id.iv_connection_guide_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IxtetoConnectionGuideActivity.this.finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.sv_connection_guide);
        setConnectView();
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume rather than once, so the bars are hidden again whenever the
        // activity returns to the foreground.
        hideNavigationBar();
    }

    private void setConnectView() {
        // A ScrollView accepts only one direct child, so any existing child is cleared first;
        // otherwise addView would throw.
        scrollView.removeAllViews();
        // With a null parent, layout params declared on the guide layout's root are not applied.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ixteto_connection_guide, null);
        scrollView.addView(view);
    }

    private void hideNavigationBar() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Sticky immersive mode lets a swipe from the edge show the bars briefly, after which they
        // hide again.
        attr.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
    }
}
