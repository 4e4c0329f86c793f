/*
 * Declares the map operations a flight record screen calls. They draw the flown line with a count,
 * a width and a color resource, frame or move the camera, and move the mark to an index and return
 * its coordinate. They also load the flown and unflown lists with a serial, toggle gestures and
 * register a position callback.
 */
package com.ixteto.modelb.view.flightlog.interfaces;

import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

import java.util.ArrayList;

public interface IFlightRecordMapControl {

    void drawFlyLine(int count,int lineWidth,int colorId);

    void showAllFlightRecord();

    void moveCameraPosition();

    IxtetoLatLng moveMark(int position);

    void setBaseData(ArrayList<FlightRecordData> mFlyList, ArrayList<FlightRecordData> mUnFlyList, String flightSn);

    void gesturesEnable(boolean enable);

    void setIxtetoLatLngCallback(IFlightRecordIxtetoLatLngCallback callback);

}
