/*
 * Switches single visual settings on an EVO aircraft's fly controller on and off, and retries
 * failed attempts. init takes the product and keeps an Rx fly controller only for EVO.
 * setSettingStatus then sends the change through IOUiRunnable. On a false or null result, or on a
 * failure, it sends the same change again with a higher retry count. Without a product, a
 * controller or a known product type, it only broadcasts VISUAL_SETTING_INFO_UPDATED through
 * PresenterManager.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.flycontroller.rx.RxEvoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;

import io.reactivex.Observable;

import java.util.Set;

public class VisualSettingReducer implements RecyclableReducer {

    private RxEvoFlyController rxEvoFlyController;

    private Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    private BaseProduct baseProduct;
    private final ApplicationState applicationState;


    public VisualSettingReducer(Set<AircraftSettingPresenter.AircraftSettingUi> uis, ApplicationState applicationState) {
        this.uis = uis;
        this.applicationState = applicationState;
    }

    @Override
    public void init(Object baseProduct) {
        this.baseProduct = (BaseProduct) baseProduct;
        switch (((BaseProduct) baseProduct).getType()) {
            case EVO:
                // Only EVO gets a fly controller. For every other type rxEvoFlyController is
                // cleared.
                rxEvoFlyController = ((EvoAircraft) baseProduct).getFlyController().toRx();
                break;
            default:
                rxEvoFlyController = null;
                break;
        }
    }

    @Override
    public void destroy() {

    }


    /**
     * Public entry point that starts the retry count at zero.
     */
    public void setSettingStatus(VisualSettingSwitchblade setting, boolean check) {
        setSettingStatus(setting, check, 0);
    }

    private void setSettingStatus(final VisualSettingSwitchblade setting, final boolean check,final int retryCount) {

        // Nothing is sent in this case, but observers are still told that visual setting info was
        // updated.
        if (baseProduct==null||rxEvoFlyController == null || applicationState.getProductType() == IxtetoProductType.UNKNOWN){
            PresenterManager.instance().notification(NotificationType.VISUAL_SETTING_INFO_UPDATED);
            return;
        }

        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return rxEvoFlyController.setVisualSettingEnable(setting, check);
            }

            @Override
            public void onNext(Boolean result) {
                // A null result counts as a failure just like false, so a missing answer is
                // retried too.
                if (result==null||!result){
                    retry();
                }
            }

            @Override
            protected void onFail(IxtetoError error) {
                // The base failure handling runs first, then the same retry path that a false
                // result takes.
                super.onFail(error);
                retry();
            }

            private void retry(){
                // retryCount runs from 0 to 3, so the change is sent at most four times: the first
                // attempt plus three retries. If the fourth attempt fails, the change is dropped
                // without any notice.
                if (retryCount<3){
                    setSettingStatus(setting, check, retryCount+1);
                }
            }
        }.execute();

    }


}
