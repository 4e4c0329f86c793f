/*
 * Places, queries and removes mission fragments in the fragment_mission_container slot, finding
 * the current one by its tag: OrbitFragment, WaypointFragment or FollowFragment. startMission
 * either opens a fresh editing fragment or, when the one-shot missionExecute flag is set, an
 * executing one through startMissionExecute, and updates the map fragment to match. The query and
 * cancel methods check the tags in the fixed order orbit, waypoint, follow and act on the first
 * match. Each created fragment gets a forwarding listener that relays mission events to whatever
 * listener is set on this manager at that moment.
 */
package com.ixteto.modelb.view.aircraft.intercept;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.fragment.MapFragment;
import com.ixteto.modelb.view.aircraft.fragment.mission.FollowFragment;
import com.ixteto.modelb.view.aircraft.fragment.mission.OrbitFragment;
import com.ixteto.modelb.view.aircraft.fragment.mission.WaypointFragment;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.view.map.OnMissionListener;

public class InterceptMissionManager {

    /**
     * Target of the forwarding listeners; it may be set or replaced after fragments exist, and
     * while it is null, events are dropped.
     */
    private OnMissionListener onMissionListener;
    public InterceptMissionManager() {
        
    }

    public Fragment getMissionFragment(FragmentManager fm) {
        // The first tag found wins, so an orbit fragment hides any waypoint or follow fragment;
        // returns null when none of the three is found.
        Fragment mMissionFragment = fm.findFragmentByTag("OrbitFragment");
        if (mMissionFragment == null) {
            mMissionFragment = fm.findFragmentByTag("WaypointFragment");
            if (mMissionFragment == null) {
                mMissionFragment = fm.findFragmentByTag("FollowFragment");
            }
        }
        return mMissionFragment;
    }

    public void startMission(FragmentManager fm, ModuleType moduleType, MapFragment mapFragment) {
        switch (moduleType) {
            case ORBIT:
                // For ORBIT and WAYPOINT the flag picks the executing path and is reset right
                // after, so only the next start executes; FOLLOW neither reads nor resets it.
                if (missionExecute) {
                    startMissionExecute(fm, moduleType);
                    missionExecute = false;
                    mapFragment.isMissionExecute(true);
                    mapFragment.isEnterMission(true);
                    mapFragment.showMapWidgetView();

                } else {
                    // Editing path: no Execute argument is set, and the map fragment is told it is
                    // in a mission but not executing.
                    OrbitFragment orbitFragment = new OrbitFragment();
                    orbitFragment.startOrbitExitListener();
                    // replace swaps out whatever mission fragment sits in the container, so only
                    // one is shown at a time. commitAllowingStateLoss lets this run after state is
                    // saved, at the cost of the change being lost on restore.
                    fm.beginTransaction().replace(R.id.fragment_mission_container, orbitFragment, "OrbitFragment").commitAllowingStateLoss();

                    orbitFragment.setOnMissionListener(createNewOnMissionListener());
                    mapFragment.isMissionExecute(false);
                    mapFragment.isEnterMission(true);
                    mapFragment.showMapWidgetView();
                }
                break;
            case FOLLOW:
                // FOLLOW takes the same path whether or not the execute flag is set, and leaves
                // the map fragment unchanged.
                FollowFragment followFragment = new FollowFragment();
                fm.beginTransaction().replace(R.id.fragment_mission_container, followFragment, "FollowFragment").commitAllowingStateLoss();
                followFragment.setOnMissionListener(createNewOnMissionListener());
                break;
            case WAYPOINT:
                if (missionExecute) {
                    startMissionExecute(fm, moduleType);
                    missionExecute = false;
                    mapFragment.isMissionExecute(true);
                    mapFragment.isEnterMission(true);
                    mapFragment.showMapWidgetView();

                } else {
                    WaypointFragment waypointFragment = new WaypointFragment();
                    waypointFragment.startWaypointExitListener();
                    waypointFragment.setOnMissionListener(createNewOnMissionListener());
                    fm.beginTransaction().replace(R.id.fragment_mission_container, waypointFragment, "WaypointFragment").commitAllowingStateLoss();
                    mapFragment.isMissionExecute(false);
                    mapFragment.isEnterMission(true);
                    mapFragment.showMapWidgetView();
                }
                break;
        }
    }

