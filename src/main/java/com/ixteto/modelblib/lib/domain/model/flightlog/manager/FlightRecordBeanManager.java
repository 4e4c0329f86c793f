/*
 * Caches flight records in memory for the whole process through one lazily created instance: a
 * flat list of all records and a map from product serial number to that serial's records. Callers
 * fill both with the update methods and then read either the full list or one serial's list.
 */
package com.ixteto.modelblib.lib.domain.model.flightlog.manager;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlightRecordBeanManager {
    private static volatile FlightRecordBeanManager instance = null;
    private ArrayList<FlightRecordBean> flightRecordBeanArrayList = new ArrayList<>();
    private HashMap<String, List<FlightRecordBean>> snDataMap = new HashMap<>();

    /**
     * The volatile field and the second null check inside the lock make sure each thread gets one
     * fully built instance.
     */
    public static FlightRecordBeanManager getInstance() {
        if(instance == null) {
            synchronized (FlightRecordBeanManager.class) {
                if(instance == null) {
                    instance = new FlightRecordBeanManager();
                }
            }
        }
        return instance;
    }

    private FlightRecordBeanManager() {

    }

    /**
     * Replaces the contents of the existing list, not the list object, so lists already handed out
     * by the getter show the new records.
     */
    public void updateFlightRecordBeanArrayList(ArrayList<FlightRecordBean> flightRecordBeanDataArrayList) {
        this.flightRecordBeanArrayList.clear();
        this.flightRecordBeanArrayList.addAll(flightRecordBeanDataArrayList);
    }

    public void updateSnDataMap(HashMap<String, List<FlightRecordBean>> snDataMap) {
        this.snDataMap.clear();
        this.snDataMap.putAll(snDataMap);
    }


    /**
     * Returns the internal list itself, so changes by a caller change the cache.
     */
    public List<FlightRecordBean> getFlightRecordBeanArrayList() {
        return flightRecordBeanArrayList;
    }

    /**
     * 根据sn或全部飞机获取数据
     * @param sn    飞机的sn或全部飞机
     */
    public List<FlightRecordBean> getFlightRecordBeanArrayList(String sn) {
        List<FlightRecordBean> flightRecordBeen;
        // sn must be non-null; the localized "all devices" string selects the full list.
        if(sn.equals(ResourcesUtils.getString(R.string.flight_record_all_device))) {
            flightRecordBeen = getFlightRecordBeanArrayList();
        } else {
            flightRecordBeen = snDataMap.get(sn);
            // An unknown serial gets an empty list stored in the map, so later calls for it return
            // that same list until updateSnDataMap clears the map.
            if(flightRecordBeen == null) {
                flightRecordBeen = new ArrayList<>();
                snDataMap.put(sn, flightRecordBeen);
            }
        }
        return flightRecordBeen;
    }
}
