/*
 * A RecyclerView adapter that shows one row per flight-control setting and sends user changes to a
 * FlyControlSettingRequest. Each entry in the row list carries a type id: onCreateViewHolder picks
 * a layout from it, and onBindViewHolder sends the holder to the matching bind method. The bind
 * methods keep the row's widgets in adapter fields, so the public set*Data and notify* methods can
 * later push values fetched from the request into whichever row was bound last. setDatas and
 * setFlyControlSettingRequest must be called before the list binds, because binding does nothing
 * while the request is null. Turning beginner mode on or off replaces list entries 1 to 4 with
 * other row types and rebinds the list.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.engine.FlyControlSettingModule;
import com.ixteto.modelb.widget.IxtetoDropDownSelectBox;
import com.ixteto.modelb.widget.IxtetoSegmentedGroup;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row type ids: 1 return height, 2 beginner switch, 3 speed, 4 altitude, 5 distance, 6 advance
 * arrow, 7/8/9 beginner speed/altitude/distance text, 12 beginner return height, 13 boat mode
 * switch.
 */
public class FlyControlSettingAdapter extends RecyclerView.Adapter<FlyControlSettingAdapter.ViewHolder> {

    /**
     * Tells a SettingEditorActionListener which request setter and which minimum to use when typed
     * text is submitted.
     */
    private static final int SET_RETURN_HEIGHT_ACTION = 1;
    private static final int SET_ALTITUDE_ACTION = 2;
    private static final int SET_RANGE_ACTION = 3;

    private int curAltitudeValue;

    /**
     * The adapter holds the caller's list itself rather than a copy, so parpareBeginnerModeData
     * changes the caller's list in place; it needs a mutable list with at least five entries.
     */
    private List<FlyControlSettingModule> datas;

    /**
     * These widget fields are replaced on every bind of their row, so later updates always reach
     * the most recently bound instance, and stay null until that row has been bound once.
     */
    private TextView backHeightMinTv;
    private TextView backHeightMaxTv;
    private SeekBar backHeightSeekBar;
    private EditText backHeightCurEt;

    private TextView altitudeMinTv;
    private TextView altitudeMaxTv;
    private SeekBar altitudeSeekBar;
    private EditText altitudeCurEt;

    private TextView distanceMinTv;
    private TextView distanceMaxTv;
    private SeekBar distanceSeekBar;
    private EditText distanceCurEt;
    private TextView curSpeedTv;
    private View rlSpeedLimit;

    /**
     * While this is null, onBindViewHolder skips every row, and isConnected reports false.
     */
    private FlyControlSettingRequest flyControlSettingRequest;
    private IxtetoSlidingSwitch beginnerSwitch;

    private IxtetoSlidingSwitch distanceSwitch;

    private Context mContext;
    private OnShowAdvanceListener onShowAdvanceViewListener;

    /**
     * These flags survive rebinds and are pushed into the switches whenever their rows bind again.
     */
    private boolean isBeginnerMode = false;
    private boolean hideBoatMode = false;
    private boolean isDistanceLimitMode;
    private boolean isBoatMode;//船模式

    /**
     * Built on first use and then reused, with its content and button listeners replaced on each
     * call.
     */
    private NotificationDialog showConfirmReturnHeightChangeDialog;
    private IxtetoSegmentedGroup segmentedGroup;

    /**
     * Each flag is set just before a programmatic radio check so that the group listener skips the
     * matching mode switch; the listener clears all three after a handled change, but a flag stays
     * set if the check does not actually change the checked button.
     */
    private boolean closeFrenzyListener;
    private boolean closePreciseListener;
    private boolean closeStdListener;
    private RadioButton rbStandard;
    private RadioButton rbFrenzy;
    private RadioButton rbPrecise;

    /**
     * The context is kept for the speed-mode and boat-mode dialogs, which are built outside the
     * row views.
     */
    public FlyControlSettingAdapter(Context context) {
        mContext = context;
    }

    /**
     * bindSpeedView derives the mode from the horizontal speed: exactly 20 gives frenzy, above 4
     * gives standard, anything else gives precise; setRbSpeedModeStatus does nothing for unknown.
     */
    private enum SpeedMode {
        standard,
        precise,
        frenzy,
        unknown
    }

    /**
     * Starts as null until bindSpeedView or notifySendSpeedSuccess assigns it.
     */
    private SpeedMode speedMode;
    private ImageView ivMore;
    private IxtetoSlidingSwitch boatModeSwitch;

    /**
     * Unlike setBoatModeState, this drops the value entirely while the boat row has not been bound
     * yet, or when the value is null.
     */
    public void setBoatModeData(Boolean boatMode){
        if(boatModeSwitch!=null&&boatMode!=null) {
            isBoatMode = boatMode;
            boatModeSwitch.setState(boatMode);
        }
    }

    /**
     * Takes effect on the next notify call; getItemCount and getItemViewType read the list
     * directly.
     */
    public void setDatas(List<FlyControlSettingModule> datas) {
        this.datas = datas;
    }

