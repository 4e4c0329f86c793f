package com.ixteto.common.dsp.evo;

import com.ixteto.common.dsp.RFData;

/**
 * Image transmission state pushed by the aircraft (AU_SIGNAL_QUERY_REP); fields named as the keys
 * of the JSON body, enums by name.
 */
public class EvoDspInfo {
    private SignalStrengthInfo signalStrengthInfo;
    private BandwidthInfo bandwidthInfo;

    public SignalStrengthInfo getSignalStrengthInfo() {
        return signalStrengthInfo;
    }

    public BandwidthInfo getBandwidthInfo() {
        return bandwidthInfo;
    }

    /**
     * RF scan of all channels, the channel in use and the remote controller pairing.
     */
    public static class SignalStrengthInfo {
        private RFData[] rfDataList;
        private RFData currentRFData;
        private AircraftRole aircraftRole = AircraftRole.COMMON;
        private AircraftRoleState aircraftRoleState = AircraftRoleState.ONLY_MASTER_ON;

        public RFData[] getRFDataList() {
            return rfDataList;
        }

        public RFData getCurrentRFData() {
            return currentRFData;
        }

        public AircraftRole getAircraftRole() {
            return aircraftRole;
        }

        public AircraftRoleState getAircraftRoleState() {
            return aircraftRoleState;
        }
    }

    public static class BandwidthInfo {
        private BandMode bandMode = BandMode.UNKNOWN;
        private Bandwidth bandwidth = Bandwidth.UNKNOWN;

        public BandMode getBandMode() {
            return bandMode;
        }

        public Bandwidth getBandwidth() {
            return bandwidth;
        }
    }
}
