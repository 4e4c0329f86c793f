/*
 * Draws one dot per page of a ViewPager and keeps the dot count and the filled dot in step through
 * three listeners: a page change sets mCurrent and redraws, an adapter swap moves the data
 * observer to the new adapter, and a data change recounts. Nothing is drawn until setViewPager is
 * called, because mCount starts at 0. onMeasure and onDraw use the same geometry: dots of diameter
 * 2*mRadius with mGap between them.
 */
package com.ixteto.modelb.view.modelchoice.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the dot of the shown page is drawn filled. It
 * follows page changes and changes of the page count.
 */
public class CircleIndicator extends View {

    /**
     * One paint shared by all dots; onDraw sets its style and colour again for each dot.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCount;
    private int mCurrent;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in pixels from fixed dp values: at density 2 the radius is 6px and the gap is
        // 16px.
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    /**
     * Follows this pager from now on; a pager set before is let go.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            watchAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(mPageChangeListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        // This also recounts when the pager keeps the adapter it already had, because watchAdapter
        // still calls updateCount in that case.
        watchAdapter(viewPager.getAdapter());
    }

    private void watchAdapter(PagerAdapter adapter) {
        // Same adapter: the observer is already registered, so only the count is refreshed and the
        // observer is not added a second time.
        if (mAdapter == adapter) {
            updateCount();
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        updateCount();
    }

    private void updateCount() {
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        // Clamps the current dot to the new count: with current item 5 and the count dropping to
        // 3, mCurrent becomes 2; with a count of 0 it is 0.
        mCurrent = mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), Math.max(mCount - 1, 0));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three dots at density 2 give 3*12 + 2*16 = 68px, plus padding; resolveSize then fits
        // this to the parent's limits.
        int width = (int) (mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 0) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mGap;
        // Centres the row in the view; x starts at the centre of the first dot and moves one
        // diameter plus one gap for each dot.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setStyle(i == mCurrent ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
