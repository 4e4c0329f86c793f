/*
 * Reducer for album media playback that keeps the camera UI set and the application state it is
 * given, and a handler bound to the main looper. init stores the product's remote controller only
 * when the product type is EVO; for other types the controller stays null. onResume, onPause and
 * destroy have empty bodies.
 */
package com.ixteto.modelblib.lib.domain.model.album.reducer;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

import java.util.Set;

public class AlbumMediaPlayerReducer implements RecyclableReducer<BaseProduct> {

    private final Set<CameraPresenter.CameraUi> mUis;
    private final ApplicationState applicationState;

    private IxtetoRemoteController remoteController;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AlbumMediaPlayerReducer(Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        mUis = uis;
        this.applicationState = applicationState;
    }

    @Override
    public void init(BaseProduct product) {
        // Only EVO is handled; any other product type leaves remoteController unchanged.
        switch (product.getType()) {
            case EVO:
                remoteController = product.getRemoteController();
                break;
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void destroy() {

    }

}
