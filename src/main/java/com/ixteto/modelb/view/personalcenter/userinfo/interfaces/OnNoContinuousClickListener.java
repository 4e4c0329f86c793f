/*
 * Base click listener that lets a subclass's handler run only when the shared click throttle
 * accepts the click and the view is shown, notifying every registered pop-up listener just before
 * the handler.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.interfaces;

import android.view.View;

import com.ixteto.modelb.view.personalcenter.userinfo.utils.NoContinuousClickUtils;
import com.ixteto.modelb.view.personalcenter.userinfo.utils.PopWindowGlobalObserver;

/**
 * 防止连续按键弹窗
 */
public abstract class OnNoContinuousClickListener implements View.OnClickListener {
    private boolean isNeedLongClickable;

    public OnNoContinuousClickListener() {
    }

    public OnNoContinuousClickListener(boolean isNeedLongClickable) {
        this.isNeedLongClickable = isNeedLongClickable;
    }

    @Override
    public void onClick(View v) {
        /**
         * 不需要长按时，视图设置长按响应事件，消费长按
         */
        if (!isNeedLongClickable){
            // Installed on each click unless long clicks are wanted, so later long presses on this
            // view are consumed and trigger nothing.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        // The throttle is checked before visibility, so a click on a hidden view still starts a
        // new throttle window.
        if (NoContinuousClickUtils.getInstance().isEnableClick() && v.isShown()) {
            PopWindowGlobalObserver.getInstance().onUpdate();
            onNoContinuousClick(v);
        }
    }

    public abstract void onNoContinuousClick(View v);

}
