package com.ixteto.modelb.view.flightlog.activity;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the flight record and YouTube screens, which run full screen without the presenter
 * binding of BaseActivity.
 */
public class IxtetoBaseActivity extends FragmentActivity {

    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // IMMERSIVE_STICKY needs API 19. Older versions fall back to low-profile dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
