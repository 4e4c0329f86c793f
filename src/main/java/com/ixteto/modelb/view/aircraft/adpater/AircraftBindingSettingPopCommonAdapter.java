package com.ixteto.modelb.view.aircraft.adpater;

import android.view.ViewGroup;

import java.util.List;

/**
 * Drop-down list of the remote controller binding settings: the common option rows, each of its
 * own height, as the popup that holds it sizes itself to its content.
 */
public class AircraftBindingSettingPopCommonAdapter extends AircraftSettingPopCommonAdapter {

    public AircraftBindingSettingPopCommonAdapter(List<String> mList, int selectPosition) {
        super(mList, selectPosition);
    }

    @Override
    protected int rowHeight(ViewGroup parent) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
