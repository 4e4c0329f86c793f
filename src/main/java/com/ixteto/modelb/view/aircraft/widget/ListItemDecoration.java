/*
 * Reserves a gap after every row but the last and paints a solid line into it. getItemOffsets and
 * onDraw use the same isLast test and the same size, so the space set aside and the line drawn
 * always match. Any orientation value other than HORIZONTAL takes the vertical branch.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixteto.modelb.R;

/**
 * One-pixel line between the rows of a settings list, in the settings divider colour. Orientation
 * 1 (VERTICAL) draws under each row, 0 (HORIZONTAL) right of each item; none after the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL = 0;

    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Thickness in raw pixels, not dp; the offset and the drawn rect both use it.
     */
    private final int size = 1;

    public ListItemDecoration(Context context, int orientation) {
        this(context, orientation, context.getResources().getColor(R.color.aircraft_setting_divider));
    }

    protected ListItemDecoration(Context context, int orientation, int color) {
        this.orientation = orientation;
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Rows skipped here get no line, which matches the zero offset getItemOffsets gives
            // them.
            if (isLast(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // Starts past the item's right margin, which is where the offset gap sits.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    /**
     * True for the final adapter item, and also when there is no adapter or the view has no
     * adapter position, such as a row being removed. With 5 items, positions 0 to 3 get a divider
     * and position 4 does not.
     */
    private boolean isLast(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }
}
