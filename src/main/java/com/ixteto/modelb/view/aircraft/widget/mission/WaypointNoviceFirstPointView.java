/*
 * Shows the first step of a novice waypoint mission: a title bar with an advanced-settings entry,
 * and a button that confirms the first point. A shell holding a title container and a content
 * container is inflated once, and both containers are filled during construction. A tap on the
 * button and the external clickBtnA trigger both reach the listener as onPointSetConfirm. The
 * caller then switches the button to its success look with showSuccessView, or back with
 * resetSuccessView.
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
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;

public class WaypointNoviceFirstPointView extends FrameLayout {
    private FrameLayout contentContainer;
    private FrameLayout titleContainer;
    /**
     * Created inside showWaypointNoviceFirstPointView, so showSuccessView and resetSuccessView
     * depend on construction having finished.
     */
    private MissionBtn missionBtn;
    private LayoutInflater inflater;

    private WaypointNoviceFirstPointListener waypointNoviceFirstPointListener;

    public WaypointNoviceFirstPointView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointNoviceFirstPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaypointNoviceFirstPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added with addView. The shell therefore gets this
        // FrameLayout's default layout params rather than its root's own.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        titleContainer = (FrameLayout) view.findViewById(R.id.title_container);
        contentContainer = (FrameLayout) view.findViewById(R.id.content_container);
        addView(view);

        // Must run after both containers are looked up, because it fills them.
        showWaypointNoviceFirstPointView();
    }

    // 航点初始页
    private void showWaypointNoviceFirstPointView() {
        // Empties both containers first so the title and content are never stacked twice.
        clearView();
        View titleView = inflater.inflate(R.layout.common_mission_title_with_advance_set_btn, null);
        TextView titleNameTv = (TextView) titleView.findViewById(R.id.title_name_tv);
        titleNameTv.setText(R.string.waypoint);

        // The whole advance_click_area is the tap target, not just the title text.
        titleView.findViewById(R.id.advance_click_area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceFirstPointListener != null) {
                    waypointNoviceFirstPointListener.onAdvanceConfirm();
                }
            }
        });

        View contentView = inflater.inflate(R.layout.waypoint_novice_first_point_content, null);
        // Kept in a field so the success and reset calls below can reach the same button instance.
        missionBtn = (MissionBtn) contentView.findViewById(R.id.orbit_center_add_btn);
        missionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (waypointNoviceFirstPointListener != null) {
                    waypointNoviceFirstPointListener.onPointSetConfirm();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
    }

    private void clearView() {
        titleContainer.removeAllViews();
        contentContainer.removeAllViews();
    }

    /**
     * Performs the same action as tapping the button, posted to the view's handler so the listener
     * runs on the UI thread. getHandler() returns null while the view is detached, so this call
     * needs the view to be attached to a window.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (waypointNoviceFirstPointListener != null) {
                    waypointNoviceFirstPointListener.onPointSetConfirm();
                }
            }
        });
    }

    public void showSuccessView() {
        missionBtn.setSuccess();
    }

    public void resetSuccessView(){
        missionBtn.reset();
    }

    public void setListener(WaypointNoviceFirstPointListener waypointNoviceFirstPointListener) {
        this.waypointNoviceFirstPointListener = waypointNoviceFirstPointListener;
    }

    /**
     * onAdvanceConfirm comes from the title's advanced area. onPointSetConfirm comes from the add
     * button or from clickBtnA.
     */
    public interface WaypointNoviceFirstPointListener {
        void onAdvanceConfirm();

        void onPointSetConfirm();
    }
}
