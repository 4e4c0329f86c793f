/*
 * Wraps an Android Dialog that shows a progress layout, optionally with a line of text, and
 * reports its show and dismiss events to an optional listener. The dialog and its view are built
 * once, in the constructor. showProgressBar applies the cancel setting to the window and shows the
 * dialog; dismissProgressBar or an allowed back press hides it. The focus flag is chosen at show
 * time, so setBarCanCancel must be called before showProgressBar to take effect. The isShowing
 * flag is set and cleared by these calls rather than read from the dialog.
 */
package com.ixteto.modelb.view.personalcenter.userinfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixteto.modelb.R;

/**
 * 加载中的进度条对话框
 */
public class DialogProgressBar {


    private LayoutInflater inflater;
    /**
     * context
     */
    private Context mContext;

    /**
     * 进度条View
     */
    private View mView;

    /**
     * Dialog
     */
    private Dialog mDialog;

    /**
     * Dialog是否正在显示
     */
    private boolean isShowing = false;

    /**
     * 绑定生命周期的一些回调
     */
    private OnProgressBarListener mOnProgressBarListener;

    /**
     * 进度条能够通过返回键取消
     */
    private boolean isBarCanCancel = false;

    /**
     * 设置能够用返回键取消当前进度条
     */
    public void setBarCanCancel(boolean isBarCanCancel) {
        this.isBarCanCancel = isBarCanCancel;
    }


    /**
     * 绑定生命周期的一些回调
     */
    public void setOnProgressBarListener(OnProgressBarListener onProgressBarListener) {
        mOnProgressBarListener = onProgressBarListener;
    }

    /**
     * 按键监听器
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only a back event with repeat count 0 is consumed, whether or not it dismisses, so
            // the dialog's own back handling never sees it. Held-key repeats and other keys return
            // false.
            boolean processed = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    if (mDialog != null && mDialog.isShowing()) {
                        // With cancelling off, the press is swallowed and the dialog stays up.
                        if (isBarCanCancel) {
                            isShowing = false;
                            mDialog.dismiss();
                        }
                    }
                    processed = true;
                }
            }
            return processed;
        }
    };

    /**
     * 带文字的进度条对话框
     */
    public DialogProgressBar(Context context, String text) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        initView();

        // Only this constructor makes the text line visible; the plain constructor leaves the text
        // view as the layout defines it.
        setText(text);
    }

    /**
     * 设置对话框的文字
     * @param text，设置对话框的文字
     */
    public void setText(String text) {
        // 显示
        TextView tv = mView.findViewById(R.id.dialog_text);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
    }

    /**
     * 进度条
     */
    public DialogProgressBar(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

        initView();
    }

    /**
     * 主要功能：初始化进度条对话框
     */
    @SuppressLint("InflateParams")
    private void initView() {
        mDialog = new Dialog(mContext, R.style.progress_Warn_Dialog_Style);

        mView = inflater.inflate(R.layout.ixteto_dialog_progressbar, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mView.setLayoutParams(layoutParams);

        ConstraintLayout mLinDialog = mView.findViewById(R.id.lin_dialog);
        // An alpha of 190 on the 0 to 255 scale leaves the panel background about 75% opaque.
        mLinDialog.getBackground().setAlpha(190);

        mDialog.setContentView(mView);
        if (mDialog.getWindow() != null) {
            // The window starts out not focusable; showProgressBar clears this flag when the back
            // key may cancel.
            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mOnProgressBarListener != null) {
                    mOnProgressBarListener.onShow(dialog);
                }
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnProgressBarListener != null) {
                    mOnProgressBarListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * 主要功能：显示Dialog
     */
    public void showProgressBar() {
        isShowing = true;

        // Cancelable is set to true, but back presses are filtered by the key listener, and
        // touches outside never cancel.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(onKeyListener);
        // The window must be focusable to receive the back key when cancelling is allowed.
        if (mDialog.getWindow() != null) {
            if (isBarCanCancel) {
                mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        mDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgressBar() {
        // Does nothing if the dialog is not showing, so repeated calls leave isShowing unchanged.
        if (mDialog != null && mDialog.isShowing()) {
            isShowing = false;

            mDialog.dismiss();
        }
    }

    /**
     * 进度条是否在显示
     */
    public boolean isShowing() {
        // Reflects the last show or dismiss made through this class, not a query of the dialog
        // itself.
        return isShowing;
    }


    /**
     * Dialog的生命周期的回调函数
     */
    public interface OnProgressBarListener {

        /**
         * 主要功能：显示Dialog的时候
         */
        void onShow(DialogInterface dialog);

        /**
         * 主要功能：取消了Dialog的时候
         */
        void onDismiss(DialogInterface dialog);
    }
}
