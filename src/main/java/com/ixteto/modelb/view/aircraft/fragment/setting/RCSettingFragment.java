/*
 * Drives the remote controller settings screen, where one list shows either the main rows
 * (calibration, stick mode, binding) or the binding rows (teacher, student), and clicks swap the
 * list for a panel in the shared container. Panels send calibration, stick mode and binding
 * commands through mRequestManager, and the RCSettingUi callbacks push results into whichever
 * panel and adapter exist. The calibration, stick mode and binding panels are built anew on each
 * opening and stay referenced in their fields afterwards, so later callbacks and disconnect still
 * reach them. backToFragment steps back one level: from a panel to its list, or from the binding
 * list to the main list.
 */
package com.ixteto.modelb.view.aircraft.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelb.view.aircraft.adpater.RemoteControllerSettingAdapter;
import com.ixteto.modelb.view.aircraft.engine.RemoteSettingModule;
import com.ixteto.modelb.view.aircraft.widget.remote.RCBindNoteView;
import com.ixteto.modelb.view.aircraft.widget.remote.RCBindingView;
import com.ixteto.modelb.view.aircraft.widget.remote.RCStickCalibrateView;
import com.ixteto.modelb.view.aircraft.widget.remote.RCStickModeView;
import com.ixteto.modelb.widget.SettingToast;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.setting.AircraftSettingBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class RCSettingFragment extends AircraftSettingBaseFragment<RCSettingRequest> implements RCSettingUi {

    @BindView(R.id.recycle_rc_setting)
    RecyclerView recyclerView;
    private RemoteControllerSettingAdapter adapter;

    /**
     * Values for view_type, which each panel opener sets and backToFragment resets to
     * VIEW_TYPE_MAIN.
     */
    private final int VIEW_TYPE_MAIN = 0x00;
    private final int VIEW_TYPE_CALIBRATE = 0x01;
    private final int VIEW_TYPE_STICKMODE = 0x02;
    private final int VIEW_TYPE_BINDING   = 0x03;

    private RCStickCalibrateView rc_calibrate_view;
    @BindView(R.id.container_layout)
    RelativeLayout container_layout;

    private RCStickModeView stick_mode_view;


    private boolean isCalibrateStarted;
    private HashMap<String, Boolean> calibrateResultMaps = new HashMap<>();

    private Unbinder unbinder;

    private int view_type = VIEW_TYPE_MAIN;
    private RCBindingView binding_view;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructed it; the
     * binding callbacks show their toasts through it.
     */
    private final Handler handler = new Handler();

    /**
     * On connection the current stick mode is requested; the answer lands in
     * onGetCommandStickModeResult, which updates the adapter and any opened stick mode panel.
     */
    @Override
    public void connect(IxtetoProductType ixtetoProductType) {
        mRequestManager.getCommandStickMode(); // 获取摇杆模式
    }

    @Override
    public void disconnect() {
        // On disconnect the adapter, the stick mode panel and the calibration panel fall back to
        // an empty state; each is null-checked because the panels exist only after being opened.
        if (adapter != null) {
            adapter.reset();
        }
        if (stick_mode_view != null) {
            stick_mode_view.setCurStickMode(null);
        }
        if (rc_calibrate_view != null) {
            rc_calibrate_view.switchCalibrateState(RemoteControllerStickCalibration.NO_CALIBRATE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rc_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_aircraft_setting_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new RemoteControllerSettingAdapter();
        recyclerView.setAdapter(adapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);


        // Module types route to screens: 0 calibration, 1 stick mode, 3 the binding list, 4 and 5
        // the bind note with mode 0 or 1; any other type does nothing.
        adapter.setOnRemoteControllerSettingAdapterListener(new RemoteControllerSettingAdapter.OnRemoteControllerSettingAdapterListener() {
            @Override
            public void onItemClick(int moduleType) {
                switch (moduleType) {
                    case 0:
                        showCalibrateView();
                        break;
                    case 1:
                        showStickModeView();
                        break;
                    case 3:
                        enterBindList();
                        break;
                    case 4: // teacher mode
                        showBindNoteView(0);
                        break;
                    case 5: // student mode
                        showBindNoteView(1);
                        break;
                }
            }
        });
        // Starts on the main list; enterBindList later replaces these rows in the same adapter.
        enterMainList();
    }

    /**
     * Rebuilds the three main rows from scratch on every call; their types 0, 1 and 3 match the
     * click switch above.
     */
    private void enterMainList() {
        ArrayList<RemoteSettingModule> lists = new ArrayList<>();
        RemoteSettingModule calibrateModule = new RemoteSettingModule(0, ResourcesUtils.getString(R.string.rc_setting_calibrate));
        lists.add(calibrateModule);
        RemoteSettingModule stickModel = new RemoteSettingModule(1, ResourcesUtils.getString(R.string.rc_setting_stick_mode));
        lists.add(stickModel);
        RemoteSettingModule bindModel = new RemoteSettingModule(3, ResourcesUtils.getString(R.string.rc_setting_binding));
        lists.add(bindModel);
        adapter.setRemoteSettingModuleList(lists);
    }

    /**
     * Sets the binding title in the host and replaces the list with the two binding rows; the
     * first row's type 4 is what backToFragment checks to know it is in this list.
     */
    private void enterBindList() {
        ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_binding);
        ArrayList<RemoteSettingModule> lists = new ArrayList<>();
        RemoteSettingModule calibrateModule = new RemoteSettingModule(4, ResourcesUtils.getString(R.string.rc_setting_binding_teacher_mode));
        lists.add(calibrateModule);
        RemoteSettingModule stickModel = new RemoteSettingModule(5, ResourcesUtils.getString(R.string.rc_setting_binding_student_mode));
        lists.add(stickModel);
        adapter.setRemoteSettingModuleList(lists);
    }


    private void showBindNoteView(int bindMode) {
        //load bind note view.
        recyclerView.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);
        container_layout.removeAllViews();
        // A new note is built on each call and is not kept in a field.
        RCBindNoteView noteView = new RCBindNoteView(getActivity());
        noteView.setBindMode(bindMode);
        // The note asks to confirm pairing; its Pair button confirms and opens the binding panel.
        noteView.setOnPairClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindingView();
            }
        });
        container_layout.addView(noteView);
        noteView.showContent();
        // bindMode 0 sets the teacher-mode title and 1 the student-mode title; any other value
        // keeps the earlier title.
        switch (bindMode) {
            case 0:
                ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_binding_teacher_mode);
                break;
            case 1:
                ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_binding_student_mode);
                break;
        }
    }

    private void showCalibrateView() {
        view_type = VIEW_TYPE_CALIBRATE;
        ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_calibrate);
        recyclerView.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);
        container_layout.removeAllViews();
        // A fresh calibration panel replaces the previous one on each opening and starts at
        // NO_CALIBRATE until onInfoDataUpdate reports the controller's calibration state.
        rc_calibrate_view = new RCStickCalibrateView(getActivity());
        container_layout.addView(rc_calibrate_view);
        rc_calibrate_view.switchCalibrateState(RemoteControllerStickCalibration.NO_CALIBRATE);
        rc_calibrate_view.setOnRCStickCalibrateViewListener(new RCStickCalibrateView.OnRCStickCalibrateViewListener() {
            @Override
            public void onCalibrateClick() {
                // Calibration starts only while the flight mode is DISARM or UNKNOWN; in any other
                // mode a forbidden-message toast is shown and no command is sent.
                if ((mRequestManager.getFlyMode()) == FlyMode.DISARM
                        || (mRequestManager.getFlyMode()) == FlyMode.UNKNOWN) {
                    mRequestManager.startStickCalibration();
                } else {
                    ToastUtils.showToast(ResourcesUtils.getString(R.string.setting_remote_control_calibrate_forbidden_message));
                }
            }

            @Override
            public void onCalibrateDoneClick() {
                mRequestManager.completeStickCalibration();
            }
        });
    }

    private void showStickModeView() {
        view_type = VIEW_TYPE_STICKMODE;
        ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_stick_mode);
        recyclerView.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);
        container_layout.removeAllViews();
        stick_mode_view = new RCStickModeView(getActivity());
        container_layout.addView(stick_mode_view);
        stick_mode_view.setOnRCStickModeViewListener(new RCStickModeView.OnRCStickModeViewListener() {
            @Override
            public void onStickModeSelect(RemoteControllerCommandStickMode mode) {
                mRequestManager.setCommandStickMode(mode);
            }
        });
        // Requested after stick_mode_view points at the new panel, so the reply in
        // onGetCommandStickModeResult marks the current mode on it.
        mRequestManager.getCommandStickMode();
    }

    private void showBindingView() {
        view_type = VIEW_TYPE_BINDING;
        ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_binding);
        recyclerView.setVisibility(View.GONE);
        container_layout.setVisibility(View.VISIBLE);
        container_layout.removeAllViews();
        // The new panel is stored before binding starts, so onBindingResult and onBackPressed
        // reach this panel rather than an earlier one.
        binding_view = new RCBindingView(getActivity());
        container_layout.addView(binding_view);
        binding_view.setOnRCBindingViewListener(new RCBindingView.OnRCBindingViewListener() {
            @Override
            public void cancelBinding() {
                // Ends binding through the request manager, then asks the host to go back out of
                // this fragment.
                mRequestManager.exitBinding();
                ((AircraftSettingActivity) getActivity()).backToOutFragment();
            }

            @Override
            public void bindingSuccess() {
                // Posted through the handler so the toast runs on the handler's thread, whatever
                // thread the panel reports from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSettingToast(ResourcesUtils.getString(R.string.rc_setting_binding_success));
                    }
                });
            }

            @Override
            public void bindingFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSettingToast(ResourcesUtils.getString(R.string.rc_setting_binding_failed));
                    }
                });
            }
        });
        // Binding is entered only after the panel and its listener are in place, so results
        // forwarded by onBindingResult find binding_view set.
        mRequestManager.enterBinding();

    }


    @Override
    public void receiveNotification(NotificationType what, Object data) {
    }

    /**
     * Hands back presses to the binding panel if one has been created; otherwise does nothing.
     */
    public void onBackPressed() {
        if (binding_view != null) {
            binding_view.onBackPressed();
        }
    }

    public void getCommandStickMode() {
        if (mRequestManager != null) {
            mRequestManager.getCommandStickMode();
        }
    }

    /**
     * A null mode leaves both displays as they are, and the error argument is not consulted.
     */
    @Override
    public void onGetCommandStickModeResult(RemoteControllerCommandStickMode mode, IxtetoError error) {
        if (stick_mode_view != null && mode != null) {
            stick_mode_view.setCurStickMode(mode);
        }
        if (adapter != null && mode != null) {
            adapter.setCurStickMode(mode);
        }
    }

    @Override
    public void onSetCommandStickModeResult(RemoteControllerCommandStickMode mode, boolean success, IxtetoError error) {
        // A failed write only shows a toast and keeps the displayed mode; on success both displays
        // take the mode passed back.
        if (!success) {
            showSettingToast(ResourcesUtils.getString(R.string.setting_parameter_configuration_failed));
        } else {
            if (stick_mode_view != null) {
                stick_mode_view.setCurStickMode(mode);
            }
            if (adapter != null) {
                adapter.setCurStickMode(mode);
            }
        }
    }


    @Override
    public void onInfoDataUpdate(RemoteControllerInfo controllerInfo) {
        // Forwards the controller's reported stick calibration state to the calibration panel,
        // once one has been opened.
        if (controllerInfo != null && rc_calibrate_view != null) {
            rc_calibrate_view.switchCalibrateState(controllerInfo.getStickCalibration());
        }
    }

    @Override
    public void onBindingResult(boolean success, IxtetoError error) {
        // Shows the outcome on the binding panel if one exists; the toasts come separately, from
        // the panel's own success and failure callbacks.
        if (binding_view != null) {
            binding_view.showBindingResult(success);
        }
    }

    public void backToFragment() {
        // Example path: main list, then binding list, then teacher note. First back: the container
        // is shown, so the note is removed, the list returns, and the first row's type 4 restores
        // the binding title. Second back: the container is hidden, so enterMainList swaps in the
        // main rows.
        view_type = VIEW_TYPE_MAIN;
        if (container_layout.isShown()) {
            container_layout.removeAllViews();
            container_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // back from a bind note view into the binding list
            if (adapter.getFirstListItemRemoteSettingModule() == 4) {
                ((AircraftSettingActivity) getActivity()).setBackIconVisibility(R.string.rc_setting_binding);
            }
        } else {
            enterMainList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the stick mode; when the aircraft is not connected, an existing
        // calibration panel is also reset to NO_CALIBRATE so no stale progress shows.
        getCommandStickMode();
        if (mRequestManager != null && !mRequestManager.isAircraftConnect()) {
            if (rc_calibrate_view != null) {
                rc_calibrate_view.switchCalibrateState(RemoteControllerStickCalibration.NO_CALIBRATE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the bound list and container fields; the panel fields, adapter and handler
        // keep their references.
        unbinder.unbind();
    }

    public void showSettingToast(String content) {
        SettingToast.show(content, getActivity());
    }

}
