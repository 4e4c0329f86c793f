/*
 * Builds a full-screen translucent dialog that offers three map types, two persisted switches and
 * a button to clear the flight route. The constructor inflates the layout and wires every control.
 * The switches read and write their state through MapSPUtil with the app context, and the clear
 * button asks for confirmation before calling the given MapRequest. Callers then attach one click
 * listener for all map-type views with setMapTypeChangeListener, mark the current type with
 * setMapTypeSelected and call showDialog. A tap on the background closes the dialog.
 */
package com.ixteto.modelb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.util.MapSPUtil;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MapTypeChoiceDialog {


    private final Dialog dialog;
    private final View view;
    private final ImageView map_normal_iv;
    private final TextView map_normal_tv;
    private final ImageView map_hybrid_iv;
    private final TextView map_hybrid_tv;
    private final ImageView map_gps_iv;
    private final TextView map_gps_tv;


    public MapTypeChoiceDialog(final Context context, MapPresenter.MapRequest mRequestManager) {

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        view = View.inflate(context, R.layout.map_type_choice_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus, so the window
        // underneath keeps focus while the dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // A tap on the root view that no child handles dismisses the dialog.
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        map_normal_iv = view.findViewById(R.id.map_normal_iv);
        map_normal_tv = view.findViewById(R.id.map_normal_tv);
        map_hybrid_iv = view.findViewById(R.id.map_hybrid_iv);
        map_hybrid_tv = view.findViewById(R.id.map_hybrid_tv);
        map_gps_iv = view.findViewById(R.id.map_gps_iv);
        // The GPS entry starts highlighted with its pressed icon and blue text until
        // setMapTypeSelected is called with a valid type.
        map_gps_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
        map_gps_tv = view.findViewById(R.id.map_gps_tv);
        map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));

        final IxtetoSlidingSwitch showFlyRouteSs = view.findViewById(R.id.show_flight_route_switch);
        // Each switch loads its state from preferences before its listener is attached.
        showFlyRouteSs.setState(MapSPUtil.getShowFlyRoute(IxtetoConfigManager.instance().getAppContext()));
        showFlyRouteSs.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean checked, boolean isCodeChange) {
                // Only user toggles are saved. Changes reported as code-driven are ignored, so
                // setting the state does not write it back.
                if (!isCodeChange) {
                    MapSPUtil.setShowFlyRoute(IxtetoConfigManager.instance().getAppContext(), checked);
                }
            }
        });

        final IxtetoSlidingSwitch calibrateSs = view.findViewById(R.id.calibrate_coordinate_switch);
        calibrateSs.setState(MapSPUtil.isUseMapRectify(IxtetoConfigManager.instance().getAppContext()));
        calibrateSs.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean checked, boolean isCodeChange) {
                if (!isCodeChange) {
                    MapSPUtil.saveUseMapRectify(IxtetoConfigManager.instance().getAppContext(), checked);
                }
            }
        });

        final View clear_flight_route = view.findViewById(R.id.clear_flight_route_btn);
        clear_flight_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new two-button confirmation is built on every tap, and only its OK button
                // clears the route.
                final NotificationDialog confirmDialog = new NotificationDialog(context, R.layout.common_dialog_notification_two_button);
                confirmDialog.setTitle(R.string.question)
                        .setTitleType(NotificationDialog.NotificationDialogType.Confirm)
                        .setContent(R.string.confirm_clean_air_line)
                        .setOkClickListener(R.string.button_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismissDialog();
                                // With no MapRequest the confirmation still appears, but
                                // confirming only closes it.
                                if (mRequestManager != null) {
                                    mRequestManager.clearFlyRoute();
                                }
                            }
                        }).setCancelClickListener(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismissDialog();
                    }
                });
                if (!confirmDialog.isShowing()) {
                    confirmDialog.showDialog();
                }
            }
        });

    }


    /**
     * One listener serves both the icon and the label of each map type, so it has to tell the
     * types apart from the clicked view, for example by its id.
     */
    public void setMapTypeChangeListener(View.OnClickListener mapTypeChangeListener) {
        map_normal_iv.setOnClickListener(mapTypeChangeListener);
        map_normal_tv.setOnClickListener(mapTypeChangeListener);
        map_hybrid_iv.setOnClickListener(mapTypeChangeListener);
        map_hybrid_tv.setOnClickListener(mapTypeChangeListener);
        map_gps_iv.setOnClickListener(mapTypeChangeListener);
        map_gps_tv.setOnClickListener(mapTypeChangeListener);
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * Runs on every dismissal, including one caused by a tap on the background.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }


    /**
     * 类型：0 普通地图 1 混合地图 2 GPS原始地图
     */
    public void setMapTypeSelected(int type) {
        // The chosen type gets blue text and its pressed icon, while the other two go back to
        // black text and their selector icons. For example, type 1 highlights only the hybrid
        // entry.
        switch (type) {
            case 0:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_normal_iv.setImageResource(R.mipmap.mission_map_normal_map_press);
                map_hybrid_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                map_gps_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                break;
            case 1:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_normal_iv.setImageResource(R.drawable.mission_map_normal_map_selector);
                map_hybrid_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
                map_gps_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                break;
            case 2:
                map_normal_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_hybrid_tv.setTextColor(ResourcesUtils.getColor(R.color.black));
                map_gps_tv.setTextColor(ResourcesUtils.getColor(R.color.blue));
                map_normal_iv.setImageResource(R.drawable.mission_map_normal_map_selector);
                map_hybrid_iv.setImageResource(R.drawable.mission_map_gps_map_selector);
                map_gps_iv.setImageResource(R.mipmap.mission_map_gps_map_press);
                break;
            // Any other value leaves the current highlight as it is, including the GPS default set
            // in the constructor.
            default:
                break;
        }

    }

}
