/*
 * A FrameLayout that inflates a layout holding a pull-to-refresh RecyclerView and shows registered
 * product info through a MyDeviceAdapter. The host pushes data in with setProductInfoList and
 * setGetDeviceState, redraws with notifyDataSetChanged, and ends a pull with onRefreshComplete.
 * The adapter is created at construction, but the layout manager, decoration, adapter and
 * callbacks are attached in onAttachedToWindow. Pull gestures and adapter clicks are relayed to a
 * single OnMyDeviceListener. Each relay reads the listener field when the event fires, so the
 * listener may be set before or after attach, and events are dropped while it is null.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.FlexibleDividerDecoration;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.mydevice.adapter.MyDeviceAdapter;
import com.ixteto.modelb.view.personalcenter.mydevice.enums.GetDeviceState;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoRegProductInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class MyDeviceView extends FrameLayout {
    /**
     * Callbacks the host implements; each one fires only if a listener is set when the event
     * happens.
     */
    public interface OnMyDeviceListener {
        void onRefreshData();

        void onPurchaseClick();

        void onBindSnClick();

        void onBtnActionClick(IxtetoRegProductInfo ixtetoRegProductInfo);

        void onEditNameClick(View v, IxtetoRegProductInfo ixtetoRegProductInfo);
    }

    /**
     * Created in initViews, which every constructor calls, so it is non-null once construction
     * finishes.
     */
    private MyDeviceAdapter adapter;
    private PullToRefreshRecyclerView prrvEdit;
    private OnMyDeviceListener mOnMyDeviceListener;
    /**
     * Keeps a detach and reattach from adding a second decoration; otherwise each attach would
     * stack another set of dividers on the same RecyclerView.
     */
    private boolean mDividerAdded;

    public MyDeviceView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MyDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MyDeviceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null parent drops the root's layout_* attributes, so addView below
        // gives it FrameLayout's default match_parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_my_device, null);
        // The plain RecyclerView in the layout is hidden so only the pull-to-refresh list is
        // visible.
        view.findViewById(R.id.rv_edit).setVisibility(GONE);
        prrvEdit = (PullToRefreshRecyclerView) view.findViewById(R.id.prrv_edit);
        adapter = new MyDeviceAdapter(getContext());
        addView(view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout manager, adapter and callbacks are wired on each attach, not at construction;
        // the divider decoration is added on the first attach only.
        setListener();
    }

    /**
     * Only hands the list to the adapter; this method issues no notify itself, so callers follow
     * it with notifyDataSetChanged.
     */
    public void setProductInfoList(List<IxtetoRegProductInfo> productInfoList) {
        if (adapter != null) {
            adapter.setProductInfoList(productInfoList);
        }
    }

    public void setGetDeviceState(GetDeviceState getDeviceState) {
        if (adapter != null) {
            adapter.setGetDeviceState(getDeviceState);
        }
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the pull-to-refresh indicator; the host calls it once the work started by onRefreshData
     * is done.
     */
    public void onRefreshComplete() {
        if (prrvEdit != null) {
            prrvEdit.onRefreshComplete();
        }
    }

    /**
     * Passes the outcome of a rename, together with the alias, to the adapter, which owns the
     * row's display.
     */
    public void notifyModifyDeviceName(boolean isSuccessful, String deviceAlias) {
        adapter.notifyModifyDeviceName(isSuccessful, deviceAlias);
    }

    private void setListener() {
        // A fresh vertical, non-reversed layout manager is set on every attach, replacing any
        // earlier one.
        prrvEdit.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (!mDividerAdded) {
        prrvEdit.getRefreshableView()
                .addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                            @Override
                            public Drawable drawableProvider(int position, RecyclerView parent) {
                                // A new drawable is built for each divider request. Position 0
                                // gets a gray_white fill with a 1-pixel transparent stroke, and
                                // every later position is plain gray.
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                if (0 == position) {
                                    gradientDrawable.setColor(getResources().getColor(R.color.gray_white));
                                    gradientDrawable.setStroke(1, Color.TRANSPARENT);
                                } else {
                                    gradientDrawable.setColor(Color.GRAY);
                                }
                                return gradientDrawable;
                            }
                        }).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                            @Override
                            public int dividerSize(int position, RecyclerView parent) {
                                // The first divider is a wide header gap, the rest are thin lines
                                if (0 == position) {
                                    return 25;
                                } else {
                                    return 1;
                                }
                            }
                        }).showLastDivider()
                        .build());
            mDividerAdded = true;
        }
        // The same adapter instance is reattached on each attach, so data set before a detach is
        // still there afterwards.
        prrvEdit.getRefreshableView().setAdapter(adapter);
        // A pull gesture is only forwarded here; the indicator stays until onRefreshComplete or
        // setRefreshState(false) is called.
        prrvEdit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (null != mOnMyDeviceListener) {
                    mOnMyDeviceListener.onRefreshData();
                }
            }
        });
        // Each adapter click is relayed to the matching host callback. The product info and
        // clicked view pass through unchanged.
        adapter.setOnClickListener(new MyDeviceAdapter.OnClickListener() {
            @Override
            public void onBindClick() {
                if (null != mOnMyDeviceListener) {
                    mOnMyDeviceListener.onBindSnClick();
                }
            }

            @Override
            public void onPurchaseClick() {
                if (null != mOnMyDeviceListener) {
                    mOnMyDeviceListener.onPurchaseClick();
                }
            }

            @Override
            public void onBtnActionClick(IxtetoRegProductInfo ixtetoRegProductInfo) {
                if (null != mOnMyDeviceListener) {
                    mOnMyDeviceListener.onBtnActionClick(ixtetoRegProductInfo);
                }
            }

            @Override
            public void onEditNameClick(View v, IxtetoRegProductInfo ixtetoRegProductInfo) {
                if (null != mOnMyDeviceListener) {
                    mOnMyDeviceListener.onEditNameClick(v, ixtetoRegProductInfo);
                }
            }
        });
    }

    /**
     * Shows or hides the refresh indicator from code rather than from a user pull.
     */
    public void setRefreshState(boolean state) {
        prrvEdit.setRefreshing(state);
    }

    /**
     * Replaces any earlier listener; passing null silences all relayed events.
     */
    public void setOnMyDeviceListener(OnMyDeviceListener onMyDeviceListener) {
        mOnMyDeviceListener = onMyDeviceListener;
    }
}
