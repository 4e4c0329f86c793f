/*
 * Shows a placeholder for one mission type, made of a title, a picture and a summary text, plus a
 * button that asks the listener to start a new mission. setMissionType picks all three from the
 * type, and the ButterKnife binding routes the button to newMissionClick.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * 新建任务前的空白引导界面，按任务类型显示：
 * - 航点任务：航点任务汇总
 * - 矩形任务：航线汇总
 * - 多边形任务：航线汇总
 */
public class MissionGuideView extends FrameLayout {

    private MissionGuideViewListener mListener;

    @BindView(R.id.mission_guide_img)
    ImageView mImage;
    @BindView(R.id.mission_guide_type)
    TextView mTypeTv;
    @BindView(R.id.mission_guide_content)
    TextView mContentTv;

    public MissionGuideView(@NonNull Context context) {
        this(context, null);
    }

    public MissionGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_mission_guide, this, true);
        // Setting a null listener still marks the title clickable, so taps on it stop here instead
        // of reaching the parent.
        ButterKnife.bind(this);
        // 类型标题不响应点击
        mTypeTv.setOnClickListener(null);
    }

    /**
     * 设置航线类型
     */
    public void setMissionType(MissionType missionType) {
        // Switching on a null type throws NullPointerException. Types without a case leave the
        // previous title, image and text in place. Rectangle and polygon share one summary text
        // and differ only in title and image.
        switch (missionType) {
            case MISSION_TYPE_WAYPOINT:
                mTypeTv.setText(R.string.waypoint_fly);
                mImage.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_waypoint_summary_1));
                mContentTv.setText(R.string.mission_add_waypoint_summary);
                break;
            case MISSION_TYPE_MAPPING_RECTANGLE:
                mTypeTv.setText(R.string.rectangle_route);
                mImage.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_rectangle_summary_1));
                mContentTv.setText(R.string.mission_add_wayline_summary);
                break;
            case MISSION_TYPE_MAPPING_POLYGON:
                mTypeTv.setText(R.string.polygon_route);
                mImage.setImageDrawable(ResourcesUtils.getDrawable(R.mipmap.icon_polygon_summary_1));
                mContentTv.setText(R.string.mission_add_wayline_summary);
                break;
        }
    }

    @OnClick(R.id.mission_guide_new_mission)
    void newMissionClick() {
        // Clicks before setListener, or after it is given null, are dropped.
        if (mListener != null) {
            mListener.onNewMissionClick();
        }
    }

    /**
     * Only one listener is kept; a new call replaces the earlier one.
     */
    public void setListener(MissionGuideViewListener listener) {
        this.mListener = listener;
    }

    public interface MissionGuideViewListener {
        /**
         * 新建任务
         */
        void onNewMissionClick();
    }
}
