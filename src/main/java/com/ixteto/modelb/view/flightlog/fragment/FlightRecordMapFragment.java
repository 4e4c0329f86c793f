/*
 * Hosts the map for flight-log replay: it builds a map through MapControlFactory, embeds the map's
 * view, and wraps the map in a flight-record control that draws the track and moves the marker.
 * The host calls setFlightParser, which derives an image folder key and hands the track and media
 * samples to the control; half a second later the whole track is shown. Positions reported by the
 * control reach the host activity through the callback built in onCreate. The map's resume, pause
 * and destroy follow the fragment's lifecycle.
 */
package com.ixteto.modelb.view.flightlog.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordMapActivity;
import com.ixteto.modelb.view.flightlog.control.MapControlFactory;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordIxtetoLatLngCallback;
import com.ixteto.modelb.view.flightlog.interfaces.IFlightRecordMapControl;
import com.ixteto.modelb.view.flightlog.interfaces.IMapCommonControl;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightParseBean;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.sdk10.IxtetoCommunity.utils.IxtetoMD5Util;

import java.util.ArrayList;

public class FlightRecordMapFragment extends IxtetoBaseFragment {

    public static final String TAG = "FlightRecordMapFragment";
    private IMapCommonControl iMapCommonControl;
    private View view;
    private IFlightRecordIxtetoLatLngCallback iFlightRecordIxtetoLatLngCallback;
    private IFlightRecordMapControl flightRecordMapControl;
    private String imageDir;
    private IxtetoFlightRecordMapActivity ixtetoFlightRecordMapActivity;
    /**
     * Zoom level passed to initMap when the map is built.
     */
    public static final float MapInitZoomSize = 25f;
    /**
     * Bound to the thread that creates the fragment; used for the delayed full-track display.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity fragmentActivity = getActivity();
        // The callback captures the activity as it is at onCreate. Positions are forwarded only
        // when that host is IxtetoFlightRecordMapActivity.
        iFlightRecordIxtetoLatLngCallback = new IFlightRecordIxtetoLatLngCallback() {
            @Override
            public void onReceiveData(IxtetoLatLng ixtetoLatLng) {
                if (fragmentActivity != null)
                    if (fragmentActivity instanceof IxtetoFlightRecordMapActivity) {
                        ixtetoFlightRecordMapActivity = (IxtetoFlightRecordMapActivity) fragmentActivity;
                        ixtetoFlightRecordMapActivity.setLatLng(ixtetoLatLng);
                    }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_record_map_layout, container, false);
        RelativeLayout rel_mapContainer = (RelativeLayout) view.findViewById(R.id.map_container);
        iMapCommonControl = MapControlFactory.instanceCommonControl(getActivity());
        // The map type is read from saved preferences each time the view is built, so the last
        // saved choice is used.
        int mapType = MapSPUtil.getMapTypeSP(IxtetoConfigManager.instance().getAppContext());
        iMapCommonControl.initMap(savedInstanceState,mapType, MapInitZoomSize,false);
        // The field holds the map's own view, while the local view is the inflated layout that is
        // returned.
        this.view = iMapCommonControl.getMapView();
        rel_mapContainer.addView(this.view);
        flightRecordMapControl = MapControlFactory.getFlightRecordMapControl(iMapCommonControl,getActivity());
        // The factory may return null, in which case no position callback is registered.
        if (flightRecordMapControl != null)
            flightRecordMapControl.setIxtetoLatLngCallback(iFlightRecordIxtetoLatLngCallback);
        ScreenAdapterUtils.getInstance(getActivity(), 1920, 1080).adapterViewW(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void selectMapType(int mapType) {
        // Switches the map type at run time; this method does not write the new type to
        // preferences.
        iMapCommonControl.setMapType(mapType);
    }


    public void setFlightParser(FlightParseBean flightParseBean, ArrayList<FlightRecordData> flightRecordDataArrayList, ArrayList<FlightRecordData> flightRecordMediaDataArrayList) {
        // The image folder key is the MD5 of the trimmed file name joined with the trimmed
        // aircraft serial, so the same file and aircraft always give the same key.
        imageDir = IxtetoMD5Util.getMD5String(flightParseBean.getFile().getName().trim() + flightParseBean.getFlightRecordHeadData().getAircraftSn().trim());
        // imageDir must be set before initData, because setBaseData receives it.
        initData(flightRecordDataArrayList, flightRecordMediaDataArrayList);
    }

    public void moveMark(int position) {
        // position is passed through unchanged; the control decides what it refers to.
        flightRecordMapControl.moveMark(position);
    }

    public void updateCameraPosition() {
        flightRecordMapControl.moveCameraPosition();
    }

    public void initData(ArrayList<FlightRecordData> flightRecordDatas, ArrayList<FlightRecordData> flightRecordImageDatas) {
        // Replaces the control's track and media samples; each call posts its own delayed
        // showAllFlightRecord.
        flightRecordMapControl.setBaseData(flightRecordDatas, flightRecordImageDatas, imageDir);
        //延迟0.5秒后展示全部飞行记录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler created with the fragment. The post is removed in
                // onDestroy.
                flightRecordMapControl.showAllFlightRecord();
            }
        }, 500);
    }


    public IFlightRecordMapControl getFlightRecordMapControl() {
        return flightRecordMapControl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is resumed only if onCreateView has built it.
        if (iMapCommonControl != null)
            iMapCommonControl.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (iMapCommonControl != null)
            iMapCommonControl.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending posts are cleared before the map is destroyed, so the delayed full-track display
        // does not run on a destroyed map.
        handler.removeCallbacksAndMessages(null);
        if (iMapCommonControl != null)
            iMapCommonControl.onDestroy();
    }
}
