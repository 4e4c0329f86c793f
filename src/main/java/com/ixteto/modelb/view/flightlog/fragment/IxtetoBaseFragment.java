/*
 * Base fragment that gives subclasses a main-thread handler, a screen adapter for a design size,
 * and an immersive full-screen mode. On destroy the handler's queue is cleared and the field is
 * nulled.
 */
package com.ixteto.modelb.view.flightlog.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;

public class IxtetoBaseFragment extends Fragment {

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the fragment's current context, which is null if the fragment is not attached.
     */
    protected ScreenAdapterUtils getScreenAdapter(int designWidth, int designHeight) {
        return ScreenAdapterUtils.getInstance(getContext(), designWidth, designHeight);
    }

    public void hideNavigationBar() {
        // Not attached to an activity, so there is no window to change.
        if (getActivity() == null) {
            return;
        }
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        // API 19 and up get sticky immersive mode, where bars reappear on swipe and hide again.
        // Older versions fall back to dimmed low-profile mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mHandler != null){
            // A null token removes every pending callback and message, so none run after destroy.
            mHandler.removeCallbacksAndMessages(null);
            // Subclasses must null-check mHandler after onDestroy.
            mHandler = null;
        }
    }
}
