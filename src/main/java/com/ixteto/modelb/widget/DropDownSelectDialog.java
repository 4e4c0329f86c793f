package com.ixteto.modelb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Full-screen translucent dialog that places rv next to the anchor view. Coordinates come from
 * the anchor's on-screen position when the dialog is constructed.
 */
class DropDownSelectDialog extends Dialog {

    private final View rv;
    private final int dialogWidth;
    private final int dialogHeight;
    private final int dialogY;
    private final int dialogX;
    private final View dialogView;

    public DropDownSelectDialog(@NonNull Context context, View view, View anchor, RecyclerView rv, int type, int width, int height) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.dialogView = view;
        this.rv = rv;
        this.dialogWidth = width;
        this.dialogHeight = height;
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final int anchorX = location[0];
        final int anchorY = location[1];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For type 0 and any unlisted type, rv's top is aligned with the anchor's top when it fits
        // on screen. Otherwise rv's bottom is aligned with the anchor's bottom: with anchorY 900,
        // height 300, anchor height 60 and a 1080 px screen, dialogY is 660. Unlisted types also
        // shift 5 px further left. Type 2 places rv just under the anchor.
        switch (type) {
            default: {
                if (dialogHeight + anchorY < dm.heightPixels) {
                    dialogY = anchorY;
                } else {
                    dialogY = anchorY - height + anchor.getHeight();
                }
                dialogX = anchorX + anchor.getWidth() - width - 5;
                break;
            }
            case 2: {
                dialogY = anchorY + anchor.getHeight() - 12;
                dialogX = anchorX + anchor.getWidth() - width - anchor.getWidth() / 8 + 30;
                break;
            }
            case 0: {
                if (dialogHeight + anchorY < dm.heightPixels) {
                    dialogY = anchorY;
                } else {
                    dialogY = anchorY - height + anchor.getHeight();
                }
                dialogX = anchorX + anchor.getWidth() - width;
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dialogView);
        // Runs on first show, so the position always uses the anchor location captured in the
        // constructor.
        final ViewGroup.LayoutParams rvLP = rv.getLayoutParams();
        rv.setX(dialogX);
        rv.setY(dialogY);
        rvLP.width = dialogWidth;
        rvLP.height = dialogHeight;
        rv.setLayoutParams(rvLP);
    }

    @Override
    public void show() {
        // The flag is set before super.show() so it is already in place when the window is added.
        // The dialog window never takes input focus.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
    }
}
