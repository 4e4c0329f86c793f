// Stand-in for RelativePopupWindow (com.labo.kaji.relativepopupwindow), which no registry serves:
// a PopupWindow shown at a position relative to an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Vertical positions for showOnAnchor. */
    public static final int VERTICAL_CENTER = 0, VERTICAL_ABOVE = 1, VERTICAL_BELOW = 2,
            VERTICAL_ALIGN_TOP = 3, VERTICAL_ALIGN_BOTTOM = 4;
    /** Horizontal positions for showOnAnchor. */
    public static final int HORIZONTAL_CENTER = 0, HORIZONTAL_LEFT = 1, HORIZONTAL_RIGHT = 2,
            HORIZONTAL_ALIGN_LEFT = 3, HORIZONTAL_ALIGN_RIGHT = 4;

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Shows the popup beside the anchor: vertPos and horizPos place it (constants above), x and y
     * shift it further; with fitInScreen the window is kept inside the screen.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int h = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        // showAsDropDown places the window at the anchor's bottom-left corner; offsets are from there.
        switch (vertPos) {
            case VERTICAL_ABOVE: y -= anchor.getHeight() + h; break;
            case VERTICAL_ALIGN_BOTTOM: y -= h; break;
            case VERTICAL_CENTER: y -= anchor.getHeight() / 2 + h / 2; break;
            case VERTICAL_ALIGN_TOP: y -= anchor.getHeight(); break;
            default: break; // VERTICAL_BELOW
        }
        switch (horizPos) {
            case HORIZONTAL_LEFT: x -= w; break;
            case HORIZONTAL_ALIGN_RIGHT: x -= w - anchor.getWidth(); break;
            case HORIZONTAL_CENTER: x += anchor.getWidth() / 2 - w / 2; break;
            case HORIZONTAL_RIGHT: x += anchor.getWidth(); break;
            default: break; // HORIZONTAL_ALIGN_LEFT
        }
        showAsDropDown(anchor, x, y, Gravity.NO_GRAVITY);
    }
}
