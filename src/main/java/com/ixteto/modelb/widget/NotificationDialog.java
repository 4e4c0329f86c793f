/*
 * Wraps an Android Dialog whose whole content is a layout inflated in the constructor, and
 * configures it through chained setters that look views up by fixed ids such as tv_dlg_msg,
 * edit_dg_content, tv_ok, tv_cancel and tv_middle. A setter whose id is missing from the inflated
 * layout does nothing, so one class serves several layouts. Every constructor makes the dialog
 * ignore the back key and gives its window FLAG_NOT_FOCUSABLE, which setNeedFocusable clears.
 * Callers configure first, then show with showDialog, and close it with dismissDialog, the
 * backdrop tap or the setOkClick handler. The callback stored by setOnDismissListener is only
 * reached through the forwarding listener the (context, viewId) constructor installs.
 */
package com.ixteto.modelb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;

public class NotificationDialog {
    /**
     * The single dialog that every setter and every show or dismiss call acts on; its content view
     * is fixed at construction.
     */
    private final Dialog dialog;
    /**
     * Root of the inflated layout, returned by getDialogView and given a background by
     * setOuterBackground.
     */
    private View view;
    private final Context context;

    /**
     * Only called from the forwarding dismiss listener set up in the (context, viewId)
     * constructor; with the other constructors, storing it has no effect.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Picks the icon and title text color that setTitleType applies.
     */
    public enum NotificationDialogType {
        Success, Warn, Note, Confirm
    }

    /**
     * Uses the built-in two-button layout and a full-screen translucent theme without a title bar.
     */
    public NotificationDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        view = View.inflate(context, R.layout.common_dialog_notification_two_button, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // A non-focusable window takes no key input focus, so text fields inside it cannot bring
        // up the soft keyboard until setNeedFocusable is called.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public NotificationDialog(Context context, int viewId) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        view = View.inflate(context, viewId, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Reads the onDismissListener field at dismiss time, so setOnDismissListener may be called
        // before or after this constructor runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
    }

