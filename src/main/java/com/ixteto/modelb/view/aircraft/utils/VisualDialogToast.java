/*
 * Builds the whole layout in code, with no layout resource: row() makes four TextViews and stacks
 * them in a vertical LinearLayout, the first in a larger size as the title. Callers set each row's
 * text and visibility through the setters after construction. Each option row's click handler
 * dismisses the dialog before it calls the listener. The window background is made transparent, so
 * only the layout's own background colour shows.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelblib.util.ScreenUtils;

/**
 * A small dialog of the visual modes: a title over three option rows. Tapping a row reports it to
 * the listener and closes the dialog.
 */
public class VisualDialogToast extends Dialog {

    private final TextView tvTitle;
    private final TextView tv1;
    private final TextView tv2;
    private final TextView tv3;

    public VisualDialogToast(Context context, final OnDialogClickListener listener) {
        super(context);
        // Has to come before setContentView below, because the window accepts feature requests
        // only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.argb(0xE6, 0x1E, 0x1E, 0x1E));
        // row adds each view to root as it makes it, so the order of these calls is the
        // top-to-bottom order: title at 16sp, options at 14sp.
        tvTitle = row(context, root, 16);
        tv1 = row(context, root, 14);
        tv2 = row(context, root, 14);
        tv3 = row(context, root, 14);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap, even when no listener was given; the listener
                // runs after dismiss has been called.
                dismiss();
                if (listener != null) {
                    listener.onClickView1();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickView2();
                }
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClickView3();
                }
            }
        });
        setContentView(root);
        // Without this, the dialog's default window background would frame the layout.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static TextView row(Context context, LinearLayout parent, int textSizeSp) {
        TextView tv = new TextView(context);
        // 12dp of padding above and below, and twice that on the left and right.
        int padding = ScreenUtils.dip2px(12);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(textSizeSp);
        parent.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setTextViewTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Visibility takes a View constant; GONE hides the row and also removes its space from the
     * vertical layout.
     */
    public void setTextView1(String text, int visibility) {
        tv1.setText(text);
        tv1.setVisibility(visibility);
    }

    public void setTextView2(String text, int visibility) {
        tv2.setText(text);
        tv2.setVisibility(visibility);
    }

    public void setTextView3(String text, int visibility) {
        tv3.setText(text);
        tv3.setVisibility(visibility);
    }

    /**
     * Each method belongs to one option row, in order from the top below the title.
     */
    public interface OnDialogClickListener {
        void onClickView1();

        void onClickView2();

        void onClickView3();
    }
}
