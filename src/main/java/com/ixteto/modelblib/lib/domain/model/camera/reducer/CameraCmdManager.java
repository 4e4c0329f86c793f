/*
 * Builds the command reducer that handles one camera setting mode, choosing the concrete reducer
 * class from the mode enum. A single instance, created up front, is reached through getManager. It
 * keeps no fields, so each call to initCameraCmdMode stands alone and returns a fresh reducer. The
 * caller passes the state manager, the set of UIs and the application state, and these go straight
 * to the chosen reducer's constructor, except that some reducers take only the first two. The
 * result is typed as ICmdReducer over IxtetoBaseCamera, so callers can use it without knowing the
 * concrete class.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraColorCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraDigitalZoomCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraEVCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraExposureModeCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraIsoCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraPIVCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraShutterCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraStyleCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraStyleCustomCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraStyleCustomReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraWBCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraWBCustomCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoAEBCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoBurstCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoFormatCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoModeCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoSizeCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoTimelapseCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.VideoFormatCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.VideoFrameCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.VideoResolutionCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.VideoStandardCmdReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.Set;

public class CameraCmdManager {

    /**
     * Created when the class is initialized, so getManager never returns null and needs no
     * locking.
     */
    private static final CameraCmdManager manager = new CameraCmdManager();
    /**
     * Private, so the instance above is the only one.
     */
    private CameraCmdManager(){

    }

    public static CameraCmdManager getManager() {
        return manager;
    }

    /**
     * Maps modeEnum to a new reducer instance; nothing is cached, so two calls with the same mode
     * give two separate objects. A null modeEnum makes the switch throw NullPointerException.
     */
    public ICmdReducer<IxtetoBaseCamera> initCameraCmdMode(CameraStateManager cameraStateManager,
                                                          Set<CameraPresenter.CameraUi> uis,
                                                          CameraCmdModeEnum modeEnum,
                                                          ApplicationState reducer) {
        // Stays null for any mode that has no case below, and the method then returns that null,
        // so callers must handle it.
        CameraCmdReducer cmdReducer = null;
        switch (modeEnum) {
            // Photo modes, exposure mode, shutter, video standard, resolution, frame rate and
            // digital zoom use the three-argument constructor, which also gets the application
            // state.
            case PHOTO_SIZE:
                cmdReducer = new PhotoSizeCmdReducer(cameraStateManager, uis,reducer);
                break;
            case PHOTO_MODE:
                cmdReducer = new PhotoModeCmdReducer(cameraStateManager, uis,reducer);
                break;
            case PHOTO_BURST:
                cmdReducer = new PhotoBurstCmdReducer(cameraStateManager, uis,reducer);
                break;
            case PHOTO_AEB:
                cmdReducer = new PhotoAEBCmdReducer(cameraStateManager, uis,reducer);
                break;
            case PHOTO_TIMELAPSE:
                cmdReducer = new PhotoTimelapseCmdReducer(cameraStateManager, uis,reducer);
                break;
            case PHOTO_FORMAT:
                cmdReducer = new PhotoFormatCmdReducer(cameraStateManager, uis,reducer);
                break;
            case CAMERA_EXPOSURE_MODE:
                cmdReducer = new CameraExposureModeCmdReducer(cameraStateManager, uis,reducer);
                break;
            case CAMERA_ISO:
                // ISO is built without the application state, as are EV, white balance, color,
                // style, video format, custom white balance, the custom style modes and PIV.
                cmdReducer = new CameraIsoCmdReducer(cameraStateManager, uis);
                break;
            case CAMERA_SHUTTER:
                cmdReducer = new CameraShutterCmdReducer(cameraStateManager, uis,reducer);
                break;
            case CAMERA_EV:
                cmdReducer = new CameraEVCmdReducer(cameraStateManager, uis);
                break;
            case CAMERA_WB:
                cmdReducer = new CameraWBCmdReducer(cameraStateManager, uis);
                break;
            case CAMERA_COLOR:
                cmdReducer = new CameraColorCmdReducer(cameraStateManager, uis);
                break;
            case CAMERA_STYLE:
                cmdReducer = new CameraStyleCmdReducer(cameraStateManager, uis);
                break;
            case VIDEO_STANDARD:
                cmdReducer = new VideoStandardCmdReducer(cameraStateManager, uis,reducer);
                break;
                case VIDEO_FORMAT:
                    cmdReducer = new VideoFormatCmdReducer(cameraStateManager, uis);
                break;
            case VIDEO_RESOLUTION:
                cmdReducer = new VideoResolutionCmdReducer(cameraStateManager, uis,reducer);
                break;
            case VIDEO_FRAME_RATE:
                cmdReducer = new VideoFrameCmdReducer(cameraStateManager, uis,reducer);
                break;
            case DIGITAL_ZOOM:
                cmdReducer = new CameraDigitalZoomCmdReducer(cameraStateManager, uis,reducer);
                break;
            case CAMERA_WB_CUSTOM:
                cmdReducer = new CameraWBCustomCmdReducer(cameraStateManager, uis);
                break;
            // The sharpness, contrast and saturation modes fall through to one shared reducer
            // class, and its constructor is not told which of the three was chosen.
            case CAMERA_STYLE_CUSTOM_CMD_SHARPNESS:
            case CAMERA_STYLE_CUSTOM_CMD_CONTRAST:
            case CAMERA_STYLE_CUSTOM_CMD_SATURATION:
                cmdReducer = new CameraStyleCustomCmdReducer(cameraStateManager, uis);
                break;
                // Unlike the three cases above, CAMERA_STYLE_CUSTOM gets CameraStyleCustomReducer,
                // not CameraStyleCustomCmdReducer.
                case CAMERA_STYLE_CUSTOM:
                    cmdReducer = new CameraStyleCustomReducer(cameraStateManager, uis);

                    break;
            case CAMERA_PIV:
                cmdReducer = new CameraPIVCmdReducer(cameraStateManager, uis);
                break;
        }

        // The local is declared as CameraCmdReducer, so each concrete reducer here is a subclass
        // of it, and it is returned through the wider ICmdReducer type.
        return cmdReducer;
    }

}
