/*
 * Forwards DSP link settings (transfer mode, band mode and bandwidth) to DspSettingReducer after
 * init receives the product, and returns fixed option arrays. The video link flag is kept in
 * shared preferences instead of in the reducer.
 */
package com.ixteto.modelblib.lib.presenter.setting.dsp;

import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.modelblib.lib.domain.model.setting.DspSettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk.product.BaseProduct;

public class DspSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {

    private final DspSettingReducer dspReducer;


    public DspSettingRequest(DspSettingReducer dspReducer) {
        this.dspReducer = dspReducer;
    }


    public void init(BaseProduct baseProduct) {
        dspReducer.init(baseProduct);
    }



    /**
     * Builds a new array on each call, so a caller that changes it does not affect later results.
     */
    public TransferMode[] getTransferModeList() {
        return new TransferMode[]{ TransferMode.NORMAL, TransferMode.HIGH_DEFINITION, TransferMode.FLUENCY };
    }





    public void setTransferMode(TransferMode transferMode) {
        dspReducer.setTransferMode(transferMode);
    }

    public void getTransferMode() {
        // Returns nothing; the mode is not delivered through this method's return value.
        dspReducer.getTransferMode();
    }

    public BandMode[] getBandModeList() {
        return new BandMode[]{ BandMode.MODE_2_4G_900M, BandMode.MODE_2_4G, BandMode.MODE_900M };
    }

    public Bandwidth[] getBroadbandList() {
        return new Bandwidth[]{ Bandwidth.WIDTH_10M, Bandwidth.WIDTH_20M };
    }

    public void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth) {
        dspReducer.setBandwidthInfo(bandMode, bandwidth);
    }

    // 设置直传状态
    public void setVideoLinkState(boolean isClose) {
        // Saves isClose under file setting_config, key VIDEO_LINK_STATE; getVideoLinkState reads
        // that same key and gives false if nothing was ever saved.
        SharedPreferencesStore.saveBoolean("setting_config", "VIDEO_LINK_STATE", isClose);
    }

    // 获取直传状态
    public boolean getVideoLinkState() {
        return SharedPreferencesStore.getBoolean("setting_config", "VIDEO_LINK_STATE", false);
    }

}
