/*
 * Wraps one intercept delegate chosen by the starting state and forwards nearly every call to it:
 * a codec-based delegate for CAMERA and a map-based one for MAP. Setup calls return this so they
 * can be chained. A CodecBaseFragmentManager builds the codec fragment that the delegate receives.
 * Mask visibility, window queries, listeners and map/camera switching all act on the delegate or
 * its layouts.
 */
package com.ixteto.modelb.view.aircraft.intercept;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.aircraft.fragment.CodecBaseFragmentManager;
import com.ixteto.modelb.view.aircraft.intercept.common.OnInterceptAnimListener;
import com.ixteto.modelb.view.aircraft.intercept.manager.BaseInterceptManager;
import com.ixteto.modelb.view.aircraft.intercept.manager.CodecInterceptManager;
import com.ixteto.modelb.view.aircraft.intercept.manager.MapInterceptManager;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.view.codec.OnCodecListener;

public class InterceptManager {

    private CodecBaseFragmentManager codecBaseManager;
    private BaseInterceptManager interceptManager;

    public InterceptManager(Context context, InterceptState curInterceptState) {
        // Only CAMERA and MAP create a delegate; other states leave interceptManager null.
        switch (curInterceptState) {
            case CAMERA:
                interceptManager = new CodecInterceptManager(context, curInterceptState);
                break;
            case MAP:
                interceptManager = new MapInterceptManager(context, curInterceptState);
                break;
        }

        // Created for every state, so getCodecBaseManager never returns null.
        codecBaseManager = new CodecBaseFragmentManager();
    }
    /**
     * 初始化codec解码器
     */
    public InterceptManager initCodecDecoderFragment() {
        interceptManager.initCodecDecoderFragment();
        return this;
    }

    /**
     * 通过moduleType获取创建模块相对应的CodecBaseFragment
     */
    public InterceptManager addCodecBaseFragment(ModuleType moduleType) {
        // The factory builds the fragment for moduleType and the delegate adds it; this is
        // returned for chaining.
        interceptManager.addCodecFragment(codecBaseManager.createCodecBaseFragment(moduleType));
        return this;
    }

    public InterceptManager addMapFragment(Fragment fragment) {
        interceptManager.addMapFragment(fragment);
        return this;
    }

    public CodecBaseFragmentManager getCodecBaseManager() {
        return codecBaseManager;
    }

    public void setMapMaskVisible(int visible) {
        // Showing resets alpha to 1 first, so a mask left partly transparent appears solid at
        // once. Any other value, including INVISIBLE and GONE, fades the mask out through
        // IxtetoAnimationUtils instead of hiding it directly.
        if (visible == View.VISIBLE) {
            interceptManager.getInterceptLayoutMap().getMask().setAlpha(1f);
            interceptManager.getInterceptLayoutMap().getMask().setVisibility(View.VISIBLE);
        } else {
            IxtetoAnimationUtils.getInstance().fadeOut(interceptManager.getInterceptLayoutMap().getMask(), 100, 200);
        }
    }

    //小窗口是否正常显示
    public boolean isSmallWindowShrink() {
        return interceptManager.isSmallWindowShrink() ;
    }

    public InterceptState getInterceptState() {
        return interceptManager.getInterceptState();
    }


    //小窗口是否正在动画中
    public boolean isAnimStarted() {
        // True while the delegate reports an animation started or while the small window is still
        // shrinking.
        return interceptManager.isAnimStarted() || interceptManager.isSmallWindowShrinking();
    }

    public View getSmallWindow() {
        return interceptManager.getSmallWindow();

    }

    public View getDefaultLayout() {
        return interceptManager.getDefaultLayout();
    }


    //设置拦截管理监听器
    public void setOnInterceptAnimListener(OnInterceptAnimListener onInterceptAnimListener) {
        interceptManager.setOnInterceptAnimListener(onInterceptAnimListener);
    }

    //设置编解码监听器
    public void setOnCodecListener(OnCodecListener onCodecListener) {
        // The listener goes to the delegate's codec layout, not to the delegate itself.
        interceptManager.getInterceptLayoutCodec().setOnCodecListener(onCodecListener);
    }

    //切换到地图
    public void switchToMap(WindowStatus smallWindowStatus) {
        interceptManager.switchToMap(smallWindowStatus);
    }

    //切换到摄像头
    public void switchToCamera(WindowStatus smallWindowStatus) {
        interceptManager.switchToCamera(smallWindowStatus);
    }

    //展开
    public void expand(long duration) {
        interceptManager.expand(duration);
    }
}
