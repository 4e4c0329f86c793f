/*
 * Shows a vertical scrolling list of 1000 generated FlightLogListData entries and closes when
 * either the back or the cancel image is tapped. onCreate inflates the layout, then initView binds
 * the RecyclerView to a vertical LinearLayoutManager and to a FlightLogListAdapter holding the
 * list from getTestData. The notification, connect and disconnect callbacks have empty bodies, so
 * nothing changes the list after it is built.
 */
package com.ixteto.modelb.view.flightlog.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.adapter.FlightLogListAdapter;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightLogData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightLogListData;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.flightlog.FlightLogPresent;
import com.ixteto.modelblib.view.flightlog.FlightLogBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FlightLogListActivity extends FlightLogBaseActivity<FlightLogPresent.FlightLogDataRequest> implements FlightLogPresent.FlightLogUi, View.OnClickListener {

    private FlightLogListAdapter flightLogListAdapter;

    /**
     * Built during field initialisation with the activity as context; vertical and not reversed,
     * so entry 0 sits at the top.
     */
    private LinearLayoutManager recLM = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_log_list);
        initView();
    }

    private void initView() {
        ImageView backIv = (ImageView) findViewById(R.id.flight_log_list_back_iv);
        ImageView cancel = (ImageView) findViewById(R.id.flight_log_list_cancel_iv);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.flight_log_list_rv);
        recyclerView.setLayoutManager(recLM);

        backIv.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The adapter receives the complete list once; nothing in this class adds, removes or
        // refreshes entries later.
        flightLogListAdapter = new FlightLogListAdapter(getTestData());
        recyclerView.setAdapter(flightLogListAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both ids fall through to the same branch, so back and cancel act the same.
            case R.id.flight_log_list_back_iv:
            case R.id.flight_log_list_cancel_iv:
                onBackPressed();
                break;
        }
    }

    /**
     * Produces indices 0 to 999; each index divisible by 20 (0, 20, ... 980) gets no
     * FlightLogData, so 50 of the 1000 entries carry only their date string.
     */
    private List<FlightLogListData> getTestData() {
        List<FlightLogListData> testData = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            testData.add(buildTestData(i, i % 20 == 0));
        }
        return testData;
    }


    /**
     * The date string is the index in decimal, and every numeric field is set to that index.
     * Uploaded is true for even indices: for example i = 21 gives distance 21 and uploaded false,
     * while i = 22 gives uploaded true.
     */
    private FlightLogListData buildTestData(int i, boolean isNull) {
        FlightLogListData flightLogListData = new FlightLogListData();
        flightLogListData.setDateString("" + i);
        if (!isNull) {
            FlightLogData flightLogData = new FlightLogData();
            flightLogData.setDistance(i);
            flightLogData.setFlightHeight(i);
            flightLogData.setFlightTime(i);
            flightLogData.setLocation("深圳");
            flightLogData.setPhotoDir(null);
            flightLogData.setPhotoNumbers(i);
            flightLogData.setVideoTime(i);
            flightLogData.setTime("18:00");
            flightLogData.setUploaded(i % 2 == 0 ? true : false);
            flightLogListData.setFlightLogData(flightLogData);
        } else {
            flightLogListData.setFlightLogData(null);
        }
        return flightLogListData;
    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    private void changeControl() {

    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }
}