    /**
     * The view type comes from getItemViewType, so it is the type id stored in the data entry.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View view = null;

        // Types 7, 8 and 9 share the plain text layout; a type id with no case leaves viewHolder
        // null.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_go_home_height,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 13: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_switcher,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 3: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_speed_limit,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 4: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_alititude_limit,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 5: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settting_distance_limit,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 6: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow,
                        parent, false);
                // This fixed content description marks the advance row so it can be found by
                // description.
                view.setContentDescription("advance_view");
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 7: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 8: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 9: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 12: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_beginner_go_home_height,
                        parent, false);
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_switcher_expand,
                        parent, false);
                view.findViewById(R.id.switch_item_switcher).setContentDescription("beginner_switch");
                viewHolder = new ViewHolder(view, viewType);
                break;
            }
            default:
                break;
        }

        return viewHolder;
    }

    /**
     * Dispatches on the type id saved in the holder at creation instead of reading the list again.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (flyControlSettingRequest != null) {
            switch (holder.typeId) {
                case 1: {
                    bindReturnHeightView(holder, position);
                    break;
                }
                // The arrow row only forwards the click; nothing happens if no listener is set.
                case 6: {
                    TextView textView = (TextView) holder.contentView.findViewById(R.id.tv_item_arrow_title);
                    textView.setText(datas.get(position).getStrTitle());
                    holder.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onShowAdvanceViewListener != null) {
                                onShowAdvanceViewListener.onShowAdvance();
                            }
                        }
                    });
                    break;
                }
                case 4: {
                    bindAltitudeView(holder, position);
                    break;
                }
                case 3: {
                    bindSpeedView(holder, position);
                    break;
                }
                // Rows 7, 8, 9 and 12 are read-only beginner rows: they show a value from the
                // request followed by a unit label.
                case 7: {
                    ((TextView) holder.contentView.findViewById(R.id.item_text_title))
                            .setText(datas.get(position).getStrTitle());
                    ((TextView) holder.contentView.findViewById(R.id.item_text_state))
                            .setText(flyControlSettingRequest.getBeginnerSpeed() + " " + TransformUtils.getSpeedUnitStrEn());
                    break;
                }
                case 2: {
                    bindBeginnerView(holder, position);
                    break;
                }
                case 8: {
                    ((TextView) holder.contentView.findViewById(R.id.item_text_title))
                            .setText(datas.get(position).getStrTitle());
                    ((TextView) holder.contentView.findViewById(R.id.item_text_state))
                            .setText(flyControlSettingRequest.getBeginnerAltitude() + " " + TransformUtils.getUnitMeterStrEn());
                    break;
                }
                case 9: {
                    ((TextView) holder.contentView.findViewById(R.id.item_text_title))
                            .setText(datas.get(position).getStrTitle());
                    ((TextView) holder.contentView.findViewById(R.id.item_text_state))
                            .setText(flyControlSettingRequest.getBeginnerDistance() + " " + TransformUtils.getUnitMeterStrEn());
                    break;
                }
                case 12: {
                    ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_expand_title))
                            .setText(datas.get(position).getStrTitle());
                    ((TextView) holder.contentView.findViewById(R.id.item_text_state))
                            .setText(flyControlSettingRequest.getBeginnerBackHeight() + " " + TransformUtils.getUnitMeterStrEn());
                    break;
                }
                case 5: {
                    bindDistanceView(holder, position);
                    break;
                }
                case 13: {
                    bindBoatModeView(holder, position);
                    break;
                }
                default:
                    break;

            }
        }
    }


    /**
     * Binds the speed row: the segmented group picks the mode and the speed label opens a
     * drop-down of fixed speeds for that mode.
     */
    private void bindSpeedView(ViewHolder holder, int position) {
        ((TextView) holder.contentView.findViewById(R.id.tv_item_arrow_text_title)).setText(datas.get(position).getStrTitle());

        ((TextView)holder.contentView.findViewById(R.id.tv_accelerate_mode)).setText(ResourcesUtils.getString(R.string.flycontrol_setting_accelerate_mode));
        // These assignments must come before setRbSpeedModeStatus, which uses the radio buttons,
        // curSpeedTv and ivMore.
        curSpeedTv = holder.contentView.findViewById(R.id.tv_item_arrow_text_state);
        rlSpeedLimit = holder.contentView.findViewById(R.id.rl_speed_limit);
        segmentedGroup = holder.contentView.findViewById(R.id.sg_accelerate_mode);
        rbStandard = holder.contentView.findViewById(R.id.rb_standard);
        rbFrenzy = holder.contentView.findViewById(R.id.rb_frenzy);
        rbPrecise = holder.contentView.findViewById(R.id.rb_precise);
        ivMore = holder.contentView.findViewById(R.id.iv_item_text_arrow);
        if(flyControlSettingRequest!=null){
            float horizontalSpeed = flyControlSettingRequest.getHorizontalSpeed();
            // While the avoidance system is on, the stored speed is forced to 10 before the mode
            // is derived, so the row then shows standard mode.
            boolean avoidanceSystemEnable = flyControlSettingRequest.getVisualSettingInfoData()
                    .isAvoidanceSystemEnable();
            if(avoidanceSystemEnable){
                flyControlSettingRequest.setHorizontalSpeed(10f);
                horizontalSpeed =10f;
            }
            // The exact float comparison means only 20 selects frenzy. For example, 15 gives
            // standard and 4.0 gives precise.
            if(horizontalSpeed==20f){
                speedMode = SpeedMode.frenzy;
                setRbSpeedModeStatus(SpeedMode.frenzy);
            }else if (horizontalSpeed>4.0f){
                speedMode = SpeedMode.standard;
                setRbSpeedModeStatus(SpeedMode.standard);
            }else{
                speedMode = SpeedMode.precise;
                setRbSpeedModeStatus(SpeedMode.precise);
            }
        }
        // Handles user taps and programmatic checks alike; the close flags tell the two apart.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int rbId) {

                switch (rbId){
                    // While disconnected, the frenzy button is checked again and nothing is sent;
                    // the close flags are not cleared on this path.
                    case R.id.rb_frenzy:
                        if(!isConnected()){
                            setRbSpeedModeStatus(SpeedMode.frenzy);
                            return;
                        }
                        if(!closeFrenzyListener) {
                            if(flyControlSettingRequest!=null) {
                                boolean avoidanceSystemEnable = flyControlSettingRequest.getVisualSettingInfoData()
                                        .isAvoidanceSystemEnable();
                                // With avoidance on, the user must confirm in a dialog first;
                                // otherwise visual setting is disabled and speed 20 is sent at
                                // once.
                                if (avoidanceSystemEnable) {
                                    switchToFrenzyMode();

                                } else {
                                    flyControlSettingRequest.setVisualSettingEnable(false);
                                    flyControlSettingRequest.setHorizontalSpeed(20f);
                                }
                            }
                        }
                        break;
                    // Precise mode is refused while connected with any module type other than
                    // UNKNOW or CAMERA; the previous mode's button is checked again with the
                    // frenzy and standard flags set, so that check sends nothing.
                    case R.id.rb_precise:
                        ModuleType moduleType =  flyControlSettingRequest.getFlyModule();
                        if((moduleType!=ModuleType.UNKNOW&&isConnected()&&moduleType!=ModuleType.CAMERA)){
                            closeFrenzyListener = true;
                            closeStdListener = true;
                            setRbSpeedModeStatus(speedMode);
                            ToastUtils.showToastShort(ResourcesUtils.getString(R.string.intelligent_flight_can_not_setting_precision));

                            return;
                        }
                        // Reached when disconnected or when the module is UNKNOW or CAMERA; only
                        // the disconnected case returns here.
                        if(!isConnected()){
                            setRbSpeedModeStatus(SpeedMode.precise);
                            return;
                        }
                        // switchToPreciseMode rechecks the connection itself, so a precise check
                        // that arrives with the flag clear but disconnected has already returned
                        // above.
                        if(!closePreciseListener) {
                            switchToPreciseMode();
                        }
                        break;
                    case R.id.rb_standard:
                        if(!isConnected()){
                            setRbSpeedModeStatus(SpeedMode.standard);
                            return;
                        }
                        if(!closeStdListener){
                            switchToStandardMode();
                        }
                        break;
                    default:
                        break;
                }
                // Cleared after any handled change, so each flag suppresses at most one
                // checked-change callback.
                closeFrenzyListener = false;
                closeStdListener = false;
                closePreciseListener = false;
            }
        });

        // The drop-down lists are picked by speedMode and by TransformUtils.getUnitFlag: flag 0
        // gives km/h labels, 1 gives m/s and 2 gives mph. Frenzy or an unset mode gives an empty
        // list.
        curSpeedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the adapter's row list inside the click handler and the
                // item listener below.
                List<String> datas = new ArrayList<>();
                boolean avoidanceSystemEnable = false;
                if(flyControlSettingRequest!=null){
                    avoidanceSystemEnable = flyControlSettingRequest.getApplicationState()
                            .getVisualSettingInfo().isAvoidanceSystemEnable();
                }
                if(speedMode == SpeedMode.standard) {

                    switch (TransformUtils.getUnitFlag()) {
                        case 0:
                            datas.add("18 km/h");
                            datas.add("36 km/h");
                            // The third, fastest standard option is offered only while the
                            // avoidance system is off, matching the speed of 10 forced in
                            // bindSpeedView.
                            if(!avoidanceSystemEnable){
                                datas.add("54 km/h");
                            }
                            break;
                        case 1:
                            datas.add("5 m/s");
                            datas.add("10 m/s");
                            if(!avoidanceSystemEnable){
                                datas.add("15 m/s");
                            }
                            break;
                        case 2:
                            datas.add("11 mph");
                            datas.add("22 mph");
                            if(!avoidanceSystemEnable){
                                datas.add("34 mph");
                            }
                            break;
                        default:
                            break;
                    }
                }else if(speedMode == SpeedMode.precise){
                    switch (TransformUtils.getUnitFlag()) {
                        case 0:
                            datas.add("3.6 km/h");
                            datas.add("7.2 km/h");
                            datas.add("10.8 km/h");
                            datas.add("14.4 km/h");
                            break;
                        case 1:
                            datas.add("1 m/s");
                            datas.add("2 m/s");
                            datas.add("3 m/s");
                            datas.add("4 m/s");
                            break;
                        case 2:
                            datas.add("2.2 mph");
                            datas.add("4.5 mph");
                            datas.add("6.7 mph");
                            datas.add("8.9 mph");
                            break;
                        default:
                            break;
                    }
                }

                // The current label must match an option string exactly; if none matches, index 0
                // is preselected, and if several match, the last one wins. For example, "10 m/s"
                // in standard mode gives index 1.
                int curPosition = 0;
                for(int i = 0; i<datas.size(); i++){
                    if(datas.get(i).equals(curSpeedTv.getText().toString())){
                        curPosition = i;
                    }
                }

                // The box is anchored to the speed-limit row view and receives the current index.
                final IxtetoDropDownSelectBox dropDownSelectBox = new IxtetoDropDownSelectBox(holder.contentView.getContext(), rlSpeedLimit, datas, curPosition, 0);
                dropDownSelectBox.setOnItemSelectListener(new IxtetoDropDownSelectBox.OnSelectBoxItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if(flyControlSettingRequest!=null) {
                            curSpeedTv.setText(datas.get(position));
                            dropDownSelectBox.dismiss();
                            if(speedMode == SpeedMode.standard) {
                                switch (position) {
                                    case 0:
                                        flyControlSettingRequest.setHorizontalSpeed(5.0f);
                                        break;
                                    case 1:
                                        flyControlSettingRequest.setHorizontalSpeed(10f);
                                        break;
                                    case 2:
                                        flyControlSettingRequest.setHorizontalSpeed(15f);
                                        break;
                                    default:break;
                                }
                            }else if(speedMode == SpeedMode.precise){
                                switch (position) {
                                    case 0:
                                        flyControlSettingRequest.setHorizontalSpeed(1.0f);
                                        break;
                                    case 1:
                                        flyControlSettingRequest.setHorizontalSpeed(2.0f);
                                        break;
                                    case 2:
                                        flyControlSettingRequest.setHorizontalSpeed(3f);
                                        break;
                                    case 3:
                                        flyControlSettingRequest.setHorizontalSpeed(4f);
                                        break;
                                    default:break;
                                }
                            }
                        }
                    }
                });
                dropDownSelectBox.showDialog();

            }
        });

        // Asks for the speed only after the listeners are installed, so the reply finds the row
        // ready.
        if(flyControlSettingRequest!=null){
            flyControlSettingRequest.fetchHorizontalSpeed();
        }
    }

    /**
     * Requires both a request object and a connected status from it.
     */
    private boolean isConnected() {
        return flyControlSettingRequest!=null && flyControlSettingRequest.getConnectStatus();
    }

    /**
     * Shows an informational one-button dialog and, without waiting for it, enables visual setting
     * and sends 2.0, the second precise option. speedMode is not changed here.
     */
    private void switchToPreciseMode() {
        if (isConnected()) {
            final NotificationDialog dialog = new NotificationDialog(mContext, R.layout.common_dialog_notification_one_button);
            dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
            dialog.setContent(R.string.dialog_accelerate_mode_precise_content);
            dialog.setOkClickListener(R.string.dialog_accelerate_mode_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
            // Precise mode keeps the speed drop-down usable, unlike frenzy.
            curSpeedTv.setEnabled(true);
            ivMore.setVisibility(View.VISIBLE);
            if (flyControlSettingRequest != null) {
                flyControlSettingRequest.setVisualSettingEnable(true);
                flyControlSettingRequest.setHorizontalSpeed(2.0f);
            }
            // The label is set locally to the 2.0 option in the current unit, so it matches the
            // drop-down's index 1.
            switch (TransformUtils.getUnitFlag()) {
                case 0:
                    curSpeedTv.setText("7.2 km/h");
                    break;
                case 1:
                    curSpeedTv.setText("2 m/s");
                    break;
                case 2:
                    curSpeedTv.setText("4.5 mph");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike precise mode, this path needs no connection check of its own, because the group
     * listener has already returned when disconnected; it sends 10, the second standard option.
     */
    private void switchToStandardMode() {
        curSpeedTv.setEnabled(true);
        ivMore.setVisibility(View.VISIBLE);
        if (flyControlSettingRequest != null) {
            flyControlSettingRequest.setVisualSettingEnable(true);
            flyControlSettingRequest.setHorizontalSpeed(10f);
        }
        switch (TransformUtils.getUnitFlag()) {
            case 0:
                curSpeedTv.setText("36 km/h");
                break;
            case 1:
                curSpeedTv.setText("10 m/s");
                break;
            case 2:
                curSpeedTv.setText("22 mph");
                break;
            default:
                break;
        }
    }

    /**
     * Frenzy is applied only when the dialog's OK is pressed: visual setting is disabled, then
     * speed 20 is sent.
     */
    private void switchToFrenzyMode() {
        final NotificationDialog dialog = new NotificationDialog(mContext, R.layout.common_dialog_notification_two_button);
        dialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        dialog.setContent(R.string.dialog_accelerate_mode_content);
        dialog.setOkClickListener(R.string.dialog_accelerate_mode_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flyControlSettingRequest != null) {
                    flyControlSettingRequest.setVisualSettingEnable(false);
                    flyControlSettingRequest.setHorizontalSpeed(20f);
                }
                dialog.dismissDialog();
            }
        });
        // Cancel checks the previous mode's button again, with that mode's flag set so the check
        // sends nothing; if speedMode was frenzy or unset, no button is rechecked and frenzy stays
        // checked on screen.
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speedMode == SpeedMode.standard){
                    closeStdListener = true;
                    rbStandard.setChecked(true);
                }else if(speedMode == SpeedMode.precise){
                    closePreciseListener = true;
                    rbPrecise.setChecked(true);
                }
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Binds the beginner switch; only user changes (isCodeChange false) go on to swap rows and
     * send the new state.
     */
    private void bindBeginnerView(ViewHolder holder, int position) {
        ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_expand_title))
                .setText(datas.get(position).getStrTitle());
        beginnerSwitch = (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.switch_item_switcher);
        beginnerSwitch.setState(isBeginnerMode);
        beginnerSwitch.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean checked, boolean isCodeChange) {
                // The flag is updated even for code-driven changes, so a later rebind shows the
                // switch's last state.
                isBeginnerMode = checked;
                if (!isCodeChange) {
                    // Turning off may show a warning, which a stored preference can suppress, but
                    // the rows are swapped and the new state is sent either way.
                    if (!checked) {
                        showCloseBeginnerModeDialog("sp_setting_beginner_mode_close_note");
                    } else {
                        // Boat mode is switched off before the intelligent-module check below, so
                        // it is switched off even when that check then reverts the switch.
                        if(flyControlSettingRequest.isSupportBoatMode()&&
                                flyControlSettingRequest.getBoatMode()){
                            flyControlSettingRequest.setBoatModeEnable(false);
                        }
                        // With an intelligent module type, beginner mode is refused: the switch is
                        // set back to off and the method returns before any rows change.
                        if (flyControlSettingRequest != null && ModuleType.isIntelligentModuleType(flyControlSettingRequest.getModuleType())) {
                            showIntelligentModuleTypeWarning();
                            isBeginnerMode = false;
                            beginnerSwitch.setState(isBeginnerMode);
                            return;
                        }
                    }
                    // Rows are swapped first and the list is rebound, so the beginner variants
                    // appear before the request is sent.
                    parpareBeginnerModeData(checked);
                    notifyDataSetChanged();
                    if (flyControlSettingRequest != null) {
                        flyControlSettingRequest.setBeginnerMode(checked);
                    }
                }
            }
        });
    }

    /**
     * Uses the beginner switch's context, so the beginner row must have been bound.
     */
    private void showIntelligentModuleTypeWarning() {
        NotificationDialog notificationDialog = new NotificationDialog(beginnerSwitch.getContext(), R.layout.common_dialog_notification_one_button);
        notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Note);
        notificationDialog.setContent(R.string.model_choice_warning_intelligent_flight_disable_open_beginner_mode);
        notificationDialog.setOkClickListener(R.string.button_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        });
        notificationDialog.showDialog();
    }

    private void showCloseBeginnerModeDialog(String spValue) {
        // The dialog is shown only while the boolean stored under spValue in "setting_config" is
        // false, with false when it is absent; the key is passed on to the dialog's OK handling.
        if (!SharedPreferencesStore.getBoolean("setting_config", spValue, false)) {
            NotificationDialog showCloseBeginnerModeDialog = new NotificationDialog(beginnerSwitch.getContext(), R.layout.common_dialog_notification_one_button_with_dont_show_again);
            showCloseBeginnerModeDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
            showCloseBeginnerModeDialog.setContent(R.string.model_choice_beginner_mode_tip);
            showCloseBeginnerModeDialog.setOkClick(spValue);
            showCloseBeginnerModeDialog.showDialog();
        }
    }

    // Swaps the return height, speed, altitude and distance items between beginner and normal variants
    private void parpareBeginnerModeData(boolean checked) {
        // Each index is removed and then refilled at the same position, so the list size never
        // changes and entries 1 to 4 keep their order. Beginner types are 12, 7, 8 and 9, and
        // normal types are 1, 3, 4 and 5. Entry 0 and any later entries stay as they are.
        if (checked) {
            // hideBoatMode is set here so that the boat row collapses while the beginner rows are
            // shown.
            datas.remove(1);
            datas.add(1, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_go_home_height),
                    12));
            datas.remove(2);
            datas.add(2, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_horizontal_speed),
                    7));
            datas.remove(3);
            datas.add(3, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_altitude_limit),
                    8));
            datas.remove(4);
            datas.add(4, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_distance_limit),
                    9));
            hideBoatMode = true;
        } else {
            datas.remove(1);
            datas.add(1, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_go_home_height),
                    1));
            datas.remove(2);
            datas.add(2, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_horizontal_speed),
                    3));
            datas.remove(3);
            datas.add(3, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_altitude_limit),
                    4));
            datas.remove(4);
            datas.add(4, new FlyControlSettingModule(ResourcesUtils.getString(R.string.flycontrol_setting_distance_limit),
                    5));
            hideBoatMode =false;
        }
    }

    /**
     * The boat row is shown only when the request supports boat mode and beginner mode has not
     * hidden it.
     */
    private void bindBoatModeView(ViewHolder holder, int position) {
        boolean boatModeEnable = flyControlSettingRequest.isSupportBoatMode();
        // A hidden item still takes a slot in the RecyclerView, so its height is forced to 0
        // besides being set to GONE; the visible case restores the normal item height from
        // resources.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if(boatModeEnable&&!hideBoatMode) {
            holder.itemView.setVisibility(View.VISIBLE);
            params.height = (int) ResourcesUtils.getDimension(R.dimen.aircraft_setting_item_common_item_height);
            holder.itemView.setLayoutParams(params);
            ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_title)).setText(datas.get(position).getStrTitle());
            boatModeSwitch = (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.tv_item_switcher_state);
            boatModeSwitch.setState(isBoatMode);
            // Only user changes send anything; code-driven changes just update isBoatMode.
            boatModeSwitch.setListener((id, checked, isCodeChange) -> {
                isBoatMode = checked;
                if (!isCodeChange) {
                    if (checked) {
                        // Turning on shows a warning dialog; its Cancel sets the flag back and
                        // sends false.
                        final NotificationDialog dialog = new NotificationDialog(mContext, R.layout.common_dialog_notification_two_button);
                        dialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
                        dialog.setTitle(ResourcesUtils.getString(R.string.warn));
                        dialog.setContent(R.string.dialog_boat_mode_warn);
                        dialog.setOkClickListener(R.string.button_ok, v -> {
                            dialog.dismissDialog();
                            isBoatMode = true;
                        });
                        dialog.setCancelClickListener(R.string.cancel, v -> {
                            dialog.dismissDialog();
                            isBoatMode = false;
                            flyControlSettingRequest.setBoatModeEnable(false);
                        });
                        dialog.showDialog();
                    }
                    // This runs right after the dialog is shown, so enabling is sent before the
                    // user answers the dialog, and turning off sends false with no dialog.
                    flyControlSettingRequest.setBoatModeEnable(checked);
                }
            });
            // The boat-mode state is requested only when the row is visible.
            flyControlSettingRequest.fetchBoatMode();
        }else{
            // Collapses the row so it leaves no gap in the list.
            params.height = 0;
            holder.itemView.setLayoutParams(params);
            holder.itemView.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the distance-limit row. The seek bar runs from 0 to max minus min and stores the
     * offset from the minimum; for example, with min 30 and max 500, progress 100 stands for 130.
     */
    private void bindDistanceView(ViewHolder holder, int position) {
        ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_expand_title))
                .setText(datas.get(position).getStrTitle());
        distanceMinTv = (TextView) holder.contentView.findViewById(R.id.limit_min_tv);
        distanceMaxTv = (TextView) holder.contentView.findViewById(R.id.limit_max_tv);
        distanceSeekBar = (SeekBar) holder.contentView.findViewById(R.id.distance_sb);
        distanceCurEt = (EditText) holder.contentView.findViewById(R.id.distance_cur_value_et);
        // The edit text clears its placeholder or unit on focus, and on submit checks the typed
        // value against the distance minimum.
        distanceCurEt.setOnFocusChangeListener(removeNA);
        distanceCurEt.setOnEditorActionListener(new SettingEditorActionListener(
                distanceSeekBar, flyControlSettingRequest.getDistanceMin(), SET_RANGE_ACTION));
        // Keeps any typed number above the maximum from entering the field.
        distanceCurEt.setFilters(new InputFilter[]{new LimitInputFilter(
                flyControlSettingRequest.getDistanceMax())});

        distanceSeekBar.setMax(flyControlSettingRequest.getDistanceMax() - flyControlSettingRequest.getDistanceMin());
        distanceMinTv.setText(flyControlSettingRequest.getDistanceMin() + "");
        distanceMaxTv.setText(flyControlSettingRequest.getDistanceMax() + "");
        distanceSwitch = (IxtetoSlidingSwitch) holder.contentView.findViewById(R.id.distance_switcher);
        distanceSwitch.setState(isDistanceLimitMode);
        // Turning the switch on sets the maximum distance as the range; turning it off sends the
        // request's no-limit value.
        distanceSwitch.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean checked, boolean isCodeChange) {
                isDistanceLimitMode = checked;
                // Visibility follows every change, including code-driven ones, while a new range
                // is sent only on user changes.
                hideDistanceView(checked);
                if (!isCodeChange) {
                    if (!checked) {
                        flyControlSettingRequest.setMaxRange(flyControlSettingRequest.getDistanceNoLimit());
                    } else {
                        flyControlSettingRequest.setMaxRange(flyControlSettingRequest.getDistanceMax());
                    }
                }
            }
        });


        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs for programmatic setProgress calls, such as the one in
                // setDistanceData, and rewrites the text as min + progress + unit.
                if(flyControlSettingRequest!=null) {
                    distanceCurEt.setText(flyControlSettingRequest.getDistanceMin() + progress + TransformUtils.getUnitMeterStrEn());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A new range is sent only when a drag ends, not on every progress step.
                if (flyControlSettingRequest != null) {
                    flyControlSettingRequest.setMaxRange(seekBar.getProgress() + flyControlSettingRequest.getDistanceMin());
                }
            }
        });

        // Requests the current range after the views and listeners are ready to show it.
        flyControlSettingRequest.fetchMaxRange();
    }

    /**
     * Binds the altitude row with the same offset scheme as distance: the seek bar holds altitude
     * minus the altitude minimum.
     */
    private void bindAltitudeView(ViewHolder holder, int position) {
        ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_expand_title))
                .setText(datas.get(position).getStrTitle());
        altitudeMinTv = (TextView) holder.contentView.findViewById(R.id.limit_min_tv);
        altitudeMaxTv = (TextView) holder.contentView.findViewById(R.id.limit_max_tv);
        altitudeSeekBar = (SeekBar) holder.contentView.findViewById(R.id.altitude_sb);
        altitudeCurEt = (EditText) holder.contentView.findViewById(R.id.distance_cur_value_et);
        altitudeCurEt.setOnFocusChangeListener(removeNA);
        altitudeCurEt.setOnEditorActionListener(new SettingEditorActionListener(
                altitudeSeekBar, flyControlSettingRequest.getAltitudeMin(), SET_ALTITUDE_ACTION));

        altitudeCurEt.setFilters(new InputFilter[]{new LimitInputFilter(
                flyControlSettingRequest.getAltitudeMax())});
        // For example, with min 20 and max 120, the bar runs from 0 to 100, and progress 30 stands
        // for 50.
        altitudeSeekBar.setMax(flyControlSettingRequest.getAltitudeMax() - flyControlSettingRequest.getAltitudeMin());
        altitudeMinTv.setText(flyControlSettingRequest.getAltitudeMin() + "");
        altitudeMaxTv.setText(flyControlSettingRequest.getAltitudeMax() + "");

        altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(flyControlSettingRequest!=null) {
                    altitudeCurEt.setText(flyControlSettingRequest.getAltitudeMin() + progress + TransformUtils.getUnitMeterStrEn());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (flyControlSettingRequest != null) {
                    // Sent with false; the return-height confirmation dialog sends the same height
                    // again with true.
                    flyControlSettingRequest.setMaxHeight(seekBar.getProgress() + flyControlSettingRequest.getAltitudeMin(), false);
                }
            }
        });
        flyControlSettingRequest.fetchMaxHeight();
    }

    /**
     * Swaps the rows but does not notify the adapter, so the change shows up on the next refresh
     * by the caller.
     */
    public void setBeginnerModeState(boolean beginnerModeState) {
        isBeginnerMode = beginnerModeState;
        parpareBeginnerModeData(isBeginnerMode);
    }

    /**
     * Only stored here; the switch and the distance views reflect it when the distance row binds
     * next.
     */
    public void setDistanceLimitState(boolean distanceLimitState) {
        isDistanceLimitMode = distanceLimitState;
    }

    /**
     * Only stored here, and shown when the boat row binds next.
     */
    public void setBoatModeState(boolean boatModeState) {
        isBoatMode = boatModeState;
    }

    /**
     * Needs the beginner row to have been bound. Puts the switch back to off, restores the normal
     * rows and rebinds them, then shows the refusal warning; nothing is sent to the request here.
     */
    public void showCanNotOpenBeginnerDialog() {
        beginnerSwitch.setState(false);
        parpareBeginnerModeData(false);
        notifyDataSetChanged();
        NotificationDialog notificationDialog = new NotificationDialog(beginnerSwitch.getContext(), R.layout.common_dialog_notification_one_button);
        notificationDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        notificationDialog.setContent(R.string.ixteto_fc_setting_do_not_allow_open_beginner);
        notificationDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        });
        notificationDialog.showDialog();
    }

    /**
     * Needs the altitude row to have been bound, because the dialog is built from its edit text's
     * context; value is shown with the meter unit in the formatted message.
     */
    public void showConfirmReturnHeightChangeDialog(int value) {
        if (showConfirmReturnHeightChangeDialog == null) {
            showConfirmReturnHeightChangeDialog = new NotificationDialog(altitudeCurEt.getContext(), R.layout.common_dialog_notification_two_button);
        }
        showConfirmReturnHeightChangeDialog.setTitleType(NotificationDialog.NotificationDialogType.Warn);
        showConfirmReturnHeightChangeDialog.setContent(String.format(ResourcesUtils.getString(R.string.setting_need_change_back_height_dialog),
                value + TransformUtils.getUnitMeterStrEn()));
        // OK sends the current altitude seek position again, with true as the second argument.
        showConfirmReturnHeightChangeDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flyControlSettingRequest != null) {
                    flyControlSettingRequest.setMaxHeight(altitudeSeekBar.getProgress() + flyControlSettingRequest.getAltitudeMin(), true);
                }
                showConfirmReturnHeightChangeDialog.dismissDialog();
            }
        });

        // Cancel fetches the maximum height again, so the fields return to the aircraft's value.
        showConfirmReturnHeightChangeDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flyControlSettingRequest != null) {
                    flyControlSettingRequest.fetchMaxHeight();
                }
                showConfirmReturnHeightChangeDialog.dismissDialog();
            }
        });
        showConfirmReturnHeightChangeDialog.showDialog();
    }

    /**
     * true makes the seek bar, the value field and both limit labels visible; false removes them
     * from the layout. It needs the distance row to have been bound.
     */
    public void hideDistanceView(boolean isShow) {
        distanceSeekBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        distanceCurEt.setVisibility(isShow ? View.VISIBLE : View.GONE);
        distanceMinTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        distanceMaxTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void notifyCloseAvoidStatus(boolean isSuccess){

    }

    /**
     * Only a successful 20 selects frenzy and sets the fixed frenzy label. Any other result is
     * classified by the speed alone: for example, a failed 20 or a successful 10 gives standard,
     * and 3 gives precise.
     */
    public void notifySendSpeedSuccess(float speed, boolean isSuccess){

        // The close flag is raised before the button is checked, so the group listener does not
        // send the speed again.
        if(speed==20f&&isSuccess){
            closeFrenzyListener = true;
            speedMode = SpeedMode.frenzy;
            setRbSpeedModeStatus(SpeedMode.frenzy);
            switch (TransformUtils.getUnitFlag()) {
                case 0:
                    curSpeedTv.setText("72 km/h");
                    break;
                case 1:
                    curSpeedTv.setText("20 m/s");
                    break;
                case 2:
                    curSpeedTv.setText("45 mph");
                    break;
                default:
                    break;
            }
        }else{
            if(speed>4.0f){
                closeStdListener = true;
                speedMode = SpeedMode.standard;
                setRbSpeedModeStatus(SpeedMode.standard);
            }else {
                closePreciseListener = true;
                speedMode = SpeedMode.precise;
                setRbSpeedModeStatus(SpeedMode.precise);
            }
        }
    }

    /**
     * Rejects input that would make the number above mLimit, equal to 0, or not numeric. The new
     * text is checked as dest with its replaced range swapped for source.
     */
    public class LimitInputFilter implements InputFilter {

        /**
         * The largest number the field may hold after the edit; the bind methods pass the row's
         * maximum.
         */
        private final int mLimit;

        public LimitInputFilter(int limit) {
            mLimit = limit;
        }

        /**
         * Returning "" drops the inserted text and returning null keeps it, as InputFilter
         * defines.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dStart, int dEnd) {
            // Deletions arrive with an empty source and are always allowed.
            if (!source.toString().equals("")) {
                // Builds the text as it would be after the edit: the part before the change, the
                // new characters, then the rest.
                String numStr = dest.subSequence(0, dStart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dEnd, dest.length());
                try {
                    // The meter unit is removed first so values shown with a unit still parse; a
                    // non-numeric result throws and is rejected below.
                    int num = Integer.parseInt(numStr.replace(TransformUtils.getUnitMeterStrEn(), ""));
                    // For example, with limit 500 and text "50", typing "1" gives 501 and is
                    // rejected, while typing "0" gives 500 and is kept; a lone "0" is rejected as
                    // zero.
                    if (num > mLimit) {
                        return "";
                    } else if (num == 0) {
                        return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
            return null;
        }
    }


    /**
     * Binds the return-height row with the same offset scheme: the seek bar holds return height
     * minus its minimum, and the height is sent when a drag ends.
     */
    private void bindReturnHeightView(ViewHolder holder, int position) {
        ((TextView) holder.contentView.findViewById(R.id.tv_item_switcher_expand_title))
                .setText(datas.get(position).getStrTitle());
        backHeightMinTv = (TextView) holder.contentView.findViewById(R.id.limit_min_tv);
        backHeightMaxTv = (TextView) holder.contentView.findViewById(R.id.limit_max_tv);
        backHeightSeekBar = (SeekBar) holder.contentView.findViewById(R.id.back_height_sb);
        backHeightCurEt = (EditText) holder.contentView.findViewById(R.id.distance_cur_value_et);
        backHeightCurEt.setOnFocusChangeListener(removeNA);
        backHeightCurEt.setOnEditorActionListener(new SettingEditorActionListener(
                backHeightSeekBar, flyControlSettingRequest.getBackHeightMin(), SET_RETURN_HEIGHT_ACTION));

        backHeightCurEt.setFilters(new InputFilter[]{new LimitInputFilter(
                flyControlSettingRequest.getBackHeightMax())});

        // The widget fields are assigned above, so a reply to this request that reaches
        // setReturnHeightData can already use them.
        flyControlSettingRequest.fetchBackHeight();

        if (flyControlSettingRequest != null) {
            backHeightSeekBar.setMax(flyControlSettingRequest.getBackHeightMax() - flyControlSettingRequest.getBackHeightMin());
            backHeightMinTv.setText(flyControlSettingRequest.getBackHeightMin() + "");
            backHeightMaxTv.setText(flyControlSettingRequest.getBackHeightMax() + "");

            backHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(flyControlSettingRequest!=null) {
                        backHeightCurEt.setText(flyControlSettingRequest.getBackHeightMin() + progress + TransformUtils.getUnitMeterStrEn());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (flyControlSettingRequest != null) {
                        flyControlSettingRequest.setReturnHeight(seekBar.getProgress() + flyControlSettingRequest.getBackHeightMin());
                    }
                }
            });
        }
    }

    /**
     * Throws if setDatas was never called, since the list is read without a check.
     */
    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The returned id is the value onCreateViewHolder and onBindViewHolder switch on.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getTypeId();
    }

    /**
     * Keeps the type id fixed at creation time, so binding does not depend on the list having been
     * left unchanged since then.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View contentView;

        public final int typeId;

        public ViewHolder(View itemView, int typeId) {
            super(itemView);
            contentView = itemView;
            this.typeId = typeId;
        }
    }

    /**
     * Shared by the three numeric fields. On focus, it saves the field's text in curText and
     * leaves only the bare number to edit, clearing the "N/A" placeholder entirely.
     */
    private final View.OnFocusChangeListener removeNA = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Saved before any change, so an invalid submit can restore exactly what was
                // shown, including the unit.
                curText = ((EditText) v).getText().toString();
                if (((EditText) v).getText().toString().equals("N/A")) {
                    ((EditText) v).setText("");
                } else {
                    ((EditText) v).setText((((EditText) v).getText().toString()).replace(TransformUtils.getUnitMeterStrEn(), ""));
                }
            }
        }
    };
    /**
     * Holds the text of whichever numeric field was focused last, since all three share it.
     */
    private String curText;

    /**
     * Handles submit from the keyboard for one numeric field; the action code picks the request
     * setter and the minimum, and the seek bar is moved to match.
     */
    private class SettingEditorActionListener implements TextView.OnEditorActionListener {

        private final SeekBar mSeekBar;
        private final int mLimitMin;
        private final int whichAction;

        /**
         * limitMin is taken when the row binds and is used only to position the seek bar; the
         * minimum check itself reads the request again at submit time.
         */
        public SettingEditorActionListener(SeekBar curSeekBar, int limitMin, int whichAction) {
            mSeekBar = curSeekBar;
            mLimitMin = limitMin;
            this.whichAction = whichAction;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts the Done, Go and Send IME actions, or an Enter key press on its down event
            // only, so one press is handled once.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                            && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                try {
                    switch (whichAction) {
                        // Each case parses the number without its unit and restores the saved text
                        // when the number is below the row's minimum. For example, with altitude
                        // min 20, typing "10" puts back the old text and sends nothing.
                        case SET_ALTITUDE_ACTION: {
                            int sendValue = Integer.parseInt(v.getText().toString().replace(TransformUtils.getUnitMeterStrEn(), ""));
                            if (sendValue < flyControlSettingRequest.getAltitudeMin()) {
                                v.setText(curText);
                                return false;
                            }
                            flyControlSettingRequest.setMaxHeight(sendValue, false);
                            break;
                        }
                        case SET_RETURN_HEIGHT_ACTION: {
                            int sendValue = Integer.parseInt(v.getText().toString().replace(TransformUtils.getUnitMeterStrEn(), ""));
                            if (sendValue < flyControlSettingRequest.getBackHeightMin()) {
                                v.setText(curText);
                                return false;
                            }
                            flyControlSettingRequest.setReturnHeight(sendValue);
                            break;
                        }
                        case SET_RANGE_ACTION: {
                            int sendValue = Integer.parseInt(v.getText().toString().replace(TransformUtils.getUnitMeterStrEn(), ""));
                            if (sendValue < flyControlSettingRequest.getDistanceMin()) {
                                v.setText(curText);
                                return false;
                            }
                            flyControlSettingRequest.setMaxRange(sendValue);
                            break;
                        }
                        default:
                            break;
                    }
                    // The unit is put back for display; the parse below strips it again to place
                    // the seek bar.
                    v.setText(v.getText().toString() + TransformUtils.getUnitMeterStrEn());
                    // For example, a typed 150 with minimum 20 gives progress 130, which also
                    // makes onProgressChanged rewrite the same text.
                    mSeekBar.setProgress(Integer.parseInt(v.getText().toString().replace(TransformUtils.getUnitMeterStrEn(), "")) - mLimitMin);
                    v.clearFocus();
                } catch (Exception e) {
                    // A parse failure, such as empty text, restores the text saved when focus was
                    // gained and sends nothing.
                    v.setText(curText);
                    e.printStackTrace();
                }
            }
            // Always reports the action as not consumed, so the TextView still runs its default
            // handling for it.
            return false;
        }
    }

    /**
     * Must be set before the list binds; until then, every row stays unbound.
     */
    public void setFlyControlSettingRequest(FlyControlSettingRequest mRequestManager) {
        flyControlSettingRequest = mRequestManager;
    }

    public void setOnShowAdvanceViewListener(OnShowAdvanceListener onShowAdvanceViewListener) {
        this.onShowAdvanceViewListener = onShowAdvanceViewListener;
    }

    public interface OnShowAdvanceListener {
        void onShowAdvance();
    }

    /**
     * Ignored until the return-height row has been bound. The limits and the input filter are
     * refreshed too, because the bounds can change between fetches.
     */
    public void setReturnHeightData(String returnHeightData) {
        if (backHeightCurEt != null && flyControlSettingRequest != null) {
            backHeightCurEt.setText(returnHeightData);
            backHeightCurEt.setFilters(new InputFilter[]{new LimitInputFilter(
                    flyControlSettingRequest.getBackHeightMax())});
            backHeightSeekBar.setMax(flyControlSettingRequest.getBackHeightMax() - flyControlSettingRequest.getBackHeightMin());
            backHeightMinTv.setText(flyControlSettingRequest.getBackHeightMin() + "");
            backHeightMaxTv.setText(flyControlSettingRequest.getBackHeightMax() + "");
            // Expects an integer, with or without the meter unit; other text such as "N/A" makes
            // Integer.parseInt throw NumberFormatException here. SeekBar clamps the resulting
            // progress to 0..max, and onProgressChanged then rewrites the field from that
            // progress.
            backHeightSeekBar.setProgress(Integer.parseInt(returnHeightData.replace(TransformUtils.getUnitMeterStrEn(), ""))
                    - flyControlSettingRequest.getBackHeightMin());

        }
    }

    /**
     * Changes only the switch shown on screen, with no effect before the beginner row is bound;
     * how the switch listener treats this change decides whether anything else follows.
     */
    public void setBeginnerModeData(Boolean beginnerModeData){
        if(beginnerSwitch!=null){
            beginnerSwitch.setState(beginnerModeData);
        }
    }

    /**
     * Formats a speed into the speed label and checks the matching mode button with its close flag
     * raised, so no request is sent back. speedMode itself is not changed here.
     */
    public void setSpeedData(int speed){
        if(curSpeedTv!=null){
            String speedStr="";
            // Speeds above 4 are shown as whole numbers; in unit flag 1 the number is shown
            // unchanged, while flags 0 and 2 convert it with TransformUtils.
            if(speed>4){
                switch (TransformUtils.getUnitFlag()) {
                    case 0:
                        speedStr = ""+(int)TransformUtils.mps2kmph(speed,0);
                        break;
                    case 1:
                        speedStr=""+speed;
                        break;
                    case 2:
                        speedStr=""+(int)TransformUtils.mps2mph(speed,0);

                        break;
                    default:
                        break;
                }
                // A speed of 20 checks frenzy, which disables the label; any other speed above 4
                // checks standard.
                if(speed==20){
                    closeFrenzyListener = true;
                    setRbSpeedModeStatus(SpeedMode.frenzy);
                }else{
                    closeStdListener = true;
                    setRbSpeedModeStatus(SpeedMode.standard);
                }

            }else{
                // Precise speeds keep one decimal place in km/h and mph. String.format uses the
                // default locale, and the drop-down only preselects an option whose text matches
                // exactly.
                switch (TransformUtils.getUnitFlag()) {
                    case 0:
                        speedStr=String.format("%.1f",TransformUtils.mps2kmph(speed,1));
                        break;
                    case 1:
                        speedStr=""+speed;
                        break;
                    case 2:
                        speedStr=String.format("%.1f",TransformUtils.mps2mph(speed,1));
                        break;
                    default:
                        break;
                }
                closePreciseListener = true;
                setRbSpeedModeStatus(SpeedMode.precise);
            }
            // For example, speed 2 with unit flag 1 gives "2", the unit label is appended after a
            // space, and the precise button is checked.
            curSpeedTv.setText(speedStr+" "+ TransformUtils.getSpeedUnitStrEn());
        }
    }

    /**
     * Needs the speed row to have been bound. Checking a button fires the group listener only when
     * the checked button actually changes.
     */
    private void setRbSpeedModeStatus(SpeedMode mode) {
        switch (mode){
            case standard:
                rbStandard.setChecked(true);
                curSpeedTv.setEnabled(true);
                ivMore.setVisibility(View.VISIBLE);
                break;
            case precise:
                rbPrecise.setChecked(true);
                curSpeedTv.setEnabled(true);
                ivMore.setVisibility(View.VISIBLE);
                break;
            // Frenzy has no speeds to choose, so the label is disabled and the arrow hidden.
            case frenzy:
                rbFrenzy.setChecked(true);
                curSpeedTv.setEnabled(false);
                ivMore.setVisibility(View.GONE);
                break;
            default:break;
        }
    }

    /**
     * Ignored until the altitude row has been bound; it expects an integer with or without the
     * meter unit, and unlike return height it keeps the input filter set at bind time.
     */
    public void setAltitudeData(String altitudeData) {
        if (altitudeCurEt != null && flyControlSettingRequest != null) {
            altitudeCurEt.setText(altitudeData);
            altitudeSeekBar.setMax(flyControlSettingRequest.getAltitudeMax() - flyControlSettingRequest.getAltitudeMin());
            altitudeMinTv.setText(flyControlSettingRequest.getAltitudeMin() + "");
            altitudeMaxTv.setText(flyControlSettingRequest.getAltitudeMax() + "");
            // The progress is the offset from the minimum, as in bindAltitudeView; for example, 50
            // with minimum 20 gives 30.
            altitudeSeekBar.setProgress(Integer.parseInt(altitudeData.replace(TransformUtils.getUnitMeterStrEn(), ""))
                    - flyControlSettingRequest.getAltitudeMin());

        }
    }

    /**
     * Same scheme as altitude: ignored until the row is bound, and the progress is the distance
     * minus the minimum.
     */
    public void setDistanceData(String distanceData) {
        if (distanceCurEt != null && flyControlSettingRequest != null) {
            distanceCurEt.setText(distanceData);
            distanceSeekBar.setMax(flyControlSettingRequest.getDistanceMax() - flyControlSettingRequest.getDistanceMin());
            distanceMinTv.setText(flyControlSettingRequest.getDistanceMin() + "");
            distanceMaxTv.setText(flyControlSettingRequest.getDistanceMax() + "");
            distanceSeekBar.setProgress(Integer.parseInt(distanceData.replace(TransformUtils.getUnitMeterStrEn(), ""))
                    - flyControlSettingRequest.getDistanceMin());
        }
    }

    /**
     * Passes the call on to the request, and does nothing while no request is set.
     */
    public void fetchAircraftSettingDatas() {
        if (flyControlSettingRequest != null) {
            flyControlSettingRequest.fetchAircraftSettingDatas();
        }
    }

    /**
     * Passes the call on to the request, and does nothing while no request is set.
     */
    public void clearAircraftSettingDatas() {
        if (flyControlSettingRequest != null) {
            flyControlSettingRequest.clearAircraftSettingDatas();
        }
    }
}
