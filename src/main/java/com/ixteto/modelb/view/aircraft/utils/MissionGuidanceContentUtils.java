/*
 * Builds the localized texts, images and label lists for a mission guidance screen, chosen by
 * mission type and, for the stick labels and images, by the remote controller stick mode. Every
 * method is static, keeps no state and builds a fresh result on each call from the Resources it is
 * given. The two stick-label methods return four labels per stick for every supported combination.
 * getTopList supplies the left and right headings, getRcStickImage supplies two stick images, and
 * getBottomList supplies three closing instruction lines. A null mission type or stick mode throws
 * NullPointerException wherever it reaches a switch.
 */
package com.ixteto.modelb.view.aircraft.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;

import java.util.ArrayList;
import java.util.List;

public class MissionGuidanceContentUtils {

    /**
     * Each of the four enum values has a case, so the initial null can survive only for a constant
     * that is not in the switch; a null typeEnum throws NullPointerException when the switch reads
     * it.
     */
    public static Drawable getLearningCenterImage(MissionTypeEnum typeEnum, Resources resources){
        Drawable drawable = null;
        switch (typeEnum){
            case ORBIT:
                drawable = resources.getDrawable(R.mipmap.orbit_learning_center);
                break;
            case WAYPOINT:
                drawable = resources.getDrawable(R.mipmap.waypoint_learning_center);
                break;
            case TRACKING:
                drawable = resources.getDrawable(R.mipmap.tracking_learning_center);
                break;
            case VIEWPOINT:
                drawable = resources.getDrawable(R.mipmap.view_point_learning_center);
                break;
        }

        return drawable;
    }

    /**
     * This is the same per-type lookup for the learning-center text, with the empty string as the
     * fallback in place of the null used by getLearningCenterImage.
     */
    public static String getLearningCenterText(MissionTypeEnum typeEnum, Resources resources){
        String learningCenterStr = "";
        switch (typeEnum){
            case ORBIT:
                learningCenterStr = resources.getString(R.string.orbit_learning_center_text);
                break;
            case WAYPOINT:
                learningCenterStr = resources.getString(R.string.waypoint_learning_center_text);
                break;
            case TRACKING:
                learningCenterStr = resources.getString(R.string.tracking_learning_center_text);
                break;
            case VIEWPOINT:
                learningCenterStr = resources.getString(R.string.view_point_learning_center_text);
                break;
        }
        return learningCenterStr;
    }

    /**
     * Returns two instruction strings for ORBIT and WAYPOINT, and an empty list for TRACKING and
     * VIEWPOINT because they have no case here, so callers must handle a list of size zero.
     */
    public static List<String> getRcInstruction1(MissionTypeEnum typeEnum, Resources resources){
        List<String> rcInstruction = new ArrayList<>();
        switch (typeEnum){
            case ORBIT:
                rcInstruction.add(resources.getString(R.string.orbit_set_center_point_func));
                rcInstruction.add(resources.getString(R.string.orbit_previous_screen_func));
                break;
            case WAYPOINT:
                rcInstruction.add(resources.getString(R.string.waypoint_left_stick_func));
                rcInstruction.add(resources.getString(R.string.waypoint_right_stick_func));
                break;
        }

        return rcInstruction;
    }

    /**
     * Returns the two column headings, left command stick first and right second, and the result
     * is identical for every mission type.
     */
    public static List<String> getTopList(MissionTypeEnum type,Resources resources){
        List<String> strings = new ArrayList<>();
        strings.add(resources.getString(R.string.mission_guidance_left_command_stick));
        strings.add(resources.getString(R.string.mission_guidance_right_command_stick));
        return strings;
    }

