/*
 * Shows the novice orbit step for setting the radius: a back title bar, the radius value with its
 * unit, and a confirm button. The host pushes the current radius in through showOrbitRadius. It
 * marks the result with setSuccessView or resetSuccessView. Taps and remote A/B presses are
 * forwarded to one listener.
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
import com.ixteto.modelblib.util.ResourcesUtils;

public class OrbitNoviceSetRadiusView extends FrameLayout {
    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private LayoutInflater inflater;
    private OrbitNoviceSetRadiusListener orbitNoviceSetRadiusListener;
    private TextView radiusNumTv;
    private TextView radiusUnitTv;
    private MissionBtn missionBtn;
    public OrbitNoviceSetRadiusView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitNoviceSetRadiusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrbitNoviceSetRadiusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the shared title/content frame once. The container lookups here must run before
     * showOrbitNoviceRadiusView adds views into them.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        titleContainer = view.findViewById(R.id.title_container);
        contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        showOrbitNoviceRadiusView();
    }

    private void showOrbitNoviceRadiusView() {
        // Clearing first means a repeated call replaces the title and content rather than
        // duplicating them.
        clearView();

        //标题布局
        View titleView = inflater.inflate(R.layout.common_title_back_with_b, null);
        titleView.findViewById(R.id.back_click_area).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orbitNoviceSetRadiusListener != null) {
                    orbitNoviceSetRadiusListener.onBackConfirm();
                }
            }
        });

        //中间布局
        View contentView = inflater.inflate(R.layout.orbit_novice_set_radius_content, null);
        // These three views are held as fields because the host updates them after construction.
        radiusNumTv = contentView.findViewById(R.id.radius_tv);
        radiusUnitTv = contentView.findViewById(R.id.radius_unit_tv);
        missionBtn=contentView.findViewById(R.id.set_btn);
        //设置按钮
        missionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orbitNoviceSetRadiusListener != null) {
                    orbitNoviceSetRadiusListener.onRadiusConfirm();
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
     * The number and unit are shown exactly as given, with no formatting. textColor is a code, not
     * a colour value: 1 paints the number red and 2 paints it with the blue resource. Any other
     * code, such as 0, keeps whatever colour the previous call or the layout left.
     */
    public void showOrbitRadius(String radiusStr, int textColor,  String unit) {
        radiusNumTv.setText(radiusStr);

        switch (textColor){
            case 1:
                radiusNumTv.setTextColor(ResourcesUtils.getColor(R.color.red));
                break;
            case 2:
                radiusNumTv.setTextColor(ResourcesUtils.getColor(R.color.blue_12_d2_ff));
                break;
                default:
                    break;
        }


        radiusUnitTv.setText(unit);
    }

    /**
     * A remote A press acts as the confirm button. The call is posted to the handler so the
     * listener runs later on the UI thread, which needs the view to be attached.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orbitNoviceSetRadiusListener != null) {
                    orbitNoviceSetRadiusListener.onRadiusConfirm();
                }
            }
        });
    }

    /**
     * A remote B press acts as the title bar's back area, posted the same way as in clickBtnA.
     */
    public void clickBtnB() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (orbitNoviceSetRadiusListener != null) {
                    orbitNoviceSetRadiusListener.onBackConfirm();
                }
            }
        });
    }

    /**
     * Changes only the confirm button's look; resetSuccessView undoes it.
     */
    public void setSuccessView(){
        missionBtn.setSuccess();
    }

    public void resetSuccessView(){
        missionBtn.reset();
    }

    public void setListener(OrbitNoviceSetRadiusListener listener) {
        orbitNoviceSetRadiusListener = listener;
    }

    public interface OrbitNoviceSetRadiusListener {
        //点击设置按钮
        void onRadiusConfirm();

        //点击返回
        void onBackConfirm();
    }
}
