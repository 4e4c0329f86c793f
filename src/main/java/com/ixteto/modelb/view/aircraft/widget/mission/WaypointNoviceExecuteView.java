/*
 * Hosts the pause/continue and exit controls shown while a waypoint mission runs in novice mode. A
 * pause tap goes straight to the registered listener. An exit tap first opens a confirmation
 * dialog, and the listener's exitClick fires only after the user confirms. The button does not
 * change its own look: the caller reports the current flight mode through updateWaypointStatus.
 * Taps made before setListener is called are dropped.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.util.ResourcesUtils;

public class WaypointNoviceExecuteView extends FrameLayout {
    /**
     * Null until setListener is called; every callback checks it, so a tap with no listener does
     * nothing.
     */
    private WaypointNoviceExecuteViewListener waypointNoviceExecuteViewListener;
    private TextView exitTv;
    private TextView pauseTv;

    public WaypointNoviceExecuteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointNoviceExecuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaypointNoviceExecuteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout directly to this FrameLayout, and the
        // returned view is this same view, so the lookups below find the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.orbit_novice_execute_view, this);
        pauseTv = (TextView) view.findViewById(R.id.orbit_pause_tv);
        // The pause tap only notifies the listener. The button's colours and text change only when
        // updateWaypointStatus is called with the new mode.
        pauseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waypointNoviceExecuteViewListener != null) {
                    waypointNoviceExecuteViewListener.pauseClick();
                }
            }
        });
        exitTv = (TextView) view.findViewById(R.id.orbit_exit_tv);
        exitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaypointExitDialog();
            }
        });
    }

    /**
     * Builds a fresh dialog on each call. Exit reaches the listener only through the OK button;
     * cancel just dismisses.
     */
    public void showWaypointExitDialog() {
        final NotificationDialog notificationDialog = new NotificationDialog(getContext(), R.layout.common_dialog_notification_no_title);
        notificationDialog.setOkClickListener(R.string.exit, new OnClickListener() {

            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
                if (waypointNoviceExecuteViewListener != null) {
                    waypointNoviceExecuteViewListener.exitClick();
                }
            }

        });
        // The OK button's text is recoloured after the content is set, so the exit action stands
        // out from cancel.
        notificationDialog.setContent(R.string.waypoint_exit_content);
        ((TextView)notificationDialog.getContentView(R.id.tv_ok)).setTextColor(ResourcesUtils.getColor(R.color.red_auto_pilot_text));
        notificationDialog.setCancelClickListener(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismissDialog();
            }
        });
        notificationDialog.show();
    }

    /**
     * Only two modes restyle the button: WAYPOINT_MODE shows a yellow pause button with black
     * text, and WAYPOINT_MODE_HOLD shows a green continue button with white text. Any other
     * FlyMode leaves the previous look in place.
     */
    public void updateWaypointStatus(FlyMode flyMode) {
        switch (flyMode) {
            case WAYPOINT_MODE:
                pauseTv.setBackgroundResource(R.drawable.shape_yellow_bg);
                pauseTv.setTextColor(ResourcesUtils.getColor(R.color.black));
                pauseTv.setText(R.string.upper_pause);
                break;
            case WAYPOINT_MODE_HOLD:
                pauseTv.setBackgroundResource(R.drawable.shape_green_bg);
                pauseTv.setTextColor(ResourcesUtils.getColor(R.color.white));
                pauseTv.setText(R.string.upper_continue);
                break;
        }
    }


    public void setListener(WaypointNoviceExecuteViewListener waypointNoviceExecuteViewListener) {
        this.waypointNoviceExecuteViewListener = waypointNoviceExecuteViewListener;
    }

    /**
     * exitClick arrives only after the dialog is confirmed. pauseClick arrives on every pause tap,
     * whatever state the button shows.
     */
    public interface WaypointNoviceExecuteViewListener {
        void exitClick();

        void pauseClick();
    }
}
