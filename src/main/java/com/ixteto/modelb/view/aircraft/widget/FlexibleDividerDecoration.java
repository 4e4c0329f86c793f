/*
 * Item decoration that draws a divider beside each RecyclerView row and reserves space for it. The
 * constructor reduces the builder's options to one drawable provider, or to a plain colour, and
 * one size provider, and it fixes the order in which they win. onDraw and getItemOffsets skip the
 * same rows, so drawn dividers and reserved space match. Subclasses supply the geometry through
 * intrinsicSize, getDividerBound and setItemOffsets.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView rows. The look comes from a drawable provider, a fixed drawable or a
 * plain colour (the theme's list divider when none is given); the thickness from a size provider,
 * a fixed size, the drawable's own size, or 2 px. Subclasses place the divider beside each child.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    protected DrawableProvider mDrawableProvider;
    protected SizeProvider mSizeProvider;
    protected boolean mShowLastDivider;
    private Integer mColor;
    private final Paint mPaint = new Paint();

    /**
     * Look precedence runs from drawable provider, to colour, to fixed drawable, to theme divider;
     * a set colour is ignored when a provider is also given.
     */
    protected FlexibleDividerDecoration(Builder builder) {
        mShowLastDivider = builder.mShowLastDivider;
        if (builder.mDrawableProvider != null) {
            mDrawableProvider = builder.mDrawableProvider;
        } else if (builder.mColor != null) {
            mColor = builder.mColor;
        } else {
            final Drawable drawable = builder.mDrawable != null ? builder.mDrawable : themeDivider(builder.mContext);
            mDrawableProvider = new DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return drawable;
                }
            };
        }
        if (builder.mSizeProvider != null) {
            mSizeProvider = builder.mSizeProvider;
        } else {
            final int size = builder.mSize;
            // The default size provider reads mDrawableProvider on each call rather than at build
            // time. In colour mode that field is null, so without a fixed size the divider is 2
            // px.
            mSizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    // A size of 0 counts as set and gives a zero-thickness divider; only the
                    // builder's default of -1 means unset.
                    if (size >= 0) {
                        return size;
                    }
                    if (mDrawableProvider != null) {
                        Drawable d = mDrawableProvider.drawableProvider(position, parent);
                        int own = d == null ? -1 : intrinsicSize(d);
                        if (own > 0) {
                            return own;
                        }
                    }
                    return DEFAULT_SIZE;
                }
            };
        }
    }

    private static Drawable themeDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable drawable = a.getDrawable(0);
        // The TypedArray is recycled right after use; the drawable read from it remains usable.
        a.recycle();
        return drawable != null ? drawable : new ColorDrawable(0x1F000000);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows that are not yet bound, or are being removed, have no adapter position and get
            // no divider; without showLastDivider the final row is skipped too, for example
            // position 4 of 5 items.
            if (position == RecyclerView.NO_POSITION || (!mShowLastDivider && position >= itemCount - 1)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            if (mDrawableProvider != null) {
                Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
                if (drawable != null) {
                    drawable.setBounds(bounds);
                    drawable.draw(c);
                }
            } else {
                // Only reached in colour mode, where the constructor left mDrawableProvider null
                // and set mColor, so the unboxing has a value.
                mPaint.setColor(mColor);
                c.drawRect(bounds, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(v);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter the count is 0, so unless showLastDivider is on every position satisfies
        // the skip test and gets zero offsets.
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (position == RecyclerView.NO_POSITION || (!mShowLastDivider && position >= itemCount - 1)) {
            rect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(rect, position, parent);
    }

    protected int dividerSize(int position, RecyclerView parent) {
        return mSizeProvider.dividerSize(position, parent);
    }

    /** Size of the drawable across the divider, or -1 if it has none. */
    protected abstract int intrinsicSize(Drawable drawable);

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    /**
     * Self-typed so the shared setters return the subclass builder and can be chained with its own
     * methods before build().
     */
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private DrawableProvider mDrawableProvider;
        private SizeProvider mSizeProvider;
        private Drawable mDrawable;
        private Integer mColor;
        /**
         * -1 marks the size as unset and sends the default provider on to the drawable's own size.
         */
        private int mSize = -1;
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        @SuppressWarnings("unchecked")
        public T color(@ColorInt int color) {
            mColor = color;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T drawable(@DrawableRes int id) {
            // The drawable is loaded at once from the builder's context.
            mDrawable = ContextCompat.getDrawable(mContext, id);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T drawableProvider(DrawableProvider provider) {
            mDrawableProvider = provider;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }
    }
}
