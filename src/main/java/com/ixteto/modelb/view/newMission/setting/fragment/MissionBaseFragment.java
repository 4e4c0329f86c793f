/*
 * Base for the mission-setting fragments. It ties each fragment to the shared MISSION_SETTING
 * presenter and gives empty bodies for every BaseUi callback, so a subclass overrides only the
 * callbacks it reacts to.
 */
package com.ixteto.modelb.view.newMission.setting.fragment;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class MissionBaseFragment<T extends MissionPresenter.BaseRequest>
        extends BaseFragment<T, MissionPresenter.BaseRequest>
        implements MissionPresenter.BaseUi {

    /**
     * BaseFragment uses this ID to pick the presenter to attach, so every subclass shares the
     * MISSION_SETTING presenter unless it overrides this method.
     */
    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.MISSION_SETTING;
    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void onFailed(IxtetoError ixtetoError) {

    }

    @Override
    public void populateUi() {

    }

}
