/*
 * Lays the divider out as a horizontal strip just below each row, spanning the list's width inside
 * its padding, less any per-row margins. Each row gets extra bottom space of the same size, so the
 * strip sits in that gap and does not cover the next row.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line under each row of a vertical list, inset by the margin provider if one is set.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final MarginProvider mMarginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        mMarginProvider = builder.mMarginProvider;
    }

    @Override
    protected int intrinsicSize(Drawable drawable) {
        // For a horizontal line the thickness across the divider is its height; drawables with no
        // intrinsic height fall back to the 2 px default.
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = parent.getPaddingLeft();
        // Right edge is measured from the list's own width, so the strip stays within the list's
        // horizontal padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        if (mMarginProvider != null) {
            left += mMarginProvider.dividerLeftMargin(position, parent);
            right -= mMarginProvider.dividerRightMargin(position, parent);
        }
        // Adding translationY makes the divider follow a row that is being animated vertically.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        return new Rect(left, top, right, top + dividerSize(position, parent));
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // Only bottom space is reserved, and its size matches the height given by getDividerBound.
        outRect.set(0, 0, 0, dividerSize(position, parent));
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private MarginProvider mMarginProvider;

        public Builder(Context context) {
            super(context);
        }

        public Builder marginProvider(MarginProvider provider) {
            mMarginProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
