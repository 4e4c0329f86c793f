/*
 * Shows a one-button warning over a screen-scaled layout that flight record storage is full, and
 * on OK asks the shared flight log data manager to dismiss before closing this activity.
 */
package com.ixteto.modelb.view.flightlog.activity;

import android.os.Bundle;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightLogGetDataManager;

public class FlightRecordNoSpaceDialogActivity extends IxtetoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ScreenAdapterUtils.getInstance(this, 1920, 1080).adapterViewW(R.layout.activity_flight_record_no_space));
        NotificationDialog notificationDialog = new NotificationDialog(this, R.layout.common_dialog_notification_one_button);
        notificationDialog.setTitle(R.string.flight_record_memory_space_full);
        notificationDialog.setContent(R.string.flight_record_memory_space_full_warn);
        notificationDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal goes to the shared manager first and finish() follows, so a single tap
                // on OK handles both.
                FlightLogGetDataManager.getInstance().dismiss();
                finish();
            }
        });
        notificationDialog.show();
    }
}
