/*
 * Labels the current network connection with a string key and maps keys back to constants.
 */
package com.ixteto.modelb.view.firmwareupgrade.engine;

public enum NetworkType {
	NO_NETWORK("no_network"),
	NETWORK_WIFI("wifi"),
	NETWORK_4G("4G"),
	NETWORK_3G("3G"),
	NETWORK_2G("2G");

	private final String networkStr;

	NetworkType(String networkStr) {
		this.networkStr = networkStr;
	}

	public String getValue() {
		return networkStr;
	}

	/**
	 * Matching is exact and case-sensitive, so "WIFI", "4g" or any unknown string falls back to
	 * NO_NETWORK. A null argument throws NullPointerException, because equals is called on it.
	 */
	public static NetworkType find(String networkStr) {
		return networkStr.equals(NO_NETWORK.getValue()) ? NO_NETWORK :
				networkStr.equals(NETWORK_WIFI.getValue()) ? NETWORK_WIFI :
						networkStr.equals(NETWORK_4G.getValue()) ? NETWORK_4G :
								networkStr.equals(NETWORK_3G.getValue()) ? NETWORK_3G :
										networkStr.equals(NETWORK_2G.getValue()) ? NETWORK_2G : NO_NETWORK;
	}
}
