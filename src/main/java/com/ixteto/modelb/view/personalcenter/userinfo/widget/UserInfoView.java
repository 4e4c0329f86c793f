/*
 * Shows the user info list in a RecyclerView plus a bottom sheet offering album, camera or cancel,
 * with a mask view behind it. Tapping a list item whose tag is the Integer 0 toggles the sheet;
 * other items are forwarded to the host. The album and camera choices hide the sheet and notify
 * the host 300 ms later, the same duration as the slide-out animation. bottomViewIsShow is the
 * shared state between the click handlers, showBottomView and hideBottomView, and the host can
 * read it through isBottomViewIsShow. Click listeners are wired when the view attaches to a
 * window, not when it is constructed.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.aircraft.widget.FlexibleDividerDecoration;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelb.view.personalcenter.userinfo.adapter.UserInfoAdapter;
import com.ixteto.modelb.view.personalcenter.userinfo.bean.UserInfoBean;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class UserInfoView extends FrameLayout {

    private static final String TAG = "UserInfoView";
    private LinearLayout albumPhotoContainer;
    private IxtetoTextView tvAlbum;
    private IxtetoTextView tvTakePhoto;
    private IxtetoTextView tvAlbumPhotoCancel;
    private View maskView;
    /**
     * True while the sheet is slid in and the mask visible; only showBottomView and hideBottomView
     * change it.
     */
    private boolean bottomViewIsShow;

    private OnUserInfoViewListener mOnUserInfoViewListener;
    private UserInfoAdapter adapter;
    /**
     * Bound to the main looper so the delayed host callbacks run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One listener is shared by the album, camera, cancel and mask views and dispatches on the
     * clicked view's id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_album:
                    if (bottomViewIsShow) {
                        hideBottomView();
                    }
                    // Waits 300 ms, matching the bottomOut duration, so the host is called after
                    // the sheet has slid away; the callback is posted even when the sheet was not
                    // showing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnUserInfoViewListener != null) {
                                mOnUserInfoViewListener.onTakeAlbumClick();
                            }
                        }
                    }, 300);
                    break;
                case R.id.tv_take_photo:
                    if (bottomViewIsShow) {
                        hideBottomView();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnUserInfoViewListener != null) {
                                mOnUserInfoViewListener.onTakePhotoClick();
                            }
                        }
                    }, 300);
                    break;
                case R.id.tv_album_photo_cancel:
                // Cancel and a tap on the mask both only close the sheet, without notifying the
                // host.
                case R.id.view_mask:
                    if (bottomViewIsShow) {
                        hideBottomView();
                    }
                    break;
            }
        }
    };

    public UserInfoView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public boolean isBottomViewIsShow() {
        return bottomViewIsShow;
    }

    /**
     * setListener runs on every attach; the view listeners are set with setOnClickListener, which
     * replaces any earlier listener.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListener();
    }

    private void initViews(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_personal_center_user_info_content, null);
        albumPhotoContainer = (LinearLayout) view.findViewById(R.id.ll_album_photo_container);
        tvAlbum = (IxtetoTextView) view.findViewById(R.id.tv_album);
        tvTakePhoto = (IxtetoTextView) view.findViewById(R.id.tv_take_photo);
        tvAlbumPhotoCancel = (IxtetoTextView) view.findViewById(R.id.tv_album_photo_cancel);
        maskView = view.findViewById(R.id.view_mask);

        RecyclerView rvUserInfo = (RecyclerView) view.findViewById(R.id.rv_select_list);
        rvUserInfo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Positions 0 and 3 get a thick separator (common_7dp high, filled black_10 with a 1 px
        // black_20 stroke); every other position gets a 1 px black_20 line, so position 1 draws a
        // thin line.
        rvUserInfo.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext())
                        .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                            @Override
                            public Drawable drawableProvider(int position, RecyclerView parent) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                if (position != 0 && position != 3) {
                                    gradientDrawable.setColor(ResourcesUtils.getColor(R.color.black_20));
                                } else {
                                    gradientDrawable.setColor(getResources().getColor(R.color.black_10));
                                    gradientDrawable.setStroke(1, ResourcesUtils.getColor(R.color.black_20));
                                }
                                return gradientDrawable;
                            }
                        }).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        // Must use the same positions as the drawable provider above, or a thick
                        // fill would be drawn 1 px high.
                        if (position == 0 || position == 3) {
                            return (int) ResourcesUtils.getDimension(R.dimen.common_7dp);
                        } else {
                            return 1;
                        }
                    }
                })
                        .showLastDivider()
                        .build());
        adapter = new UserInfoAdapter();
        rvUserInfo.setAdapter(adapter);
        addView(view);
    }

    /**
     * Hands the list to the adapter created in initViews.
     */
    public void notifyUpdateDatas(List<UserInfoBean> dataList) {
        adapter.setDataList(dataList);
    }

    private void setListener() {
        adapter.setOnItemClickListener(new UserInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Only an Integer tag equal to 0 toggles the sheet; a missing tag, a non-Integer
                // tag or any other number goes to onRvListClick.
                if (view.getTag() instanceof Integer && ((Integer) view.getTag()) == 0) {
                    if (bottomViewIsShow) {
                        hideBottomView();
                    } else {
                        showBottomView();
                    }
                } else if (mOnUserInfoViewListener != null) {
                    mOnUserInfoViewListener.onRvListClick(view);
                }
            }
        });

        tvAlbum.setOnClickListener(clickListener);
        tvTakePhoto.setOnClickListener(clickListener);
        tvAlbumPhotoCancel.setOnClickListener(clickListener);
        maskView.setOnClickListener(clickListener);
    }

    /**
     * Runs without checking bottomViewIsShow, so callers in this class check it first to avoid
     * sliding out a hidden sheet.
     */
    public void hideBottomView() {
        IxtetoAnimationUtils.getInstance().bottomOut(albumPhotoContainer, 300L, 0L);
        maskView.setVisibility(GONE);
        bottomViewIsShow = false;
    }

    private void showBottomView() {
        // Guarded so repeated taps do not restart the slide-in animation.
        if (!bottomViewIsShow) {
            IxtetoAnimationUtils.getInstance().bottomIn(albumPhotoContainer, 300L, 0L);
            maskView.setVisibility(VISIBLE);
            bottomViewIsShow = true;
        }
    }

    public void setOnUserInfoViewListener(OnUserInfoViewListener onUserInfoViewListener) {
        mOnUserInfoViewListener = onUserInfoViewListener;
    }

    public interface OnUserInfoViewListener{
        void onRvListClick(View view);
        void onTakeAlbumClick();
        void onTakePhotoClick();
    }
}
