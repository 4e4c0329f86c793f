/*
 * Wraps a PopupWindow around a bubble view; init must be called before show, which otherwise
 * returns without doing anything. show measures the bubble with no size limit, reads the arrow
 * direction and position from a LeBubbleTextView (any other view is treated as a centred top
 * arrow), computes window coordinates that put the arrow's point on the anchor's centre, then
 * either moves an open popup or opens it. dismissBubblePopupWindow closes the popup if it is
 * showing.
 */
package com.ixteto.modelb.view.album.widget.bubbletextview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a bubble view in a popup next to its anchor, with the bubble's arrow on the anchor's
 * centre: below the anchor for a top arrow, above it for a bottom arrow, right of it for a left
 * arrow and left of it for a right arrow. A touch outside dismisses it.
 */
public class LeBubbleViewHelper {

    private View anchorView;
    private View bubbleView;
    /**
     * Null until init runs; show and dismissBubblePopupWindow both test for this.
     */
    private PopupWindow popupWindow;

    public void init(View anchorView, View bubbleView) {
        this.anchorView = anchorView;
        this.bubbleView = bubbleView;
        popupWindow = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background lets only the bubble's own drawing show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public View getBubbleView() {
        return bubbleView;
    }

    public void show() {
        // Does nothing while the anchor is not attached to a window, since there is no window
        // token to show the popup on.
        if (popupWindow == null || anchorView.getWindowToken() == null) {
            return;
        }
        int direction = LeBubbleTextView.ARROW_TOP;
        float position = 0.5f;
        if (bubbleView instanceof LeBubbleTextView) {
            direction = ((LeBubbleTextView) bubbleView).getArrowDirection();
            position = ((LeBubbleTextView) bubbleView).getArrowPosition();
        }
        // Measured without limits, so the popup takes the bubble's natural wrap size.
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bubbleWidth = bubbleView.getMeasuredWidth();
        int bubbleHeight = bubbleView.getMeasuredHeight();
        int[] location = new int[2];
        // Window coordinates match showAtLocation with TOP|START gravity, which positions the
        // popup within the anchor's window.
        anchorView.getLocationInWindow(location);
        int centerX = location[0] + anchorView.getWidth() / 2;
        int centerY = location[1] + anchorView.getHeight() / 2;
        int x;
        int y;
        switch (direction) {
            case LeBubbleTextView.ARROW_LEFT:
                x = location[0] + anchorView.getWidth();
                // The arrow's fraction of the height is lifted above the anchor's centre: centre y
                // 500, bubble height 80 and position 0.5 give y 460.
                y = centerY - (int) (bubbleHeight * position);
                break;
            case LeBubbleTextView.ARROW_RIGHT:
                x = location[0] - bubbleWidth;
                y = centerY - (int) (bubbleHeight * position);
                break;
            case LeBubbleTextView.ARROW_BOTTOM:
                x = centerX - (int) (bubbleWidth * position);
                y = location[1] - bubbleHeight;
                break;
            default:
                // Anchor at x 100 and 60 wide gives a centre of 130; bubble width 200 and position
                // 0.5 give x 30.
                x = centerX - (int) (bubbleWidth * position);
                y = location[1] + anchorView.getHeight();
                break;
        }
        if (popupWindow.isShowing()) {
            // A width and height of -1 keep the current size and only move the popup.
            popupWindow.update(x, y, -1, -1);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, x, y);
        }
    }

    public void dismissBubblePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
