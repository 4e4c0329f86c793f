/*
 * Drives the screen flow of a follow mission. A start panel is shown first, and pressing start
 * sends the start command, turns on follow-line updates and swaps in the execution panel. The
 * execution panel passes face-me, pause/resume and exit actions to the request manager inherited
 * from the base fragment, and exit goes through a confirmation dialog. Leaving the mode, whether
 * from the start panel's close button, the dialog or an aircraft notification, goes through
 * exitFollowModeView. That method stops line updates, clears map data and tells the mission
 * listener. Aircraft enter and exit notifications are acted on only after startFollowExitListener
 * has installed the tracking listener.
 */
package com.ixteto.modelb.view.aircraft.fragment.mission;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.VisualDialogToast;
import com.ixteto.modelb.view.aircraft.widget.mission.FollowExecuteView;
import com.ixteto.modelb.view.aircraft.widget.mission.FollowStartView;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.view.map.MapBaseFragment;
import com.ixteto.modelblib.view.map.OnMissionListener;

public class FollowFragment extends MapBaseFragment<MapPresenter.FollowMapRequest> implements MapPresenter.FollowMapUi {

    public static final String TAG = "FollowFragment";

    private FrameLayout titleContainer;
    private FrameLayout contentContainer;
    private FrameLayout bottomContainer;
    private ViewGroup containerView;
    private LayoutInflater inflater;
    private OnMissionListener onMissionListener;

    private FollowStartView followStartView;
    private FollowExecuteView followExecutedView;
    /**
     * Set to true when the execution panel is shown and read back through isFollowExecuted;
     * nothing here sets it back to false.
     */
    private boolean followExecuted;
    /**
     * Stays null until startFollowExitListener runs, so follow-mode notifications that arrive
     * before then are dropped.
     */
    private FollowExitListener followExitListener;

    public void setOnMissionListener(OnMissionListener onMissionListener) {
        this.onMissionListener = onMissionListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_gps_follow_content, container, false);
        containerView = view.findViewById(R.id.follow_view_container);
        // Both panels are built up front, so showDistanceToAircraft can update either one without
        // checking which is attached.
        followStartView = new FollowStartView(container.getContext());
        followExecutedView = new FollowExecuteView(container.getContext());

        followStartView.setFollowStartViewListener(new FollowStartView.FollowStartViewListener() {
            @Override
            public void onCloseClick() {
                exitFollowModeView();
            }

            @Override
            public void onStartClick() {
                // Without a request manager the commands are skipped, but the panel switch below
                // still happens.
                if (mRequestManager != null) {
                    mRequestManager.sendStartCmd();
                    mRequestManager.enableFollowLineUpdate(true);
                }
                showExecuteView();
            }
        });
        containerView.addView(followStartView);
        return view;
    }


    private void showExecuteView() {

        followExecuted = true;
        // Removing the start panel hides it and also detaches the execution panel if it is already
        // shown. An Android view that has a parent cannot be added again, so a second call
        // re-attaches the same panel without error.
        containerView.removeAllViews();
        followExecutedView.setFollowExecuteListener(new FollowExecuteView.FollowExecuteListener() {
            @Override
            public void onFaceMeClick() {
                if (mRequestManager != null) {
                    mRequestManager.sendFaceMeCmd();
                }
            }

            @Override
            public void onExitClick() {
                showFollowModelExitDialog();
            }

            @Override
            public void onPauseClick() {
                if (mRequestManager != null) {
                    // Pause works as a toggle based on the current fly mode: FOLLOW_FOLLOW sends
                    // pause, FOLLOW_HOLD sends resume, and any other mode sends nothing.
                    if (mRequestManager.getFlymode().equals(FlyMode.FOLLOW_FOLLOW)) {
                        mRequestManager.sendPauseCmd();
                    }
                    if (mRequestManager.getFlymode().equals(FlyMode.FOLLOW_HOLD)) {
                        mRequestManager.sendResumeCmd();
                    }
                }
            }
        });
        containerView.addView(followExecutedView);
    }


    @Override
    public void onFlyModeUpdate(FlyMode flyMode) {

    }

    @Override
    public void showDistanceToAircraft(String distanceStr) {
        // Distance text goes to both panels, so the visible one shows it and the hidden one is
        // already current when it is swapped in.
        if (followStartView != null) {
            followStartView.showDistanceToAircraft(distanceStr);
        }

        if (followExecutedView != null) {
            followExecutedView.showDistanceToAircraft(distanceStr);
        }
    }

    @Override
    public void enterExecuteView() {
        showExecuteView();
    }

    @Override
    public void exitFollowModeView() {
        // Several exit paths share this method. It never sends the exit command itself; only the
        // dialog's confirm button does that before calling here.
        if (mRequestManager != null) {
            mRequestManager.enableFollowLineUpdate(false);
            mRequestManager.clearFollowMapData();
        }
        if (onMissionListener != null) {
            onMissionListener.onMissionExit();
        }
    }

    @Override
    public void startFollowExitListener() {
        followExitListener = new FollowExitListener() {
            // Records whether an enter notification has been seen, so an exit notification without
            // a prior enter does not close the view.
            private boolean isGPSFollow = false;

            @Override
            public void enterGPSFollow() {
                isGPSFollow = true;
            }

            @Override
            public boolean isGPSFollow() {
                return isGPSFollow;
            }

            @Override
            public void exitGPSFollow() {
                if (isGPSFollow()) {
                    // Clearing the flag before exiting makes repeated exit notifications close the
                    // view at most once per enter.
                    isGPSFollow = false;
                    exitFollowModeView();
                }
            }
        };

    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {
        // Notification types other than follow enter and follow exit are ignored.
        switch (type) {
            case AIRCRAFT_FOLLOW_MODE_ENTER:
                if (followExitListener != null) {
                    followExitListener.enterGPSFollow();
                }
                break;
            case AIRCRAFT_FOLLOW_MODE_EXIT:
                if (followExitListener != null) {
                    followExitListener.exitGPSFollow();
                }
                break;
            default:
                break;
        }


    }

    public boolean isFollowAdvancedEditing() {
        // Always returns false.
        return false;
    }

    public boolean isFollowExecuted() {
        return followExecuted;
    }


    public interface FollowExitListener {
        void enterGPSFollow();

        boolean isGPSFollow();

        void exitGPSFollow();
    }


    public void showFollowModelExitDialog() {
        // The second button is the confirm action. The first button is hidden with empty text, and
        // the third, labelled cancel, has an empty handler here.
        VisualDialogToast trackingDialogToast = new VisualDialogToast(getContext(), new VisualDialogToast.OnDialogClickListener() {
            @Override
            public void onClickView1() {

            }

            @Override
            public void onClickView2() {
                if (mRequestManager != null) {
                    // The exit command goes to the aircraft before the local teardown, and the
                    // teardown still runs when no request manager is attached.
                    mRequestManager.sendExitCmd();
                }
                exitFollowModeView();
            }

            @Override
            public void onClickView3() {

            }
        });

        trackingDialogToast.setTextViewTitle(ResourcesUtils.getString(R.string.follow_exit_dialog_title));
        trackingDialogToast.setTextView1("", View.INVISIBLE);
        trackingDialogToast.setTextView2(ResourcesUtils.getString(R.string.tracking_exit_flight_mode), View.VISIBLE);
        trackingDialogToast.setTextView3(ResourcesUtils.getString(R.string.cancel), View.VISIBLE);
        trackingDialogToast.show();

    }


}
