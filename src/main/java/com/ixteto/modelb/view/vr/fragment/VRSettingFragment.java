/*
 * Shows a vertical list of three VR setting rows and hides itself when its close icon is tapped. A
 * VRSettingAdapter renders the rows and holds the request manager only while the fragment is
 * resumed; it gets null while paused. Each resume asks for the gimbal mode, and the answer comes
 * back through showGimbalMode or resumeGimbalMode into the adapter. Taps on headset adjustment or
 * telemetry reach startAdjustListener, which forwards them to the hosting VRActivity. The
 * remaining connection and warning callbacks do nothing here.
 */
package com.ixteto.modelb.view.vr.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.ListItemDecoration;
import com.ixteto.modelb.view.vr.VRSettingBody;
import com.ixteto.modelb.view.vr.activity.VRActivity;
import com.ixteto.modelb.view.vr.render.VRSettingAdapter;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.vr.VRSettingDataRequest;
import com.ixteto.modelblib.lib.presenter.vr.VRSettingUi;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.vr.VRBaseFragment;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;

public class VRSettingFragment extends VRBaseFragment<VRSettingDataRequest> implements VRSettingUi {

    @BindView(R.id.rv_vr_setting)
    RecyclerView rv_setting;

    private Unbinder unbinder;

    private VRSettingAdapter mVRAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not applied
        // against the container; the inflater argument is not used.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_vr_setting, null);
        // Binding must come before initView, which reads rv_setting; until this call the field is
        // null.
        unbinder = ButterKnife.bind(this, v);
        initView(v);
        return v;
    }

    /**
     * Hiding keeps the fragment, its views and its adapter alive, so showing it again reuses them;
     * commit() runs the transaction later, not at once.
     */
    public void dismiss() {
        getFragmentManager().beginTransaction().hide(this).commit();
    }

    private void initView(View v) {

        View iv_vrSettings_close = v.findViewById(R.id.iv_vrsettings_close);

        // setting items: 1 = headset adjustment, 2 = gimbal mode, 3 = telemetry
        ArrayList<VRSettingBody> settingList = new ArrayList<>();
        settingList.add(new VRSettingBody(1, ResourcesUtils.getString(R.string.headset_adjust)));
        settingList.add(new VRSettingBody(2, ResourcesUtils.getString(R.string.gimbal_mode)));
        settingList.add(new VRSettingBody(3, ResourcesUtils.getString(R.string.telemetry)));

        // startAdjustListener is a field initializer, so it is already set when onCreateView runs
        // and the adapter never gets a null listener.
        mVRAdapter = new VRSettingAdapter(settingList, startAdjustListener, getContext());
        // This gives the adapter its request manager straight away; onResume sets it again because
        // onPause clears it.
        mVRAdapter.setRequest(mRequestManager);
        rv_setting.setAdapter(mVRAdapter);
        rv_setting.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rv_setting.addItemDecoration(new ListItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));


        iv_vrSettings_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        IxtetoLog.e("VRSetting", "set request");
        // This re-attaches the request manager cleared in onPause, before fetching, so the adapter
        // can send requests again once the gimbal mode arrives.
        mVRAdapter.setRequest(mRequestManager);
        mRequestManager.fetchGimbalMode();
    }

    @Override
    public void onPause() {
        // The request manager is cleared before super.onPause so the adapter cannot send requests
        // while the fragment is paused.
        mVRAdapter.setRequest(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing the bindings here leaves rv_setting null afterwards; a second unbind() call
        // throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Both callbacks require the host activity to be a VRActivity. showAdjustView hides this list
     * first, so the headset adjustment view replaces it on screen.
     */
    private final VRSettingAdapter.IStartAdjustListener startAdjustListener = new VRSettingAdapter.IStartAdjustListener() {
        @Override
        public void showAdjustView() {
            dismiss();
            ((VRActivity) getActivity()).showHeadsetAdjustments();
        }

        @Override
        public void onTelemetryChange(boolean tele_open) {
            ((VRActivity) getActivity()).setTelemetry(tele_open);
        }
    };

    @Override
    public void showVRWarning(String debugMsg, ToastBeanIcon icon) {
        // do nothing
    }

    @Override
    public void cameraConnect(CameraProduct type) {
    }

    @Override
    public void cameraDisconnect() {
    }

    @Override
    public void connect(IxtetoProductType type) {
    }

    @Override
    public void disconnect() {
    }

    /**
     * Gimbal mode results from fetchGimbalMode are passed straight to the adapter, which owns the
     * gimbal row.
     */
    @Override
    public void showGimbalMode(GimbalWorkMode workMode) {
        mVRAdapter.showGimbalWorkMode(workMode);
    }

    @Override
    public void resumeGimbalMode() {
        mVRAdapter.resumeGimbalMode();
    }
}
