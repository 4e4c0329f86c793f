/*
 * A loading dialog with a spinning ring and a message. Both constructors set the same layout, and
 * init builds a linear full-turn rotation lasting one second. show attaches the rotation to the
 * ring and restarts it, dismiss cancels it, and setMessage replaces the text only when the string
 * is not empty.
 */
package com.ixteto.modelb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;

/**
 * @Description: 自定义等待框
 */

public class IxtetoProgressDialog extends Dialog{

    private TextView tvMsg;
    private ImageView ivProgress;
    private Animation rotate;

    public IxtetoProgressDialog(Context ctx) {
        super(ctx, R.style.IxtetoProgressDialog);
        setContentView(R.layout.dialog_ixteto_custom_progress_loading);
        init();
    }

    /**
     * Instead of the custom style, this uses a translucent fullscreen theme and a window that
     * cannot take focus.
     */
    public IxtetoProgressDialog(Context ctx, boolean isNavBarShow) {
        super(ctx,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setContentView(R.layout.dialog_ixteto_custom_progress_loading);
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void init(){
        ivProgress = (ImageView)findViewById(R.id.iv_progress_ring);
        // Pivots at 0.5 relative to the image itself, so the ring spins about its own centre.
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator li = new LinearInterpolator();
        rotate.setInterpolator(li);
        rotate.setDuration(1000);
        // With Integer.MAX_VALUE repeats, the spin continues until dismiss cancels it.
        rotate.setRepeatCount(Integer.MAX_VALUE);
        tvMsg = (TextView) findViewById(R.id.tv_progress_dialog_msg);
    }

    @Override
    public void show() {
        super.show();
        ivProgress.setAnimation(rotate);
        // The reset makes each new show start again from 0°.
        rotate.reset();
        rotate.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        rotate.cancel();

    }

    public void setMessage(String msg) {
        // A null or empty message leaves the previous text as it is.
        if (msg != null && msg.length() > 0) {
            tvMsg.setText(msg);
            tvMsg.invalidate();
        }
    }
}
