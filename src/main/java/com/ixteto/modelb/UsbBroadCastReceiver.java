package com.ixteto.modelb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixteto.modelblib.lib.presenter.base.PresenterManager;

/**
 * Brings up the link to the remote controller and aircraft when the remote controller is plugged
 * in, and at app start (LaunchActivity, IxtetoHomeActivity): PresenterManager, on its first use,
 * sets itself as the SDK's product connect listener, which starts the SDK; the product then
 * connects as soon as the aircraft answers.
 */
public class UsbBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        initProduct();
    }

    /**
     * Makes sure the product side is set up; calling it again does nothing more.
     */
    public static void initProduct() {
        PresenterManager.instance();
    }
}