    public void startMissionExecute(FragmentManager fm, ModuleType moduleType) {
        // Builds the same fragments as startMission, but ORBIT and WAYPOINT receive an Execute
        // argument of true; FOLLOW is built exactly as in startMission.
        switch (moduleType) {
            case ORBIT:
                OrbitFragment orbitFragment = new OrbitFragment();
                Bundle orbitData = new Bundle();
                // Arguments are set before the commit, while the fragment is not yet added.
                orbitData.putBoolean("Execute", true);
                orbitFragment.setArguments(orbitData);
                orbitFragment.startOrbitExitListener();
                fm.beginTransaction().replace(R.id.fragment_mission_container, orbitFragment, "OrbitFragment").commitAllowingStateLoss();
                orbitFragment.setOnMissionListener(createNewOnMissionListener());
                break;
            case FOLLOW:
                FollowFragment followFragment = new FollowFragment();
                fm.beginTransaction().replace(R.id.fragment_mission_container, followFragment, "FollowFragment").commitAllowingStateLoss();
                followFragment.setOnMissionListener(createNewOnMissionListener());
                break;
            case WAYPOINT:
                WaypointFragment waypointFragment = new WaypointFragment();
                Bundle waypointData = new Bundle();
                waypointData.putBoolean("Execute",true);
                waypointFragment.setArguments(waypointData);
                waypointFragment.startWaypointExitListener();
                waypointFragment.setOnMissionListener(createNewOnMissionListener());
                fm.beginTransaction().replace(R.id.fragment_mission_container, waypointFragment, "WaypointFragment").commitAllowingStateLoss();
                break;
        }
    }

    public void exitMission(FragmentManager fm) {

        // Removes each of the three tags that is present, each in its own transaction, so any
        // extra mission fragment is removed too.
        Fragment orbitFragment = fm.findFragmentByTag("OrbitFragment");
        if (orbitFragment != null) {
            fm.beginTransaction().remove(orbitFragment).commitAllowingStateLoss();

        }
        Fragment followFragment = fm.findFragmentByTag("FollowFragment");
        if (followFragment != null) {
            fm.beginTransaction().remove(followFragment).commitAllowingStateLoss();

        }
        Fragment waypointFragment = fm.findFragmentByTag("WaypointFragment");
        if (waypointFragment != null) {
            fm.beginTransaction().remove(waypointFragment).commitAllowingStateLoss();

        }

    }


    public boolean isMissionTaskRunning(FragmentManager fragmentManager) {
        // Starts at true, so when none of the three fragments is found the method reports a
        // running task; for example, an empty container returns true.
        boolean isExecuted = true;
        Fragment mMissionFragment = fragmentManager.findFragmentByTag("OrbitFragment");
        if (mMissionFragment != null && mMissionFragment instanceof OrbitFragment) {
            OrbitFragment orbitFragment = (OrbitFragment) mMissionFragment;
            // Later tags are only checked when the earlier one is absent.
            isExecuted = orbitFragment.isOrbitExecuted();
        } else {
            mMissionFragment = fragmentManager.findFragmentByTag("WaypointFragment");
            if (mMissionFragment != null && mMissionFragment instanceof WaypointFragment) {
                WaypointFragment waypointFragment = (WaypointFragment) mMissionFragment;
                isExecuted = waypointFragment.isWaypointExecuted();
            } else {
                mMissionFragment = fragmentManager.findFragmentByTag("FollowFragment");
                if (mMissionFragment != null && mMissionFragment instanceof FollowFragment) {
                    FollowFragment followFragment = (FollowFragment) mMissionFragment;
                    isExecuted = followFragment.isFollowExecuted();
                }
            }
        }

        return isExecuted;
    }

