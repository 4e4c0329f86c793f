/*
 * Screen with one switch that turns the Zte normal log on or off through ZtelogService. It binds
 * the service on create and unbinds it on destroy. The switch writes the shared static flag
 * ZtelogService.isChecked and then asks the bound service to apply it.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.ixteto.modelb.R;

/**
 * Zte Log 参数设置
 *
 */

public class ZteLogActivity extends AppCompatActivity {

    private Switch aSwitch;
    private MyServiceConnection myServiceConnection;
    private ZtelogService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zte_log);
        aSwitch = (Switch) findViewById(R.id.switch1);
        // The switch is set before the listener is attached, so restoring the stored state does
        // not trigger a call.
        aSwitch.setChecked(ZtelogService.isChecked);

        myServiceConnection = new MyServiceConnection();
        bindService();


        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The call is skipped when the flag already matches. If the service is not bound
                // yet, only the flag changes, and nothing is sent until a later toggle.
                if (ZtelogService.isChecked != isChecked) {
                    ZtelogService.isChecked = isChecked;
                    if (service != null) {
                        service.setOpenZteLog();
                    }
                }
            }
        });

    }


    private void bindService() {
        Intent mIntent = new Intent(this, ZtelogService.class);
        bindService(mIntent, myServiceConnection, BIND_AUTO_CREATE);
    }


    @Override
    protected void onDestroy() {
        unbindService(myServiceConnection);
        super.onDestroy();
    }


    class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ZtelogService.MyBinder binder = (ZtelogService.MyBinder) service;
            // The cast works because the service runs in this process and returns its own
            // MyBinder.
            ZteLogActivity.this.service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
