/*
 * Shows and edits one forced-landing point chosen from a list. The view keeps its own copy of the
 * points, a current index, and the point object at that index. Callers hand over the list with
 * setForceLandingPoints and choose a point with setCurrentIndex, which pushes that point's
 * coordinates into the embedded coordinate view. Edits made in that view are written into the
 * current point object and reported to the listener together with the index. The delete button
 * removes the current entry from the local list and reports its index.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;

import java.util.ArrayList;
import java.util.List;

public class ForceLandingView extends FrameLayout {

    @BindView(R.id.force_landing_coordinate_view)
    MissionCoordinateView mCoordinateView;

    private ForceLandingListener mForceLandingListener;

    /**
     * May hold an index outside the list; every method range-checks it before reading the list.
     */
    private int mCurrentIndex;

    private final List<Coordinate3D> mForceLandingPoints = new ArrayList<>();


    /**
     * The same object that is stored in the list at mCurrentIndex, so coordinate edits change that
     * list entry in place.
     */
    private Coordinate3D mCurrentPoint;

    public ForceLandingView(@NonNull Context context) {
        this(context, null);
    }

    public ForceLandingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForceLandingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_force_landing, this, true);
        // Binding has to come before initSubView, because initSubView uses mCoordinateView.
        ButterKnife.bind(this, contentView);
        initSubView();

    }

    private void initSubView() {
        mCoordinateView.setOnValueChangedListener((latitude, longitude) -> {
            mCurrentPoint.setLatitude(latitude);
            mCurrentPoint.setLongitude(longitude);
            if (mForceLandingListener != null) {
                mForceLandingListener.onForceLandingPointCoorChanged(latitude, longitude, mCurrentIndex);
            }
        });
    }

    @OnClick(R.id.delete_point_img)
    void onDeleteBtnClick() {
        // Ignores the click when the index is out of range, for example index 0 on an empty list.
        if (mCurrentIndex < 0 || mCurrentIndex >= mForceLandingPoints.size()) {
            return;
        }
        // Only the local copy shrinks; the index and the current point are left as they were.
        mForceLandingPoints.remove(mCurrentIndex);
        if (mForceLandingListener != null) {
            mForceLandingListener.onDeleteForceLandingPoint(mCurrentIndex);
        }
    }

    public void updateCoordinate(double latitude, double longitude) {
        mCoordinateView.setCoordinate(latitude, longitude);
    }

    public void setForceLandingPoints(List<Coordinate3D> coordinates) {
        mForceLandingPoints.clear();
        mForceLandingPoints.addAll(coordinates);
        // Resolves the current point again for the kept index, but does not refresh the coordinate
        // view.
        if (mCurrentIndex >= 0 && mCurrentIndex < mForceLandingPoints.size()) {
            mCurrentPoint = mForceLandingPoints.get(mCurrentIndex);
        }
    }

    public void setCurrentIndex(int index) {
        this.mCurrentIndex = index;
        // The index is stored even when it is out of range, so a later setForceLandingPoints can
        // resolve it. In that case the display is left unchanged.
        if (mCurrentIndex < 0 || mCurrentIndex >= mForceLandingPoints.size()) {
            return;
        }
        mCurrentPoint = mForceLandingPoints.get(mCurrentIndex);
        updateCoordinate(mCurrentPoint.getLatitude(), mCurrentPoint.getLongitude());
    }

    public void reset() {
        // Returns the view to index 0 with an empty list and no current point.
        mCurrentIndex = 0;
        mCurrentPoint = null;
        mForceLandingPoints.clear();
    }

    public void setForceLandingListener(ForceLandingListener mForceLandingListener) {
        this.mForceLandingListener = mForceLandingListener;
    }

    public interface ForceLandingListener {
        void onDeleteForceLandingPoint(int index);
        void onForceLandingPointCoorChanged(double latitude,double longitude,int index);

    }
}
