/*
 * Builds an editing panel for one mission point from a height slider, a shared radius-or-speed
 * slider and a coordinate view, all inflated and bound in the constructor. User edits go out
 * through one SinglePointViewListener. Height and coordinate changes are forwarded whenever a
 * listener is set. The second slider's value is reported as a radius or a speed depending on the
 * type last passed to setSinglePointType, so that type must be set first; while it is null, that
 * slider reports nothing. Point data comes back in through updateVertexPoint and updateLatlng,
 * which only move the coordinate view.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.MaxHeightUtils;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.newMission.setting.model.SwitchPointType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.util.ResourcesUtils;

public class SinglePointView extends FrameLayout {

    @BindView(R.id.height_seekbar)
    CommonSeekbarCell mHeightSeekbar;
    @BindView(R.id.radius_speed_seekbar)
    CommonSeekbarCell mRadiusSpeedSeekbar;
    @BindView(R.id.single_coordinate_view)
    MissionCoordinateView mCoordinateView;
    @BindView(R.id.height_speed_layout)
    LinearLayout mHeightSpeedLayout;
    /**
     * Set only by setSinglePointType and null until then. It decides both whether the height/speed
     * row is visible and how the second slider's progress is reported.
     */
    private SwitchPointType mSinglePointType;

    public SinglePointView(@NonNull Context context) {
        this(context, null);
    }

    public SinglePointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating attaches the layout to this FrameLayout, so bind must run after it and initSubView
     * after bind; otherwise the seekbar fields are still null when the listeners are attached.
     */
    public SinglePointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置View的布局
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_single_point, this, true);
        ButterKnife.bind(this, view);
        initSubView();
    }

    private void initSubView() {
        mHeightSeekbar.setTitle(R.string.mission_fly_height);
        mHeightSeekbar.setSubTitle("60" + ResourcesUtils.getString(R.string.unit_meter));
        // The upper limit comes from MaxHeightUtils once, at construction; later changes to that
        // limit are not picked up here.
        mHeightSeekbar.setSeekBarRange(30, MaxHeightUtils.getMaxHeight());
        // The subtitle is refreshed on every move even when no listener is set, so the height
        // label always tracks the slider.
        mHeightSeekbar.setCellSeekbarListener(progress -> {
            mHeightSeekbar.setSubTitle(progress + ResourcesUtils.getString(R.string.unit_meter));
            if (mSinglePointViewListener != null) {
                mSinglePointViewListener.onHeightChanged(progress);
            }
        });
        mRadiusSpeedSeekbar.setTitle(R.string.mission_fly_speed);
        mRadiusSpeedSeekbar.setSubTitle("5" + ResourcesUtils.getString(R.string.unit_speed_ms));
        mRadiusSpeedSeekbar.setSeekBarRange(1, 10);
        mRadiusSpeedSeekbar.setCellSeekbarListener(progress -> {
            // Unlike the height slider, this returns before touching the subtitle when there is no
            // listener, so the label keeps its previous text.
            if (mSinglePointViewListener == null) {
                return;
            }
            // Up and down hover points read progress as a radius in metres, while normal and
            // insert points read it as a speed in m/s. Any other type, including VERTEX_POINT,
            // FORCE_LANDING or null, drops the change. Example: progress 7 on UP_HOVER_POINT calls
            // onRadiusChanged(7) and shows 7 with the metre unit.
            if (mSinglePointType == SwitchPointType.UP_HOVER_POINT || mSinglePointType == SwitchPointType.DOWN_HOVER_POINT) {
                mSinglePointViewListener.onRadiusChanged(progress);
                mRadiusSpeedSeekbar.setSubTitle(progress + ResourcesUtils.getString(R.string.unit_meter));
            } else if (mSinglePointType == SwitchPointType.NORMAL || mSinglePointType == SwitchPointType.FIRST_INSERT || mSinglePointType == SwitchPointType.END_INSERT) {
                mSinglePointViewListener.onSpeedChanged(progress);
                mRadiusSpeedSeekbar.setSubTitle(progress + ResourcesUtils.getString(R.string.unit_speed_ms));
            }
        });
        mCoordinateView.setOnValueChangedListener((latitude, longitude) -> {
            if (mSinglePointViewListener != null) {
                mSinglePointViewListener.onCoordinateChanged(latitude, longitude);
            }
        });
    }

    public void setSinglePointType(SwitchPointType singlePointType) {
        this.mSinglePointType = singlePointType;
        // Vertex and forced-landing points hide the whole height/speed row. Every other type, null
        // included, shows it.
        mHeightSpeedLayout.setVisibility(mSinglePointType == SwitchPointType.VERTEX_POINT || mSinglePointType == SwitchPointType.FORCE_LANDING ? GONE : VISIBLE);
    }

    /**
     * Only the point's latitude and longitude reach the UI; both sliders keep their current
     * values.
     */
    public void updateVertexPoint(MappingVertexPoint vertexPoint) {
        updateLatlng(vertexPoint.getLatitude(), vertexPoint.getLongitude());
    }

    /**
     * Vertex mode gives a flight-height title and a range from 30 m up to the max-height limit;
     * otherwise the title is home-up height and the range is 50–300 m. Example:
     * updateHeightCell(120, false) shows 120 with the metre unit, sets progress 120 and then the
     * range 50–300.
     */
    private void updateHeightCell(int height, boolean isVertex) {
        mHeightSeekbar.setTitle(isVertex ? R.string.mission_fly_height : R.string.home_up_height);
        mHeightSeekbar.setSubTitle(height + ResourcesUtils.getString(R.string.unit_meter));
        mHeightSeekbar.setProgress(height);
        if (isVertex) {
            mHeightSeekbar.setSeekBarRange(30, MaxHeightUtils.getMaxHeight());
        } else {
            mHeightSeekbar.setSeekBarRange(50, 300);
        }
    }

    /**
     * Vertex mode shows a speed in m/s on a 1–10 range; otherwise it shows a radius in metres on a
     * 70–500 range. Here the range is set before the progress, the reverse of updateHeightCell.
     */
    private void updateRadiusOrSpeedCell(int value, boolean isVertex) {
        if (isVertex) {
            mRadiusSpeedSeekbar.setTitle(R.string.mission_fly_speed);
            mRadiusSpeedSeekbar.setSubTitle(value + ResourcesUtils.getString(R.string.unit_speed_ms));
            mRadiusSpeedSeekbar.setSeekBarRange(1, 10);
            mRadiusSpeedSeekbar.setProgress(value);
        } else {
            mRadiusSpeedSeekbar.setTitle(R.string.home_up_radius);
            mRadiusSpeedSeekbar.setSubTitle(value + ResourcesUtils.getString(R.string.unit_meter));
            mRadiusSpeedSeekbar.setSeekBarRange(70, 500);
            mRadiusSpeedSeekbar.setProgress(value);
        }
    }

    public void updateLatlng(double latitude, double longitude) {
        mCoordinateView.setCoordinate(latitude, longitude);
    }

    /**
     * The single receiver for all edits. While it is null, height changes only update the label,
     * and radius, speed and coordinate changes are dropped.
     */
    private SinglePointViewListener mSinglePointViewListener;


    /**
     * onRadiusChanged and onSpeedChanged come from the same slider; which one fires depends on the
     * current point type.
     */
    public interface SinglePointViewListener {
        void onCoordinateChanged(double latitude, double longitude);

        void onHeightChanged(int height);

        void onRadiusChanged(int height);

        void onSpeedChanged(int speed);

    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setSinglePointViewListener(SinglePointViewListener singlePointViewListener) {
        mSinglePointViewListener = singlePointViewListener;
    }
}
