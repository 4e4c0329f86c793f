package com.ixteto.modelb.view.newMission.home.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps for a grid: the same spacing between columns, between rows and along the outer
 * edges. Each cell takes its share of the column gaps, so all cells keep the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public GridSpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % spanCount;
        outRect.left = mSpacing - column * mSpacing / spanCount;
        outRect.right = (column + 1) * mSpacing / spanCount;
        // Only the first row gets a top gap; every row gets a bottom gap.
        if (position < spanCount) {
            outRect.top = mSpacing;
        }
        outRect.bottom = mSpacing;
    }
}
