package com.ixteto.modelb.view.firmwareupgrade.interfaces;

import com.ixteto.modelb.view.firmwareupgrade.engine.FirmwareUpgradeStatus;

/**
 * Notifies a listener each time the firmware upgrade moves to another FirmwareUpgradeStatus stage.
 */
public interface OnStateChangeListener {
	void onChangeState(FirmwareUpgradeStatus firmwareUpgradeStatus);
}
