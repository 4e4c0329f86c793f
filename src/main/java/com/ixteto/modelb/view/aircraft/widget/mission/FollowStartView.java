/*
 * Inflates a common mission frame with title and content slots and adds it to itself. The title
 * slot gets the shared close-with-text title; the content slot gets a column holding the distance
 * text and the route-load bottom bar. Close and start forward to FollowStartViewListener, and
 * showDistanceToAircraft only replaces the distance text.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Start panel of follow mode: a title with a close button, the distance from the phone to the
 * aircraft, and a start button. Taps go to the one listener; before it is set they are dropped.
 */
public class FollowStartView extends FrameLayout {

    private TextView distanceTv;
    /**
     * A single listener; a later set replaces the earlier one.
     */
    private FollowStartViewListener followStartViewListener;

    public FollowStartView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FollowStartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, then added to this frame; the two slots are found before
        // their children go in.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.fly_mode_follow);
        // Hidden, so only the close control shows beside the title.
        titleView.findViewById(R.id.common_save).setVisibility(GONE);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followStartViewListener != null) {
                    followStartViewListener.onCloseClick();
                }
            }
        });

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        distanceTv = new TextView(context);
        distanceTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        contentView.addView(distanceTv);
        // Inflated against contentView so it gets that parent's layout params, but attached only
        // by the addView below.
        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, contentView, false);
        MissionBtn startBtn = bottomView.findViewById(R.id.bottom_title);
        // The shared bottom layout's button gets this panel's start label.
        startBtn.setMissionBtnStr(ResourcesUtils.getString(R.string.tracking_start));
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followStartViewListener != null) {
                    followStartViewListener.onStartClick();
                }
            }
        });
        contentView.addView(bottomView);

        // The filled slots are attached last; the frame itself was added to this view at the
        // start.
        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
    }

    /**
     * The text is shown as given; the caller formats it with its unit.
     */
    public void showDistanceToAircraft(String distanceStr) {
        distanceTv.setText(distanceStr);
    }

    public void setFollowStartViewListener(FollowStartViewListener listener) {
        this.followStartViewListener = listener;
    }

    /**
     * Called from click handlers on the UI thread.
     */
    public interface FollowStartViewListener {
        void onCloseClick();

        void onStartClick();
    }
}
