/*
 * Fills in the vertical case of FlexibleDividerDecoration. The drawable's width is its natural
 * size, each item is offset on its right by the divider size, and the divider rect sits in that
 * gap. Construction goes through Builder, which hands itself to the protected constructor.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical line right of each item, as tall as the item, so it also separates grid columns.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected int intrinsicSize(Drawable drawable) {
        return drawable.getIntrinsicWidth();
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Translation is added so the line follows items while they animate. Top and bottom take
        // in the margins, so the line spans the item's full slot height.
        int top = child.getTop() - params.topMargin + (int) child.getTranslationY();
        int bottom = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        int left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
        return new Rect(left, top, left + dividerSize(position, parent), bottom);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.set(0, 0, dividerSize(position, parent), 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