    /**
     * left stick command
     * @param rcStickMode
     * @param missionType
     * @param resources
     * @return
     */
    public static List<String> getLeftStickList(RemoteControllerCommandStickMode rcStickMode ,MissionTypeEnum missionType, Resources resources){
        // Each combination of mission type and stick mode adds exactly four labels, so positions 0
        // to 3 are always filled for the four enum values. Where they are not blank, the first and
        // fourth labels form an opposite pair such as plus and minus or forward and backward, and
        // the middle two form a left and right pair. CHINA and JAPAN are matched explicitly and
        // every other mode takes the default branch. A null rcStickMode throws
        // NullPointerException because every mission type reaches the inner switch.
        List<String> strings = new ArrayList<>();
        switch (missionType){
            case ORBIT:
                //不同遥控输出模式
                switch (rcStickMode){
                   case CHINA:
                       strings.add(resources.getString(R.string.rc_orbit_radius_minus_text));
                       strings.add(resources.getString(R.string.rc_cw_text));
                       strings.add(resources.getString(R.string.rc_ccw_text));
                       strings.add(resources.getString(R.string.rc_orbit_radius_plus_text));
                       break;
                   case JAPAN:
                       strings.add(resources.getString(R.string.rc_orbit_radius_minus_text));
                       strings.add(resources.getString(R.string.rc_remote_left_text));
                       strings.add(resources.getString(R.string.rc_remote_right_text));
                       strings.add(resources.getString(R.string.rc_orbit_radius_plus_text));
                       break;
                   default:
                       // For ORBIT, TRACKING and VIEWPOINT, the default-mode list of this stick
                       // equals the CHINA-mode list of the right stick, and the reverse also
                       // holds. For example, default ORBIT here gives altitude plus, remote left,
                       // remote right and altitude minus, which is exactly what
                       // getRightStickList(CHINA, ORBIT) returns.
                       strings.add(resources.getString(R.string.rc_altitude_plus_text));
                       strings.add(resources.getString(R.string.rc_remote_left_text));
                       strings.add(resources.getString(R.string.rc_remote_right_text));
                       strings.add(resources.getString(R.string.rc_altitude_minus_text));
                       break;
               }
                break;
            case WAYPOINT:
                //不同遥控输出模式
                switch (rcStickMode){
                   case CHINA:
                       // Empty strings fill the first and fourth slots so the four-entry layout
                       // stays aligned; in CHINA and default mode the WAYPOINT speed labels appear
                       // on the right stick instead.
                       strings.add("");
                       strings.add(resources.getString(R.string.rc_remote_left_text));
                       strings.add(resources.getString(R.string.rc_remote_right_text));
                       strings.add("");
                       break;
                   case JAPAN:
                       // JAPAN moves both speed labels onto the left stick, which is why the JAPAN
                       // WAYPOINT case in getRightStickList contains only blanks.
                       strings.add(resources.getString(R.string.rc_speed_plus_text));
                       strings.add(resources.getString(R.string.rc_remote_left_text));
                       strings.add(resources.getString(R.string.rc_remote_right_text));
                       strings.add(resources.getString(R.string.rc_speed_minus_text));
                       break;
                   default:
                       strings.add("");
                       strings.add(resources.getString(R.string.rc_remote_left_text));
                       strings.add(resources.getString(R.string.rc_remote_right_text));
                       strings.add("");
                       break;
               }
                break;
            case TRACKING:
                //不同遥控输出模式
                switch (rcStickMode){
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                    case JAPAN:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                }
                break;
            // VIEWPOINT yields exactly the same labels as TRACKING for every stick mode.
            case VIEWPOINT:
                //不同遥控输出模式
                switch (rcStickMode){
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                    case JAPAN:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                }
                break;
        }
        return strings;
    }

