/*
 * Turns camera data callbacks into updates on the registered camera UIs. As a cyclic
 * AbsListenerExecutor with a 1000 ms period, once startDataListener is called, its doBusiness
 * pushes the recording time every second. Each of the four onChange callbacks posts Runnables to
 * the shared main-looper Handler, so every UI call runs on the main thread in posting order. All
 * paths read CameraState and ApplicationState and walk the same UI set. setCameraReducer must be
 * called before a media mode or media status change reaches a CameraModesUi, since mICameraReducer
 * is otherwise null.
 */
package com.ixteto.modelblib.lib.presenter.camera;

import android.text.TextUtils;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICameraReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController.Ui;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor.MediaModeListener;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor.MediaStateListener;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor.RemoteButtonControllerListener;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor.SDCardStateListener;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.AlbumMediaPlayerUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.AlbumUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.CameraGeneralUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.CameraModesUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.CameraPhotoVideoUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.CameraRemoteUi;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter.CameraUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.CameraState;
import com.ixteto.util.log.IxtetoLog;

import java.util.Set;

public class CameraBaseListener extends AbsListenerExecutor implements
        MediaModeListener,
        MediaStateListener,
        SDCardStateListener,
        RemoteButtonControllerListener {
    /**
     * Shared camera state: the callbacks both read it and call its update methods, whose results
     * feed the UIs.
     */
    protected final CameraState mCameraState;

    protected final ApplicationState applicationState;
    /**
     * UIs ，Model的观察者
     */
    protected final Set<CameraUi> mUIs;

    /**
     * Null until setCameraReducer is called; the mode and status callbacks dereference it on the
     * main thread.
     */
    protected ICameraReducer mICameraReducer;

    public CameraBaseListener(CameraState cameraState, ApplicationState applicationState, Set<CameraUi> uis) {
        // Cyclic mode, so startDataListener schedules the first run immediately and each run
        // reposts itself.
        super(true);
        // Assigned after super because the base constructor only stores the flag; run reads the
        // period on every reschedule, giving one tick per second.
        SCHEDULE_TIMELAPSE = 1000;
        mCameraState = cameraState;
        this.applicationState = applicationState;
        // The set is kept by reference, so UIs the owner adds or removes later are seen by every
        // later loop.
        mUIs = uis;
    }

    public void setCameraReducer(ICameraReducer reducer){
        mICameraReducer = reducer;
    }

    @Override
    protected void doBusiness() {
        // Runs on the main thread from the cyclic schedule and updates only the first
        // CameraPhotoVideoUi found, then stops looking.
        for (Ui ui : mUIs) {
            if (ui instanceof CameraPhotoVideoUi) {
                if ((applicationState.getWorkState() == WorkState.RECORD) || (applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING)) {
                    ((CameraPhotoVideoUi) ui).updateRecordingTime(mCameraState.getCurrentRecordTime(),mCameraState.getTotalTimeCanRecord());
                 } else {
                    // When not recording, both times are reset to zero on each tick that finds a
                    // CameraPhotoVideoUi, so the stored times do not keep the last recording's
                    // values.
                    mCameraState.setCurrentRecordTime(0L);
                    mCameraState.setTotalTimeCanRecord(0L);
                }
                break;
            }
        }
    }

    @Override
    public void onChange(final MediaMode info){
        IxtetoLog.e("ZD_TAG","onChange MediaMode:" + info);
        // Posting moves the work to the main thread whichever thread delivered the callback; these
        // posts carry no token, so stopDataListener does not cancel them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraModesUi) {
                        if(info == MediaMode.VIDEO) {
                            // Asks the reducer for fresh state unless the first mode item already
                            // is CAMERA_PIV with a non-empty parameter. The size check
                            // short-circuits first, so an empty list triggers an update without
                            // reaching get(0). For example, a first item of PHOTO_SIZE in VIDEO
                            // mode makes equals false, so the update runs.
                            if((mCameraState.getCameraModesData().size() == 0) || !TextUtils.equals(mCameraState.getCameraModesData().get(0).getItem(), CameraCmdModeEnum.CAMERA_PIV.value()) || TextUtils.isEmpty(mCameraState.getCameraModesData().get(0).getParameter())) {
                                mICameraReducer.getStateInfoWithUpdate(info);
                            }
                        }
                        else{
                            // Applies the same test for any non-video mode, keyed on PHOTO_SIZE
                            // instead of CAMERA_PIV.
                            if((mCameraState.getCameraModesData().size() == 0) || !TextUtils.equals(mCameraState.getCameraModesData().get(0).getItem(), CameraCmdModeEnum.PHOTO_SIZE.value()) || TextUtils.isEmpty(mCameraState.getCameraModesData().get(0).getParameter())) {
                                mICameraReducer.getStateInfoWithUpdate(info);
                            }
                        }
                        // Only the first CameraModesUi triggers the reducer, so the refresh
                        // happens at most once per callback.
                        break;
                    }
                }

               for (Ui ui : mUIs) {
                   if (ui instanceof CameraRemoteUi) {
                       if (info == MediaMode.VIDEO) {
                       }
                   }
                }

                // There is no break here, so every CameraGeneralUi is told the camera state
                // changed.
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraGeneralUi) {
                        ((CameraGeneralUi) ui).cameraStateChange();
                    }
                }
            }
        });
    }


    @Override
    public void onChange(final MediaStatus status, final String filePath) {
        IxtetoLog.d("CameraStateManager","MediaStatus-----------: " + status);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first CameraPhotoVideoUi gets the status. updateMediaStatus is called
                // only here, so with no such UI this callback does not update CameraState's media
                // status.
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraPhotoVideoUi) {
                        ((CameraPhotoVideoUi)ui).notifyMediaStatus(mCameraState.updateMediaStatus(status),filePath, true, mCameraState.isRecordLeftTimeShow());
                        break;
                    }
                }

                for (Ui ui : mUIs) {
                    if (ui instanceof CameraModesUi) {
                        // The reducer runs once per CameraModesUi, so two such UIs cause two
                        // updates, each followed by a full refresh of the modes list.
                        mICameraReducer.updatePhotoOrVideoNotAdjustItem();
                        ((CameraModesUi)ui).notifyModesUi(mCameraState.getCameraModesData(),-1);
                    }
                }

                // Each CameraRemoteUi gets the raw status plus the current work state from
                // ApplicationState.
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraRemoteUi) {
                       ((CameraRemoteUi)ui).notifyCameraSettingBar(status, applicationState.getWorkState());
                    }
                }

                for (Ui ui : mUIs) {
                    if (ui instanceof CameraGeneralUi) {
                        ((CameraGeneralUi) ui).cameraStateChange();
                    }
                }

                // Any of these five start statuses makes the first AlbumUi show its destroy UI;
                // other statuses leave album UIs untouched.
                if (status == MediaStatus.SINGLE_START || status == MediaStatus.BURST_START
                        || status == MediaStatus.AUTO_EXPOSURE_BURST_START || status == MediaStatus.TIME_LAPSE_START
                        || status == MediaStatus.RECORD_START) {
                    for (Ui ui : mUIs) {
                        if (ui instanceof AlbumUi) {
                            ((AlbumUi) ui).showAlbumDestroyUi();
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onChange(final SDCardState info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    // The SD card UI is refreshed only while the camera heartbeat is normal. The
                    // state shown comes from updateSDCardState, not from the info argument.
                    if (ui instanceof CameraPhotoVideoUi && mCameraState.isCameraHeartBeatNormal()) {
                        ((CameraPhotoVideoUi) ui).showSDCardStateUi(mCameraState.updateSDCardState(), applicationState.getImagePath(), true);
                        break;
                    }
                }

                for (Ui ui : mUIs) {
                    if (ui instanceof CameraGeneralUi) {
                        ((CameraGeneralUi) ui).cameraStateChange();
                    }
                }
            }
        });

        // This check runs on the calling thread. The second Runnable is posted after the first
        // from the same thread, so on the main thread the SD card UI update runs before AlbumUi
        // shows its destroy UI.
        if (info == SDCardState.CARD_ERROR || info == SDCardState.NO_CARD) {
            //SD卡挂载错误
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (Ui ui : mUIs) {
                        if (ui instanceof AlbumUi) {
                            ((AlbumUi) ui).showAlbumDestroyUi();
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onChange(final RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Delivers the event to just one UI: the first in the set's iteration order that
                // is a CameraPhotoVideoUi, AlbumUi or AlbumMediaPlayerUi. With several of these
                // present, the set order decides which one receives it.
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraPhotoVideoUi) {
                        ((CameraPhotoVideoUi) ui).showRemoterControllerButtonToast(mCameraState.updateRemoterControllerButtonInfo(rcControlBtnEvent));
                        break;
                    } else if (ui instanceof AlbumUi) {
                        ((AlbumUi) ui).showRcNavigateButtonEvent(rcControlBtnEvent);
                        break;
                    } else if (ui instanceof AlbumMediaPlayerUi) {
                        ((AlbumMediaPlayerUi) ui).showMediaPlayRcButtonEvent(rcControlBtnEvent);
                        break;
                    }
                }
            }
        });

        // The switch runs on the calling thread right after the post above. The four custom button
        // and wheel events are also forwarded to a CameraRemoteUi through separate posts that run
        // after the display Runnable; every other event is only displayed.
        switch(rcControlBtnEvent){
            case CUSTOM_BUTTON_CLICK:
                notifyRCCustomButtonClick();
                break;

            case CUSTOM_WHEEL_LEFT_SLIDE:
                notifyRCWheelLeftSlide();
                break;

            case CUSTOM_WHEEL_RIGHT_SLIDE:
                notifyRCWheelRightSlide();
                break;

            case CUSTOM_WHEEL_CLICK:
                notifyRCWheelClick();
                break;

            default:
                break;
        }
    }

    /**
     * Posts so that the call reaches only the first CameraRemoteUi, on the main thread; the other
     * three notify helpers follow the same pattern.
     */
    private void notifyRCCustomButtonClick() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraRemoteUi) {
                        ((CameraRemoteUi) ui).notifyRCCustomButtonClick();
                        break;
                    }
                }
            }
        });
    }

    private void notifyRCWheelLeftSlide() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraRemoteUi) {
                        ((CameraRemoteUi) ui).notifyRCWheelLeftSlide();
                        break;
                    }
                }
            }
        });
    }

    private void notifyRCWheelRightSlide() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraRemoteUi) {
                        ((CameraRemoteUi) ui).notifyRCWheelRightSlide();
                        break;
                    }
                }
            }
        });
    }

    private void notifyRCWheelClick() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Ui ui : mUIs) {
                    if (ui instanceof CameraRemoteUi) {
                        ((CameraRemoteUi) ui).notifyRCWheelClick();
                        break;
                    }
                }
            }
        });
    }

}
