/*
 * An about panel that inflates its layout and shows the version string from
 * IxtetoSystemUtils.getVersion. Tapping the website text opens the address it shows, through a
 * view intent, in whatever activity handles it. Each constructor runs init, so the layout is
 * inflated once per instance.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoSystemUtils;

public class GeneralAppAboutView extends RelativeLayout {

    public GeneralAppAboutView(Context context) {
        super(context);
        init(context);
    }

    public GeneralAppAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GeneralAppAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_general_setting_about, this, true);
        initView(view,context);
    }

    /**
     * 初始化view
     * @param view view
     */
    private void initView(final View view, final Context context) {
        TextView tvVersion = view.findViewById(R.id.text_version);
        TextView tv_website = view.findViewById(R.id.text_website);
        tvVersion.setText(IxtetoSystemUtils.getVersion());

        tv_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so a later change to the shown address is picked
                // up.
                loadIxtetoWebSite(tv_website.getText().toString(),context);
            }
        });
    }

    /**
     * 加载autel网址
     * @param string string
     */
    private void loadIxtetoWebSite(String string,Context context){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri ixteto_Uri = Uri.parse("https://" + string);
        intent.setData(ixteto_Uri);
        // The action string set above is the literal value of Intent.ACTION_VIEW, so the system
        // picks an activity that can display the URI.
        context.startActivity(intent);
    }


}
