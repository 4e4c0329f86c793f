/*
 * Maps a mission object to a new manager for that kind of mission. Each typed overload builds its
 * manager around the status object returned by FlyControllerStatusInternalParser.getInstance_().
 * The mission argument only picks the overload; its contents are not read. The IxtetoMission
 * overload tests the runtime type and casts, so each call lands on one of the typed overloads.
 * Every call returns a fresh manager instance rather than reusing one.
 */
package com.ixteto.internal.mission.evo;

import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.cruiser.CruiserWaypointMission;
import com.ixteto.common.mission.evo.EvoFollowMission;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.common.mission.evo.EvoTrackingMission;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.mission.evo.ImageStabilityMission;
import com.ixteto.common.mission.evo.OneShotVideoMission;
import com.ixteto.common.mission.evo.TripodMission;
import com.ixteto.common.mission.modelc.ModelcTrackingMission;
import com.ixteto.internal.mission.cruiser.CruiserWaypointMissionManager;
import com.ixteto.internal.mission.modelc.ImageStabilityMissionManager;
import com.ixteto.internal.mission.modelc.ModelcTrackingMissionManager;
import com.ixteto.internal.mission.modelc.OneShotVideoMissionManager;
import com.ixteto.internal.mission.modelc.TripodMissionManager;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser.FlyControllerStatusInternalParser;

public class MissionManagerFactory20 {

    /**
     * Java picks among these overloads by the argument's declared type at compile time. A value
     * declared as IxtetoMission goes to the dispatching method at the bottom instead.
     */
    public static EvoFollowMissionManager createMissionManager(EvoFollowMission mission) {
        // The mission parameter is not read, so even a null mission of this declared type still
        // yields a manager.
        return new EvoFollowMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }
    public static EvoOrbitMissionManager createMissionManager(EvoOrbitMission mission){
        return new EvoOrbitMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }
    public static OneShotVideoMissionManager createMissionManager(OneShotVideoMission mission){
        return new OneShotVideoMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }
    public static TripodMissionManager createMissionManager(TripodMission mission){
        return new TripodMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }
    public static ImageStabilityMissionManager createMissionManager(ImageStabilityMission mission){
        return new ImageStabilityMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }
    public static EvoWaypointMissionManager createMissionManager(EvoWaypointMission mission){
        return new EvoWaypointMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }

    /**
     * Evo and Modelc tracking missions have separate overloads and separate manager classes, and
     * the dispatcher below tests EvoTrackingMission before ModelcTrackingMission.
     */
    public static EvoTrackingMissionManager createMissionManager(EvoTrackingMission mission) {
        return new EvoTrackingMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }

    public static ModelcTrackingMissionManager createMissionManager(ModelcTrackingMission mission) {
        return new ModelcTrackingMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }

    public static CruiserWaypointMissionManager createMissionManager(CruiserWaypointMission mission) {
        return new CruiserWaypointMissionManager(FlyControllerStatusInternalParser.getInstance_());
    }

    /**
     * Chooses the manager by the mission's runtime type, for callers that only hold an
     * IxtetoMission. Returns null for a null mission or for any type not listed, so callers must
     * check the result.
     */
    public static MissionManager createMissionManager(IxtetoMission mission)
    {

        MissionManager missionManager = null;
        // Branches are tested from top to bottom and the first match wins. If one of these mission
        // types extends another, moving a branch changes which manager such a mission gets.
        if (mission instanceof EvoTrackingMission) {
            // The cast makes this call bind to the typed overload. Without it, the argument's
            // declared type would still be IxtetoMission, and the call would recurse into this
            // method forever.
            missionManager = createMissionManager((EvoTrackingMission) mission);
        } else if (mission instanceof ModelcTrackingMission) {
            missionManager = createMissionManager((ModelcTrackingMission)mission);
        } else if(mission instanceof EvoFollowMission){
            missionManager = createMissionManager((EvoFollowMission)mission);
        }else if(mission instanceof EvoOrbitMission){
            missionManager = createMissionManager((EvoOrbitMission)mission);
        }else if(mission instanceof EvoWaypointMission){
            missionManager = createMissionManager((EvoWaypointMission)mission);
        }else if(mission instanceof CruiserWaypointMission){
            missionManager = createMissionManager((CruiserWaypointMission)mission);
        }else if(mission instanceof OneShotVideoMission){
            missionManager = createMissionManager((OneShotVideoMission)mission);
        }else if(mission instanceof TripodMission){
            missionManager = createMissionManager((TripodMission)mission);
        }else if(mission instanceof ImageStabilityMission){
            missionManager = createMissionManager((ImageStabilityMission)mission);
        }
        // The result is typed only as MissionManager, so calling a manager-specific method needs a
        // cast back to the concrete class.
        return missionManager;
    }
}