    /***
     * 右侧遥杆的功能指令
     * @param rcStickMode
     * @param missionType
     * @param resources
     * @return
     */
    public static List<String> getRightStickList(RemoteControllerCommandStickMode rcStickMode ,MissionTypeEnum missionType, Resources resources){
        // Gives the right stick's labels under the same contract as getLeftStickList: four entries
        // for each of the four mission types, and the same NullPointerException on a null mode or
        // type.
        List<String> strings = new ArrayList<>();
        switch (missionType){
            case ORBIT:
                //不同遥控输出模式
                switch (rcStickMode){
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    case JAPAN:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_cw_text));
                        strings.add(resources.getString(R.string.rc_ccw_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_orbit_radius_minus_text));
                        strings.add(resources.getString(R.string.rc_cw_text));
                        strings.add(resources.getString(R.string.rc_ccw_text));
                        strings.add(resources.getString(R.string.rc_orbit_radius_plus_text));
                        break;
                }
                break;
            case WAYPOINT:
                //不同遥控输出模式
                switch (rcStickMode){
                    // Worked example: for (CHINA, WAYPOINT) this method yields [speed plus, "",
                    // "", speed minus] and getLeftStickList yields ["", remote left, remote right,
                    // ""], so speed labels appear only on the right stick.
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_speed_plus_text));
                        strings.add("");
                        strings.add("");
                        strings.add(resources.getString(R.string.rc_speed_minus_text));
                        break;
                    case JAPAN:
                        // All four slots are blank because JAPAN mode puts the speed labels on the
                        // left stick, yet the list still holds four entries.
                        strings.add("");
                        strings.add("");
                        strings.add("");
                        strings.add("");
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_speed_plus_text));
                        strings.add("");
                        strings.add("");
                        strings.add(resources.getString(R.string.rc_speed_minus_text));
                        break;
                }
                break;
            case TRACKING:
                //不同遥控输出模式
                switch (rcStickMode){
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    case JAPAN:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                }
                break;
            // This case matches the TRACKING case for each stick mode, label for label.
            case VIEWPOINT:
                //不同遥控输出模式
                switch (rcStickMode){
                    case CHINA:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_remote_left_text));
                        strings.add(resources.getString(R.string.rc_remote_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    case JAPAN:
                        strings.add(resources.getString(R.string.rc_altitude_plus_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_altitude_minus_text));
                        break;
                    default:
                        strings.add(resources.getString(R.string.rc_forward_text));
                        strings.add(resources.getString(R.string.rc_left_text));
                        strings.add(resources.getString(R.string.rc_right_text));
                        strings.add(resources.getString(R.string.rc_backward_text));
                        break;
                }
                break;
        }
        return strings;
    }

    /**
     * Returns three entries for each of the four types. The first is a string shared by all types,
     * followed by that type's second and third instruction texts, and a type not in the switch
     * leaves the list empty.
     */
    public static List<String> getBottomList(MissionTypeEnum type, Resources resources){
        List<String> strings = new ArrayList<>();
        switch (type){
            case ORBIT:
                strings.add(resources.getString(R.string.mission_guidance_rc_instruction2_content));
                strings.add(resources.getString(R.string.orbit_rc_instruction2_text));
                strings.add(resources.getString(R.string.orbit_rc_instruction3_text));
                break;
            case WAYPOINT:
                strings.add(resources.getString(R.string.mission_guidance_rc_instruction2_content));
                strings.add(resources.getString(R.string.waypoint_rc_instruction2_text));
                strings.add(resources.getString(R.string.waypoint_rc_instruction3_text));
                break;
            case TRACKING:
                strings.add(resources.getString(R.string.mission_guidance_rc_instruction2_content));
                strings.add(resources.getString(R.string.tracking_rc_instruction2_text));
                strings.add(resources.getString(R.string.tracking_rc_instruction3_text));
                break;
            case VIEWPOINT:
                strings.add(resources.getString(R.string.mission_guidance_rc_instruction2_content));
                strings.add(resources.getString(R.string.view_point_rc_instruction2_text));
                strings.add(resources.getString(R.string.view_point_rc_instruction3_text));
                break;
        }
        return strings;
    }

    /**
     * Always returns two drawables. Only WAYPOINT looks at the stick mode, so for the other types
     * a null rcStickMode never reaches a switch and both entries are the same mission_stick image.
     */
    public static List<Drawable> getRcStickImage(RemoteControllerCommandStickMode rcStickMode ,MissionTypeEnum missionType, Resources resources){
        List<Drawable> drawableList = new ArrayList<>();

        if(missionType == MissionTypeEnum.WAYPOINT){
            //不同遥控输出模式
            switch (rcStickMode){
                // CHINA and the default mode use the same two WAYPOINT images, in swapped order.
                case CHINA:
                    drawableList.add(resources.getDrawable(R.mipmap.waypoint_usa_left_right_stick));
                    drawableList.add(resources.getDrawable(R.mipmap.waypoint_usa_top_bottom_stick));
                    break;
                case JAPAN:
                    // JAPAN uses the plain stick image first and its gray variant second; in this
                    // mode getRightStickList returns only blanks for WAYPOINT.
                    drawableList.add(resources.getDrawable(R.mipmap.mission_stick));
                    drawableList.add(resources.getDrawable(R.mipmap.mission_gray_stick));
                    break;
                default:
                    drawableList.add(resources.getDrawable(R.mipmap.waypoint_usa_top_bottom_stick));
                    drawableList.add(resources.getDrawable(R.mipmap.waypoint_usa_left_right_stick));
                    break;
            }
        }else {
            drawableList.add(resources.getDrawable(R.mipmap.mission_stick));
            drawableList.add(resources.getDrawable(R.mipmap.mission_stick));

        }

        return drawableList;
    }

}
