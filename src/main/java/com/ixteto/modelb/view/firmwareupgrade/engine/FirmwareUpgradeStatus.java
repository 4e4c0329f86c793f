/*
 * Names the stages of a firmware upgrade, each with a numeric code and a display name, and maps
 * codes back to stages.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

public enum FirmwareUpgradeStatus {
	IDLE(1000, "IDLE"),
	DOWNLOADING(1001, "DownLoading"),
	DOWNLOAD_COMPLETE(1002, "DownLoadComplete"),
	/**
	 * UNCOMPRESSING uses code 1007, out of sequence with the others, so the codes are not
	 * contiguous; find matches by value, not by position.
	 */
	UNCOMPRESSING(1007, "Uncompressing"),
	UPLOADING(1003, "UpLoading"),
	UPLOAD_COMPLETE(1004, "UpLoadComplete");

	private final int value;
	private final String statusName;

	FirmwareUpgradeStatus(int value, String statusName) {
		this.value = value;
		this.statusName = statusName;
	}

	private int getValue() {
		return value;
	}

	public String getStatusName() {
		return statusName;
	}

	/**
	 * Any code that matches no stage, such as 1005, falls back to IDLE, so callers cannot tell an
	 * unknown code from a real idle state.
	 */
	public static FirmwareUpgradeStatus find(int value) {

		return value == IDLE.getValue() ? IDLE :
				value == DOWNLOADING.getValue() ? DOWNLOADING :
						value == DOWNLOAD_COMPLETE.getValue() ? DOWNLOAD_COMPLETE :
								value == UPLOADING.getValue() ? UPLOADING :
										value == UPLOAD_COMPLETE.getValue() ? UPLOAD_COMPLETE :
												value == UNCOMPRESSING.getValue() ? UNCOMPRESSING : IDLE;
	}
}
