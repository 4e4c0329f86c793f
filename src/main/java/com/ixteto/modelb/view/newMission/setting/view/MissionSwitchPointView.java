/*
 * Provides a bar for moving between mission points: previous, next and delete buttons plus a label
 * for the current point. Each button forwards to the matching listener method when one is set. The
 * owner sets the label text and whether the delete button is shown.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixteto.modelb.R;

/**
 * 切换航点View
 *
 * @Description 上一个航点、当前航点和下一个航点
 */
public class MissionSwitchPointView extends FrameLayout {

    private MissionSwitchPointListener mMissionSwitchPointListener;

    @BindView(R.id.point_index_text)
    TextView mPointIndexTv;

    @BindView(R.id.delete_point_img)
    ImageView mDeleteImg;

    public MissionSwitchPointView(@NonNull Context context) {
        this(context, null);
    }

    public MissionSwitchPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionSwitchPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with attachToRoot returns this view itself, so binding against it is the same as
        // binding against this.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mission_switch_point, this, true);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.previous_point_img)
    void goPreviousPoint() {
        // Without a listener a click does nothing.
        if (mMissionSwitchPointListener != null) {
            mMissionSwitchPointListener.onGoPreviousPoint();
        }
    }

    @OnClick(R.id.next_point_img)
    void goNextPoint() {
        if (mMissionSwitchPointListener != null) {
            mMissionSwitchPointListener.onGoNextPoint();
        }
    }

    @OnClick(R.id.delete_point_img)
    void deletePoint() {
        if (mMissionSwitchPointListener != null) {
            mMissionSwitchPointListener.onDeletePoint();
        }
    }

    public void updateTitle(String title) {
        mPointIndexTv.setText(title);
    }

    /**
     * Takes a string resource id, not a number to display; an id that is not a string resource
     * throws Resources.NotFoundException.
     */
    public void updateTitle(@StringRes int titleId) {
        mPointIndexTv.setText(titleId);
    }

    /**
     * Returns the label's current text as a String.
     */
    public String getTitle(String title) {
        return mPointIndexTv.getText().toString();
    }

    /**
     * GONE also frees the button's space in the layout, unlike INVISIBLE.
     */
    public void showDeleteBtn(boolean show) {
        mDeleteImg.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMissionSwitchPointListener(MissionSwitchPointListener missionSwitchPointListener) {
        this.mMissionSwitchPointListener = missionSwitchPointListener;
    }

    /**
     * The callbacks carry no arguments, so the receiver must itself know which point is current.
     */
    public interface MissionSwitchPointListener {
        /**
         * 切换到上一个航点
         */
        void onGoPreviousPoint();

        /**
         * 切换到下一个航点
         */
        void onGoNextPoint();

        /**
         * 删除当前的航点
         */
        void onDeletePoint();
    }
}
