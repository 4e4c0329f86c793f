/*
 * Pins the nearest section title at or above the first visible row to the top of the list in
 * onDrawOver. It draws a view holder that is kept off screen, created from the adapter and bound
 * again on every frame. The pinned position and rectangle are kept in fields for the
 * IPinnedHeaderDecoration getters, so callers can hit-test the drawn title. The rectangle is
 * cleared at the start of each draw. When the list's adapter is not a MissionListAdapter, no
 * offsets are applied and nothing is pinned.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Keeps the section title of MissionListAdapter that the list has scrolled past drawn at the top,
 * until the next title pushes it up. Rows that are not titles get the left and bottom offsets.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements IPinnedHeaderDecoration {

    private int mLeftItemOffset;
    private int mBottomItemOffset;

    /**
     * Stays NO_POSITION until a title is drawn, and is set back to it when no title lies at or
     * above the first visible row.
     */
    private int mPinnedHeaderPosition = RecyclerView.NO_POSITION;
    /**
     * A single cached holder, created again only when the pinned title's view type differs from
     * the cached one.
     */
    private BaseViewHolder mPinnedHolder;
    private final Rect mPinnedHeaderRect = new Rect();

    public void setLeftItemOffset(int leftItemOffset) {
        mLeftItemOffset = leftItemOffset;
    }

    public void setBottomItemOffset(int bottomItemOffset) {
        mBottomItemOffset = bottomItemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MissionListAdapter adapter = getAdapter(parent);
        int position = parent.getChildAdapterPosition(view);
        // Title rows get no offset, so they keep the full width and line up with the pinned copy
        // drawn over them.
        if (adapter == null || position == RecyclerView.NO_POSITION || adapter.isPinnedPosition(position)) {
            return;
        }
        outRect.left = mLeftItemOffset;
        outRect.bottom = mBottomItemOffset;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        MissionListAdapter adapter = getAdapter(parent);
        // Cleared first so that a draw which returns early leaves an empty rectangle for hit
        // tests.
        mPinnedHeaderRect.setEmpty();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = RecyclerView.NO_POSITION;
        // Searches backwards from the first visible row. If that child has no adapter position
        // (-1), the loop does not run and nothing is pinned.
        for (int i = firstPosition; i >= 0; i--) {
            if (adapter.isPinnedPosition(i)) {
                headerPosition = i;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            mPinnedHeaderPosition = RecyclerView.NO_POSITION;
            return;
        }
        View header = getHeaderView(parent, adapter, headerPosition);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The width is fixed to the list's inner width and the height is left unspecified, so the
        // title takes its natural height.
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next title on screen pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION && adapter.isPinnedPosition(position)) {
                // For a title 40px high whose next title has its top at 25px, the offset is -15
                // and the pinned title moves up 15px. With the next top at 60px the offset stays
                // 0.
                offset = Math.min(0, child.getTop() - header.getMeasuredHeight());
                break;
            }
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        mPinnedHeaderRect.set(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        c.save();
        // The header was laid out at 0,0, so the canvas is shifted to the list's padded top left,
        // and save/restore keeps the shift out of later drawing.
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    private View getHeaderView(RecyclerView parent, MissionListAdapter adapter, int position) {
        int viewType = adapter.getItemViewType(position);
        if (mPinnedHolder == null || mPinnedHolder.getItemViewType() != viewType) {
            mPinnedHolder = adapter.createViewHolder(parent, viewType);
        }
        // Bound on every draw, so a changed title row (e.g. its icons enabled) shows at once.
        adapter.bindViewHolder(mPinnedHolder, position);
        mPinnedHeaderPosition = position;
        return mPinnedHolder.itemView;
    }

    private MissionListAdapter getAdapter(RecyclerView parent) {
        return parent.getAdapter() instanceof MissionListAdapter ? (MissionListAdapter) parent.getAdapter() : null;
    }

    @Override
    public int getPinnedHeaderPosition() {
        return mPinnedHeaderPosition;
    }

    @Override
    public Rect getPinnedHeaderRect() {
        return mPinnedHeaderRect;
    }
}
