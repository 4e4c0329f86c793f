/*
 * An EditText that tells a registered listener when the BACK key is released while the input
 * method is showing, which is the press that normally closes the soft keyboard. It then passes the
 * key on to the default pre-IME handling unchanged.
 */
package com.ixteto.modelb.view.aircraft.widget.flycontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class KeyboardHideListenerEditText extends EditText {

    private OnKeyboardHideListener onKeyboardHideListener;

    public KeyboardHideListenerEditText(Context context) {
        super(context);
    }

    public KeyboardHideListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardHideListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is matched, so one press and release calls the listener once rather than
        // for both the down and up events. With no listener set, nothing is called.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && onKeyboardHideListener != null) {
            // 输入法隐藏
            onKeyboardHideListener.onHideKeyBoard(this);
        }

        // The default result is returned as is, so the event is not consumed here and still
        // reaches the input method.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardHideListener(OnKeyboardHideListener onKeyboardHideListener) {
        this.onKeyboardHideListener = onKeyboardHideListener;
    }

    /**
     * 输入法前按下并抬起BACK键时回调
     */
    public interface OnKeyboardHideListener {
        void onHideKeyBoard(View editText);
    }
}
