/*
 * Take-off method codes, with 0 for a hung-up launch and 1 for a skating take-off.
 */
package com.ixteto.common.mission.cruiser;

public enum TakeOffType {
	/**
	 * 悬挂起飞
	 */
	HUNG_UP(0),
	/**
	 * 滑行起飞
	 */
	SKATE(1);

	private final int value;

	private TakeOffType(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}

}