    /**
     * Same setup as the others, but with the caller's theme, so window size and background follow
     * that style instead of full-screen translucent.
     */
    public NotificationDialog(Context context, int viewId, int theme) {
        this.context = context;
        dialog = new Dialog(context, theme);
        view = View.inflate(context, viewId, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public NotificationDialog(Context context, int viewId, boolean show) {
        this.context = context;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        view = View.inflate(context, viewId, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Call before showing if the layout holds input fields; returns this for chaining.
     */
    public NotificationDialog setNeedFocusable() {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return this;
    }

    /**
     * This constructor keeps the inflated root in view, so getDialogView and setOuterBackground
     * work as with the other constructors.
     */
    public NotificationDialog(Context context, boolean isHideNavigation, int resId) {
        this.context = context;
        // Unlike the other constructors, this theme is not full-screen, so the status bar stays
        // visible.
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        view = View.inflate(context, resId, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // The layout must contain a RelativeLayout with id layout_root, otherwise this throws. When
        // canceledOnTouchOutside is true, a tap anywhere on that backdrop dismisses the dialog.
        RelativeLayout layout_root = (RelativeLayout) dialog.findViewById(R.id.layout_root);//最外层背景
        // Each call replaces the backdrop's click listener, so the last value passed wins; the
        // listener is attached even for false, so backdrop taps are then taken without closing the
        // dialog.
        layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canceledOnTouchOutside) {
                    dismissDialog();
                }
            }
        });
    }

    /**
     * GONE, unlike INVISIBLE, also removes the space ll_bottom took in the layout.
     */
    public NotificationDialog setInvisibleBottom() {
        View bottom = dialog.findViewById(R.id.ll_bottom);
        if (bottom != null) {
            bottom.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The text resource and String overloads leave the text color as the layout set it, unless
     * setTitleType or the color overload changes it.
     */
    public NotificationDialog setTitle(int id) {
        TextView tv_dlg_msg = (TextView) dialog.findViewById(R.id.tv_dlg_msg);
        if (tv_dlg_msg != null) {
            tv_dlg_msg.setText(id);
        }
        return this;
    }

    public NotificationDialog setTitle(String str) {
        TextView tv_dlg_msg = (TextView) dialog.findViewById(R.id.tv_dlg_msg);
        if (tv_dlg_msg != null) {
            tv_dlg_msg.setText(str);
        }
        return this;
    }

    /**
     * color is a color resource id resolved through the context's resources, not an ARGB value; a
     * value that is not a resource id throws Resources.NotFoundException.
     */
    public NotificationDialog setTitle(int id, int color) {
        TextView tv_dlg_msg = (TextView) dialog.findViewById(R.id.tv_dlg_msg);
        if (tv_dlg_msg != null) {
            tv_dlg_msg.setText(id);
            tv_dlg_msg.setTextColor(context.getResources().getColor(color));
        }
        return this;
    }

    /**
     * Nothing changes unless both iv_title_type and tv_dlg_msg exist; in that case a null type
     * throws when the switch reads it.
     */
    public NotificationDialog setTitleType(NotificationDialogType type) {
        ImageView iv_type = (ImageView) dialog.findViewById(R.id.iv_title_type);
        TextView tv_dlg_msg = (TextView) dialog.findViewById(R.id.tv_dlg_msg);
        if (iv_type != null && tv_dlg_msg != null) {
            // Only Warn uses color_dialog_title for the title text, while Success, Note and
            // Confirm all use white; each type sets the icon as the image view's background, not
            // its source.
            switch (type) {
                case Success:
                    iv_type.setBackgroundResource(R.mipmap.icon_dialog_success);
                    tv_dlg_msg.setTextColor(ResourcesUtils.getColor(com.ixteto.modelb.R.color.white));
                    break;
                case Warn:
                    iv_type.setBackgroundResource(R.mipmap.icon_dialog_warn);
                    tv_dlg_msg.setTextColor(ResourcesUtils.getColor(R.color.color_dialog_title));
                    break;
                case Note:
                    iv_type.setBackgroundResource(R.mipmap.icon_dialog_note);
                    tv_dlg_msg.setTextColor(ResourcesUtils.getColor(com.ixteto.modelb.R.color.white));
                    break;
                case Confirm:
                    iv_type.setBackgroundResource(R.mipmap.icon_dialog_confirm);
                    tv_dlg_msg.setTextColor(ResourcesUtils.getColor(com.ixteto.modelb.R.color.white));
                    break;
            }
        }
        return this;

    }

    public NotificationDialog setOKtext(int id) {
        // A tv_ok that is not an IxtetoTextView causes a ClassCastException here.
        IxtetoTextView tv_ok = (IxtetoTextView) dialog.findViewById(R.id.tv_ok);
        if (tv_ok != null) {
            tv_ok.setText(id);
        }
        return this;
    }

    /**
     * The three setContent overloads mirror the setTitle ones but target edit_dg_content; the
     * color form again takes a color resource id.
     */
    public NotificationDialog setContent(int id) {
        TextView edit_dg_content = (TextView) dialog.findViewById(R.id.edit_dg_content);
        if (edit_dg_content != null) {
            edit_dg_content.setText(id);
        }
        return this;
    }

    public NotificationDialog setContent(String str) {
        TextView edit_dg_content = (TextView) dialog.findViewById(R.id.edit_dg_content);
        if (edit_dg_content != null) {
            edit_dg_content.setText(str);
        }
        return this;
    }

    public NotificationDialog setContent(int id, int color) {
        TextView edit_dg_content = (TextView) dialog.findViewById(R.id.edit_dg_content);
        if (edit_dg_content != null) {
            edit_dg_content.setText(id);
            edit_dg_content.setTextColor(context.getResources().getColor(color));
        }
        return this;
    }

    /**
     * Sets the view VISIBLE before filling it, so it shows whatever visibility the layout
     * declared.
     */
    public NotificationDialog setLittleTextContent(int strID) {
        TextView littleTextView = (TextView) dialog.findViewById(R.id.edit_dg_little_text_content);
        if (littleTextView != null) {
            littleTextView.setVisibility(View.VISIBLE);
            littleTextView.setText(strID);
        }
        return this;
    }

    /**
     * The overloads taking an id also replace the button label with that string resource before
     * attaching the listener.
     */
    public NotificationDialog setCancelClickListener(View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
        return this;
    }

    public NotificationDialog setCancelClickListener(int id, View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setText(id);
            textView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * A view holds only one click listener, so this and setOkClick overwrite each other on tv_ok,
     * and whichever runs last decides what OK does.
     */
    public NotificationDialog setOkClickListener(View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_ok);
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
        return this;

    }

    /**
     * Does nothing when the layout has no tv_middle.
     */
    public NotificationDialog setMiddleBtnClickListener(View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_middle);

        if (textView != null) {
            textView.setOnClickListener(listener);
        }
        return this;

    }

    public NotificationDialog setMiddleBtnClickListener(int id, View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_middle);

        if (textView != null) {
            textView.setText(id);
            textView.setOnClickListener(listener);
        }
        return this;

    }

    public NotificationDialog setOkClickListener(int id, View.OnClickListener listener) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_ok);
        if (textView != null) {
            textView.setText(id);
            textView.setOnClickListener(listener);
        }
        return this;

    }

    /**
     * On OK, saves the state of the model_choice_no_pop_cb checkbox as a boolean under key spValue
     * in the "setting_config" preferences, then closes the dialog.
     */
    public void setOkClick(String spValue) {
        TextView textView = (TextView) dialog.findViewById(R.id.tv_ok);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.model_choice_no_pop_cb);
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is read at click time; if the layout lacks it, this line throws
                    // a NullPointerException. The dismiss that follows is called directly and
                    // skips dismissDialog's checks.
                    SharedPreferencesStore.saveBoolean("setting_config", spValue, checkBox.isChecked());
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns null when the id is absent; lets callers reach views that no setter covers.
     */
    public View getContentView(int resId) {
        return dialog.findViewById(resId);
    }

    /**
     * 显示自定义Dialog
     */
    public void showDialog() {
        // Skips a second show while the dialog is already visible, and prints and swallows any
        // exception show throws, such as a window token error after the host activity has gone.
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示自定义Dialog
     *
     * @param isNeedHideNavigationBar 是否需要隐藏底部虚拟按钮
     */
    public void showDialog(boolean isNeedHideNavigationBar) {
        if (!dialog.isShowing()) {
            try {
                if (!isNeedHideNavigationBar) {
                    // When false, the dialog's dismiss listener is replaced by one that does
                    // nothing, so the forwarding listener from the (context, viewId) constructor
                    // stops receiving dismissals; when true, the existing listener is kept.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    });
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示warning dialog
     */
    public void showDialogForWarnManager() {
        // Calls show with no isShowing check and no catch, so errors from show reach the caller;
        // show() below behaves the same way.
        dialog.show();
    }

    /**
     * 隐藏Dialog
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            // A null window token means the decor view is not attached to a window, so dismissing
            // is skipped instead of letting the window manager throw.
            if (dialog.getWindow().getDecorView().getWindowToken() != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Dialog是否正在显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }


    public Window getWindow() {
        return dialog.getWindow();
    }

    /**
     * Only stores the callback; see the forwarding listener in the (context, viewId) constructor.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        dialog.show();
    }

    public View getDialogView() {
        return view;
    }

    /**
     * Takes a drawable resource id and applies it to the inflated root, behind everything the
     * layout draws.
     */
    public void setOuterBackground(int resId) {
        view.setBackground(context.getResources().getDrawable(resId));
    }
}
