/*
 * Links the VR screen to the connected aircraft's gimbal and camera. init picks a gimbal wrapper
 * from the product type, and initCameraProduct stores the camera separately, so each fetch or set
 * call checks that its own dependency has been supplied. Gimbal calls go to the X-Star wrapper if
 * present, otherwise to the Evo one. Results either update the shared ApplicationState or go to
 * UIs picked from the shared set by type. Only the first matching UI met while iterating is told.
 */
package com.ixteto.modelblib.lib.domain.model.vr;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.lib.presenter.vr.VRSettingUi;
import com.ixteto.modelblib.lib.presenter.vr.VRTelemetryUi;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

public class VisualRealityReducer implements RecyclableReducer<BaseProduct> {

    private final ApplicationState state;
    /**
     * After init, at most one of these two gimbal references is non-null, because init clears both
     * before setting one.
     */
    private RxEvoGimbal rxEvoGimbal;
    private RxXStarGimbal rxXStarGimbal;
    /**
     * Supplied by initCameraProduct, not by init; until then fetchCameraState does nothing.
     */
    private IxtetoCameraProduct ixtetoCameraProduct;
    private final Set<VRPresenter.AircraftVRActivityUi> uis;
    /**
     * Used by the gimbal methods as the sign that init has run; it is never cleared.
     */
    private BaseProduct baseProduct;

    public VisualRealityReducer(ApplicationState state, Set<VRPresenter.AircraftVRActivityUi> uis) {
        this.state = state;
        this.uis = uis;
    }


    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // Clearing both first stops a gimbal from an earlier product surviving a switch to another
        // type; a product type outside the three cases leaves both null, so every gimbal method
        // then has no gimbal to call.
        rxXStarGimbal = null;
        rxEvoGimbal = null;
        switch (baseProduct.getType()) {
            case X_STAR: {
                XStarAircraft xStarAircraft = (XStarAircraft) baseProduct;
                rxXStarGimbal = xStarAircraft.getGimbal().toRx();
                break;
            }
            case PREMIUM: {
                XStarPremiumAircraft xStarPremiumAircraft = (XStarPremiumAircraft) baseProduct;
                rxXStarGimbal = xStarPremiumAircraft.getGimbal().toRx();
                break;
            }
            case EVO: {
                EvoAircraft evoAircraft = (EvoAircraft) baseProduct;
                rxEvoGimbal = evoAircraft.getGimbal().toRx();
                break;
            }
        }
    }

    public void initCameraProduct(IxtetoCameraProduct ixtetoCameraProduct) {
        this.ixtetoCameraProduct = ixtetoCameraProduct;
    }

    @Override
    public void destroy() {

    }

    public void fetchCameraState() {
        // A missing or UNKNOWN camera product, or a product without a base camera, makes this a
        // no-op with no UI callback.
        if (ixtetoCameraProduct != null && ixtetoCameraProduct.cameraProduct != CameraProduct.UNKNOWN) {
            if (ixtetoCameraProduct.ixtetoBaseCamera != null) {
                new IOUiRunnable<BaseStateInfo>() {
                    @Override
                    protected Observable<BaseStateInfo> generateObservable() {
                        return ixtetoCameraProduct.ixtetoBaseCamera.toRx().getStateInfo();
                    }

                    @Override
                    public void onNext(BaseStateInfo data) {
                        // The break means only the first VRTelemetryUi in the set's iteration
                        // order receives the work state and SD card state.
                        for (VRPresenter.AircraftVRActivityUi ui : uis) {
                            if(ui instanceof VRTelemetryUi) {
                                WorkState workState = data.getWorkState();
                                SDCardState sdCardState = data.getSDCardState();
                                ((VRTelemetryUi)ui).cameraStateFetched(workState, sdCardState);
                                break;
                            }
                        }

                    }

                    // A failed state read is dropped: no UI is told and nothing is stored.
                    @Override
                    protected void onFail(IxtetoError error) {

                    }
                }.execute();

            }
        }
    }

    /**
     * The value goes to the gimbal unchanged, with no range check here; nothing happens before
     * init or when neither gimbal is set.
     */
    public void setGimbalAngle(int value) {

        if (baseProduct != null) {
            if (rxXStarGimbal != null) {
                rxXStarGimbal.setGimbalAngle(value);
            } else if (rxEvoGimbal != null) {
                rxEvoGimbal.setGimbalAngle(value);
            }
        }
    }

    public void fetchGimbalWorkModel() {
        if (baseProduct != null) {
            new IOUiRunnable<GimbalWorkMode>() {

                @Override
                protected Observable<GimbalWorkMode> generateObservable() {
                    if (rxXStarGimbal != null) {
                        return rxXStarGimbal.getGimbalWorkMode();
                    } else if (rxEvoGimbal != null) {
                        return rxEvoGimbal.getGimbalWorkMode();
                    }
                    // Reached only when init saw a product type with no gimbal mapping, since the
                    // baseProduct check above means init has run.
                    return null;
                }

                @Override
                public void onNext(@NonNull GimbalWorkMode gimbalWorkMode) {
                    // The shared setting state is updated before the first VRSettingUi is shown
                    // the mode, so both hold the same value.
                    state.getAircraftSettingState().setGimbalWorkMode(gimbalWorkMode);
                    for (VRPresenter.AircraftVRActivityUi ui : uis) {
                        if(ui instanceof VRSettingUi) {
                            ((VRSettingUi)ui).showGimbalMode(gimbalWorkMode);
                            break;
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Errors are only logged; the setting state and UIs keep their previous mode.
                    e.printStackTrace();
                }
            }.execute();
        }

    }

    public void setGimbalWorkMode(final GimbalWorkMode gimbalWorkMode) {
        if (baseProduct != null) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    if (rxXStarGimbal != null) {
                        return rxXStarGimbal.setGimbalWorkMode(gimbalWorkMode);
                    } else if (rxEvoGimbal != null) {
                        return rxEvoGimbal.setGimbalWorkMode(gimbalWorkMode);
                    }
                    return null;
                }

                @Override
                public void onNext(@NonNull Boolean data) {
                     // Only a true result stores the requested mode; otherwise the UI is asked to
                     // restore its previous mode.
                     if (Boolean.TRUE.equals(data)) {
                         // On success the mode is stored but not pushed to a UI, because the UI
                         // that asked for it is taken to be showing it already.
                         state.getAircraftSettingState().setGimbalWorkMode(gimbalWorkMode);
                     } else {
                         for (VRPresenter.AircraftVRActivityUi ui : uis) {
                             if(ui instanceof VRSettingUi) {
                                 ((VRSettingUi)ui).resumeGimbalMode();
                                 break;
                             }
                         }
                     }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // An error is handled like a false result: the first VRSettingUi restores its
                    // earlier mode and the stored mode is left unchanged.
                    for (VRPresenter.AircraftVRActivityUi ui : uis) {
                        if(ui instanceof VRSettingUi) {
                            ((VRSettingUi)ui).resumeGimbalMode();
                            break;
                        }
                    }
                }
            }.execute();
        }
    }

}
