package com.ixteto.modelblib.lib.presenter.setting.dsp;

import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

/**
 * Each callback passes the result together with an IxtetoError parameter for the failure case.
 */
public interface DspSettingUi extends AircraftSettingPresenter.AircraftSettingUi {
    void onGetTransferMode(TransferMode transferMode, IxtetoError error);

    void onSetTransferModeResult(TransferMode transferMode, boolean isSuccess, IxtetoError error);

    void onEvoSignalStrengthInfo(EvoDspInfo signalStrength, IxtetoError ixtetoError);

}
