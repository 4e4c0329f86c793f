/*
 * Represents an upgrade's lifecycle, from no upgrade through waiting and running to success or
 * failure, keyed by integers 0 to 4.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

public enum UpgradeStatus {
	NO_UPGRADE(0),
	WAITING_UPGRADE(1),
	UPGRADING(2),
	UPGRADE_SUCCESS(3),
	UPGRADE_FAILED(4),
	UNKNOWN(-1);

	private final int value;

	UpgradeStatus(int value) {
		this.value = value;
	}

	private int getValue() {
		return this.value;
	}

	/**
	 * The cases repeat the constructor values by hand, so both must change together. Codes outside
	 * 0 to 4, including UNKNOWN's own -1, return UNKNOWN.
	 */
	public static UpgradeStatus find(int value) {
		switch (value) {
			case 0:
				return NO_UPGRADE;
			case 1:
				return WAITING_UPGRADE;
			case 2:
				return UPGRADING;
			case 3:
				return UPGRADE_SUCCESS;
			case 4:
				return UPGRADE_FAILED;
			default:
				return UNKNOWN;
		}
	}
}
