/*
 * Right-hand control bar over the flight record map, with a location button and a map type button.
 * The location button calls the host activity's updateDroneLocation. The map type button opens a
 * popup with three choices. Picking a choice saves it through MapSPUtil, marks that item selected,
 * passes the same index to the activity's map fragment and closes the popup; the popup's dismiss
 * handler then restores the button icon. Clicks on both buttons are first reported to the host
 * through OnMapRightStateBarFragmentInteractionListener, which onAttach requires. onCreateView
 * must run before any click, because it inflates the views and builds the popup.
 */
package com.ixteto.modelb.view.flightlog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.activity.IxtetoFlightRecordMapActivity;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.util.MapSPUtil;

/**
 * Activities that contain this fragment must implement the
 * {@link FlightRecordMapRightStateBarFragment.OnMapRightStateBarFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FlightRecordMapRightStateBarFragment extends IxtetoBaseFragment implements View.OnClickListener {

    private static final String SP_NAME = "cache";
    private SharedPreferences sp_maptype;
    /**
     * 绑定上下文
     */
    private Context mContext;
    /**
     * 当前布局
     */
    private View mView;
    private View locationView;
    /**
     * 切换地图
     */
    private ImageView location, compass, maptype;
    /**
     * Content view of the map type popup, inflated separately from mView so its three items can be
     * looked up before the popup is built.
     */
    private View mpView;
    private FrameLayout maptype_2d;
    private FrameLayout maptype_3d;
    private FrameLayout maptype_satellite;
    /**
     * 地图类型选择PopupWindow
     */
    private PopupWindow mapTypePop;
    private PopupWindow locationPop;
    private RelativeLayout locationMe, locationPlane;

    /**
     * 绑定Activity
     */
    private IxtetoFlightRecordMapActivity ixtetoFlightRecordMapActivity;
    /**
     * This is the host activity, cast in onAttach; it receives the id of every view clicked
     * through onClick before the fragment handles the click itself.
     */
    private OnMapRightStateBarFragmentInteractionListener mListener;

    /**
     * Clicks on the location button and on the map type items call into
     * ixtetoFlightRecordMapActivity, so the host must be an IxtetoFlightRecordMapActivity. Otherwise
     * that field stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (mContext instanceof IxtetoFlightRecordMapActivity) {
            ixtetoFlightRecordMapActivity = (IxtetoFlightRecordMapActivity) mContext;
        }
        // Inflates through ScreenAdapterUtils on a 1920x1080 basis, the same basis used for the
        // popup content and for its offsets in onClick.
        mView = ScreenAdapterUtils.getInstance(mContext, 1920, 1080).adapterViewW(R.layout.map_rightstate_layout);
        initView();
        return mView;
    }

    private void initView() {
        /**
         * 定位方式
         */
        location = (ImageView) mView.findViewById(R.id.iv_location);
        location.setOnClickListener(this);
        /**
         * 指南针
         */
        compass = (ImageView) mView.findViewById(R.id.iv_compass);
        // The compass icon is kept hidden in this bar.
        compass.setVisibility(View.GONE);
        /**
         * 切换地图
         */
        maptype = (ImageView) mView.findViewById(R.id.iv_maptype);
        /**
         * 地图选择PopupWindow
         */
        mpView = ScreenAdapterUtils.getInstance(mContext, 1920, 1080).adapterViewW(R.layout.popupwindow_map_maptype);
        // The index mapping used by the popup listener and by selectMaptype is fl_maptype_normal
        // 0, fl_maptype_hybrid 1 and fl_maptype_satellite 2.
        maptype_2d = (FrameLayout) mpView.findViewById(R.id.fl_maptype_normal);
        maptype_3d = (FrameLayout) mpView.findViewById(R.id.fl_maptype_hybrid);
        maptype_satellite = (FrameLayout) mpView.findViewById(R.id.fl_maptype_satellite);
        // The popup is built here, and the map type button is wired inside showMapTypePop, so
        // mapTypePop already exists before that button can be clicked.
        showMapTypePop();
    }

    /**
     * 地图类型PopupWindow
     */
    private void showMapTypePop() {
        // One popup instance is reused for every opening; onClick only positions and shows it.
        mapTypePop = new PopupWindow(mpView);
        mapTypePop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mapTypePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mapTypePop.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside the popup
        // dismiss it.
        mapTypePop.setBackgroundDrawable(new BitmapDrawable());
        mapTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any path (an item pick, an outside touch or onDestroyView) swaps
                // the pressed icon set in onClick back to the normal one.
                FlightRecordMapRightStateBarFragment.this.maptype.setImageResource(R.mipmap.iv_maptype);
            }
        });
        View.OnClickListener mapTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.fl_maptype_hybrid:
                        // Each case saves and highlights the index, switches the map fragment to
                        // the same index, and then closes the popup.
                        selectMaptype(1);
                        ixtetoFlightRecordMapActivity.getFlightRecordMapFragment().selectMapType(1);
                        mapTypePop.dismiss();
                        break;
                    case R.id.fl_maptype_normal:
                        selectMaptype(0);
                        ixtetoFlightRecordMapActivity.getFlightRecordMapFragment().selectMapType(0);
                        mapTypePop.dismiss();
                        break;
                    case R.id.fl_maptype_satellite:
                        selectMaptype(2);
                        ixtetoFlightRecordMapActivity.getFlightRecordMapFragment().selectMapType(2);
                        mapTypePop.dismiss();
                    default:
                        break;
                }
            }
        };
        maptype_2d.setOnClickListener(mapTypeListener);
        maptype_3d.setOnClickListener(mapTypeListener);
        maptype_satellite.setOnClickListener(mapTypeListener);
        // The map type button goes to this fragment's onClick, which opens the popup.
        maptype.setOnClickListener(this);
        /**
         * 循环切换内容视图的系统UI可见性标志
         */
        if (mapTypePop.isShowing()) {
            View view = mapTypePop.getContentView();
            int uiOptions = view.getSystemUiVisibility();
            if (uiOptions == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (uiOptions == View.SYSTEM_UI_FLAG_VISIBLE) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else if (uiOptions == View.SYSTEM_UI_FLAG_LOW_PROFILE) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes attachment fail at once with a ClassCastException when the host lacks
            // the listener, so mListener is set for every attached fragment.
            mListener = (OnMapRightStateBarFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Saves the index with the application context, then marks exactly one of the three items
     * selected; for example, 2 selects only the satellite item. An index other than 0 to 2 is
     * still saved but leaves the selection states unchanged.
     */
    public void selectMaptype(int position) {
        MapSPUtil.saveMapType(IxtetoConfigManager.instance().getAppContext(), position);
        if (position == 0) {
            maptype_2d.setSelected(true);
            maptype_3d.setSelected(false);
            maptype_satellite.setSelected(false);
        } else if (position == 1) {
            maptype_2d.setSelected(false);
            maptype_3d.setSelected(true);
            maptype_satellite.setSelected(false);
        } else if (position == 2) {
            maptype_2d.setSelected(false);
            maptype_3d.setSelected(false);
            maptype_satellite.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears of every click first, including the ids this method then handles
        // itself.
        if (mListener != null) {
            mListener.onOnMapRightStateBarFragmentInteraction(v.getId());
        }
        switch (v.getId()) {
            case R.id.iv_location:
                ixtetoFlightRecordMapActivity.updateDroneLocation();
                break;
            case R.id.iv_maptype:  //切换地图
                //设置图标选中图片
                maptype.setImageResource(R.mipmap.iv_maptype_press);
                // The popup is offset up and to the left of the button by -950 and -120 on the
                // 1920x1080 basis, scaled to the screen. With both scales at 0.5, the offsets
                // become -475 and -60 pixels, and the int cast truncates toward zero.
                float mWidthScale = ScreenAdapterUtils.getInstance(mContext, 1920, 1080).getWidthScale();
                float mHeightScale = ScreenAdapterUtils.getInstance(mContext, 1920, 1080).getHeightScale();
                mapTypePop.showAsDropDown(maptype, (int) (-950 * mWidthScale), (int) (-120 * mHeightScale));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view is torn down keeps the popup from outliving its anchor, and
        // it also runs the icon reset.
        if (mapTypePop != null && mapTypePop.isShowing()) {
            mapTypePop.dismiss();
        }
        super.onDestroyView();
    }

    public interface OnMapRightStateBarFragmentInteractionListener {
        void onOnMapRightStateBarFragmentInteraction(int id);
    }
}
