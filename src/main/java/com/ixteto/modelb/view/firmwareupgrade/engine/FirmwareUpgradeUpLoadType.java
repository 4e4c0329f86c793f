/*
 * Identifies the device part a firmware image is uploaded to, by an integer type code from 0 to 3.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

public enum FirmwareUpgradeUpLoadType {
	FLY_CONTROL(0),
	REMOTE(1),
	CAMERA(2),
	DSP(3),
	UNKNOWN(-1),
	;

	private final int type;

	FirmwareUpgradeUpLoadType(int type) {
		this.type = type;
	}

	private int getType() {
		return type;
	}

	/**
	 * Any other code returns UNKNOWN, and so does UNKNOWN's own value of -1.
	 */
	public static FirmwareUpgradeUpLoadType find(int type) {
		return type == FLY_CONTROL.getType() ? FLY_CONTROL :
				type == REMOTE.getType() ? REMOTE :
						type == CAMERA.getType() ? CAMERA :
								type == DSP.getType() ? DSP : UNKNOWN;
	}
}
