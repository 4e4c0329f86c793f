/*
 * Tags which component a progress report belongs to, numbered 1 to 4, with 0 for unknown.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

public enum UpgradeProgress {

	UNKNOWN(0),
	CAMERA_PROGRESS(1),
	DSP_PROGRESS(2),
	DSP_RC_PROGRESS(3),
	RC_PLAYER_PROGRESS(4);

	private final int value;

	UpgradeProgress(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Codes are written into the switch by hand, not read from the constants, so a changed
	 * constructor value needs the matching case changed too. Any other code, including 0, gives
	 * UNKNOWN.
	 */
	public static UpgradeProgress find(int value) {
		switch (value) {
			case 1:
				return CAMERA_PROGRESS;
			case 2:
				return DSP_PROGRESS;
			case 3:
				return DSP_RC_PROGRESS;
			case 4:
				return RC_PLAYER_PROGRESS;
			default:
				return UNKNOWN;
		}
	}
}