    public void cancelRunningMissionTask(FragmentManager manager) {
        // Sends the exit command to the first of the orbit or waypoint fragments found.
        Fragment mMissionFragment = manager.findFragmentByTag("OrbitFragment");
        if (mMissionFragment != null && mMissionFragment instanceof OrbitFragment) {
            OrbitFragment orbitFragment = (OrbitFragment) mMissionFragment;
            orbitFragment.sendExitOrbitCmd();
        } else {

            mMissionFragment = manager.findFragmentByTag("WaypointFragment");
            if (mMissionFragment != null && mMissionFragment instanceof WaypointFragment) {
                WaypointFragment waypointFragment = (WaypointFragment) mMissionFragment;
                waypointFragment.sendExitWaypointCmd();
            } else {

                mMissionFragment = manager.findFragmentByTag("FollowFragment");
                if (mMissionFragment != null && mMissionFragment instanceof FollowFragment) {
                }
            }
        }
    }

    public boolean isMissionTaskAdvancedEditing(FragmentManager manager) {
        // Defaults to false, so no mission fragment means not editing; otherwise the first
        // fragment found in the usual tag order answers.
        boolean isAdvancedEditing = false;
        Fragment mMissionFragment = manager.findFragmentByTag("OrbitFragment");
        if (mMissionFragment != null && mMissionFragment instanceof OrbitFragment) {
            OrbitFragment orbitFragment = (OrbitFragment) mMissionFragment;
            isAdvancedEditing = orbitFragment.isOrbitAdvancedEditing();
        } else {
            mMissionFragment = manager.findFragmentByTag("WaypointFragment");
            if (mMissionFragment != null && mMissionFragment instanceof WaypointFragment) {
                WaypointFragment waypointFragment = (WaypointFragment) mMissionFragment;
                isAdvancedEditing = waypointFragment.isWaypointAdvancedEditing();
            } else {
                mMissionFragment = manager.findFragmentByTag("FollowFragment");
                if (mMissionFragment != null && mMissionFragment instanceof FollowFragment) {
                    FollowFragment followFragment = (FollowFragment) mMissionFragment;
                    isAdvancedEditing = followFragment.isFollowAdvancedEditing();
                }
            }
        }
        return isAdvancedEditing;
    }

    /**
     * One-shot flag set through setMissionExecute and cleared by the ORBIT and WAYPOINT branches
     * of startMission once they use it.
     */
    private boolean missionExecute = false;

    /**
     * Must be called before startMission for the executing path to be taken.
     */
    public void setMissionExecute(boolean missionExecute) {
        this.missionExecute = missionExecute;
    }

    public void onResume(FragmentManager manager) {
        // Calls onResume directly on the orbit or waypoint fragment, whichever is found first.
        Fragment mMissionFragment = manager.findFragmentByTag("OrbitFragment");
        if (mMissionFragment != null && mMissionFragment instanceof OrbitFragment) {
            mMissionFragment.onResume();
        } else {
            mMissionFragment = manager.findFragmentByTag("WaypointFragment");
            if (mMissionFragment != null && mMissionFragment instanceof WaypointFragment) {
                mMissionFragment.onResume();
            } else {
                mMissionFragment = manager.findFragmentByTag("FollowFragment");
                if (mMissionFragment != null && mMissionFragment instanceof FollowFragment) {
                }
            }
        }


    }

    public void setOnMissionListener(OnMissionListener onMissionListener){
        this.onMissionListener = onMissionListener;
    }

    private OnMissionListener createNewOnMissionListener(){
        // Each fragment gets its own wrapper that reads onMissionListener at event time. A
        // listener set later therefore still receives events from fragments created earlier, and a
        // null listener just drops them.
        return new OnMissionListener() {
            @Override
            public void onSwitchInterceptState(InterceptState preState,WindowStatus windowStatus) {
                if (onMissionListener != null)
                    onMissionListener.onSwitchInterceptState(preState,windowStatus);
            }

            @Override
            public void onMissionStart() {
                if (onMissionListener != null)
                    onMissionListener.onMissionStart();
            }

            @Override
            public void onMissionExit() {
                if (onMissionListener != null)
                    onMissionListener.onMissionExit();
            }
        };
    }

}
