/*
 * Bound service that starts or stops the Zte normal log through DspRFManager2, according to the
 * static flag isChecked. ZteLogActivity writes that flag before calling setOpenZteLog. The
 * callbacks write the flag back with the actual outcome and show a toast through the main-thread
 * handler. When the log is opened, each received log chunk is stored through ZteLogUtils.
 */
package com.ixteto.modelb.view.aircraft.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.ixteto.IxtetoNet2.dsp.controller.DspRFManager2;
import com.ixteto.IxtetoNet2.utils.ZteLogUtils;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;

public class ZtelogService extends Service {

    /**
     * Shared with ZteLogActivity and written from the log callbacks, hence volatile. Because it is
     * static, it outlives single activity and service instances and holds the last requested or
     * confirmed state.
     */
    public volatile static boolean isChecked = false;

    private Handler mHandler;

    private MyBinder myBinder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        myBinder = new MyBinder();

        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created in onCreate, which runs on the main thread, so the posted toasts run there too.
        mHandler = new Handler();

        // Runs once per service creation, before any log is opened.
        ZteLogUtils.deleteBeforeFile();



    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If the service was started and is then killed, the system recreates it.
        return START_STICKY;
    }


    public void setOpenZteLog() {
        Log.d("ZteLogService", "setOpenZteLog isChecked:" + isChecked);

        if (isChecked) {

            DspRFManager2.getInstance().openZteNormalLog(new CallbackWithOneParam<Boolean>() {
                @Override
                public void onSuccess(final Boolean data) {

                    // The flag takes the reported result, so a false result turns the flag back
                    // off.
                    isChecked = data;

                    ZteLogUtils.mkdirNormalPath();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "openZteNormalLog onSuccess " + String.valueOf(data), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onFailure(IxtetoError error) {

                    isChecked = false;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "openZteNormalLog onFailure ", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }, new CallbackWithOneParam<byte[]>() {
                @Override
                public void onSuccess(final byte[] data) {

                    // Receives the log stream as byte chunks and passes each one to ZteLogUtils
                    // for saving.
                    ZteLogUtils.saveLocalLog(data);

                }

                @Override
                public void onFailure(IxtetoError error) {

                }
            });

        } else {

            DspRFManager2.getInstance().stopZteNormalLog(new CallbackWithOneParam<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                    isChecked = false;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "openZteNormalLog onSuccess " + String.valueOf(data), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(IxtetoError error) {

                    // The stop failed, so the flag goes back to true to record that logging was
                    // not stopped.
                    isChecked = true;

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "onFailure onSuccess ", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });


        }


    }

    /**
     * Local binder that gives the activity a direct reference to this service.
     */
    public class MyBinder extends Binder implements IBinder {

        public ZtelogService getService() {
            return ZtelogService.this;
        }
    }

}
