/*
 * Shows the novice orbit step where the pilot confirms the orbit centre point. It has a title bar
 * with an advanced-settings entry and a centre confirm button. Taps and the remote A press go to
 * the one listener set by setListener. The host shows the outcome through showSuccessView and
 * resetSuccessView, which switch the confirm button's state.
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

public class OrbitNoviceSetCenterPointView extends FrameLayout {
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private FrameLayout bottomContainer;
    private LayoutInflater inflater;
    private OrbitNoviceSetCenterPointListener orbitNoviceSetCenterPointListener;
    private MissionBtn missionBtn;

    public OrbitNoviceSetCenterPointView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitNoviceSetCenterPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrbitNoviceSetCenterPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the shared title/content frame once per instance. Both container lookups must
     * succeed before showOrbitNoviceSetCenterPointView adds views into them.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        titleContainer = view.findViewById(R.id.title_container);
        contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        showOrbitNoviceSetCenterPointView();
    }

    private void showOrbitNoviceSetCenterPointView() {
        // Clearing first keeps a repeated call from leaving two title or content views in the
        // containers.
        clearView();

        //标题布局
        View titleView = inflater.inflate(R.layout.common_mission_title_with_advance_set_btn, null);
        ((TextView) titleView.findViewById(R.id.title_name_tv)).setText(R.string.fly_mode_orbit);
        titleView.findViewById(R.id.advance_click_area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orbitNoviceSetCenterPointListener != null) {
                    orbitNoviceSetCenterPointListener.onAdvanceBtn();
                }
            }
        });

        //中间布局
        View contentView = inflater.inflate(R.layout.orbit_novice_set_center_content, null);
        //设置按钮
        missionBtn = contentView.findViewById(R.id.orbit_center_add_btn);
        missionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orbitNoviceSetCenterPointListener != null) {
                    orbitNoviceSetCenterPointListener.onCenterConfirm();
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
     * Maps the remote-controller A press to the same confirm as tapping the button. It is posted
     * to the view's handler so the listener runs on the UI thread, and the view must be attached
     * for getHandler() to supply a queue.
     */
    public void clickBtnA(){
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orbitNoviceSetCenterPointListener != null) {
                    orbitNoviceSetCenterPointListener.onCenterConfirm();
                }
            }
        });
    }

    /**
     * This method and resetSuccessView both use missionBtn, which is assigned during construction,
     * so the host may call them at any time after the view exists.
     */
    public void showSuccessView(){
        missionBtn.setSuccess();
    }

    public void resetSuccessView(){
        missionBtn.reset();
    }

    public void setListener(OrbitNoviceSetCenterPointListener listener) {
        orbitNoviceSetCenterPointListener = listener;
    }

    public interface OrbitNoviceSetCenterPointListener {
        //点击设置按钮
        void onCenterConfirm();

        //高级设置
        void onAdvanceBtn();
    }
}
