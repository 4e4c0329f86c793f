/*
 * Fills the three slots of a mission container with a close title, a radio group of centre sources
 * with a link tip, and back/OK buttons. Radio button ids are the way code plus one, so the group's
 * checked id and the listener's way code differ by one throughout. Taps and the connection switch
 * both go through selectWay, which checks the button and reports the way; back, OK and clickBtnA
 * go straight to the listener. The host passes the link state in through
 * resetViewBaseConnectState.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Advanced orbit step 1: where the orbit center comes from (0 the aircraft, 1 the phone, 2 a point
 * tapped on the map) and its confirmation. The aircraft way needs a link; without one the phone
 * way is chosen and a tip is shown.
 */
public class OrbitPositionSetView extends FrameLayout {

    /**
     * The index here is the way code sent to the listener. The order must stay aircraft, phone,
     * map, since resetViewBaseConnectState treats child 0 and id 1 as the aircraft way.
     */
    private static final int[] WAY_NAMES = {R.string.general_setting_home_point_aircraft,
            R.string.general_setting_home_point_me, R.string.orbit_please_add_a_poi};

    private OrbitPositionSetViewListener listener;
    private RadioGroup wayGroup;
    /**
     * The red tip is kept as a field so the connection state can show or hide it.
     */
    private TextView tipTv;

    public OrbitPositionSetView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OrbitPositionSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mission_container, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.orbit_set_center_point_func);
        titleView.findViewById(R.id.common_save).setVisibility(GONE);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitClick();
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        wayGroup = new RadioGroup(context);
        for (int i = 0; i < WAY_NAMES.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int way = i;
            RadioButton button = new RadioButton(context);
            button.setId(way + 1);
            button.setText(WAY_NAMES[way]);
            button.setTextColor(ResourcesUtils.getColor(R.color.white));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWay(way);
                }
            });
            wayGroup.addView(button);
        }
        // Starts on id 1, the aircraft way, without telling the listener, since check fires no
        // click handler.
        wayGroup.check(1);
        content.addView(wayGroup);
        tipTv = new TextView(context);
        tipTv.setText(R.string.orbit_center_can_not_set_until_connect);
        tipTv.setTextColor(ResourcesUtils.getColor(R.color.red_auto_pilot_text));
        // Hidden until resetViewBaseConnectState reports no link.
        tipTv.setVisibility(GONE);
        content.addView(tipTv);

        View bottomView = inflater.inflate(R.layout.common_mission_bottom_two_btn, null);
        // btn_left and btn_right of the shared two-button layout become back and OK.
        TextView backTv = bottomView.findViewById(R.id.btn_left);
        backTv.setText(R.string.orbit_previous_screen_func);
        backTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        TextView okTv = bottomView.findViewById(R.id.btn_right);
        okTv.setText(R.string.button_ok);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.positionSetConfirmClick();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(content);
        bottomContainer.addView(bottomView);
    }

    public void resetViewBaseConnectState(boolean isConnect) {
        // Child 0 is the aircraft button. Disabling it stops taps on it; the other two stay
        // usable.
        wayGroup.getChildAt(0).setEnabled(isConnect);
        tipTv.setVisibility(isConnect ? GONE : VISIBLE);
        // Only when the aircraft way (id 1) is checked does it move to the phone way: selectWay(1)
        // checks id 2 and reports way 1. Reconnecting enables the button again but keeps the phone
        // way.
        if (!isConnect && wayGroup.getCheckedRadioButtonId() == 1) {
            selectWay(1);
        }
    }

    /**
     * Checks the way's button and tells the listener, for taps and for the switch above alike.
     */
    private void selectWay(int way) {
        // Way 0 checks id 1 and way 2 checks id 3; the listener gets the way code, not the id.
        wayGroup.check(way + 1);
        if (listener != null) {
            listener.positionSetWayItemClick(way);
        }
    }

    /**
     * Same as the OK button, posted to the UI thread; call it only while attached.
     */
    public void clickBtnA() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.positionSetConfirmClick();
                }
            }
        });
    }

    public void setOrbitPositionSetViewListener(OrbitPositionSetViewListener listener) {
        this.listener = listener;
    }

    public interface OrbitPositionSetViewListener {
        void exitClick();

        void onBackClick();

        /**
         * 0 aircraft, 1 phone, 2 map.
         */
        void positionSetWayItemClick(int position);

        void positionSetConfirmClick();
    }
}
