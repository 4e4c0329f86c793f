/*
 * Runs a subclass's doBusiness on the main thread, either each time run is called or repeatedly
 * every SCHEDULE_TIMELAPSE ms. All instances share one static main-looper Handler and post
 * themselves with themselves as the token, so removeCallbacksAndMessages(this) cancels only this
 * instance's pending runs. The dataListener flag gates the work, while cyclicity gates
 * rescheduling.
 */
package com.ixteto.modelblib.lib.presenter.base.listener.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class AbsListenerExecutor  implements Runnable{

    private boolean enable;

    protected int SCHEDULE_TIMELAPSE = 2000;

    /**是否回调数据*/
    private volatile boolean dataListener = false;

    private boolean cyclicity = false;

    protected final static Handler mHandler = new Handler(Looper.getMainLooper());

    /***
     * 定义一个无参方法实现你的业务逻辑
     */
    protected abstract void doBusiness();

    /***
     * @param cyclicity true：循环执行
     *                  false：执行完只运行一次
     */
    protected AbsListenerExecutor(boolean cyclicity){
        this.cyclicity = cyclicity;
    }

    /***
     * 开始回调数据
     */
    public void startDataListener(){
        // Clearing first keeps repeated start calls from stacking duplicate scheduled runs of this
        // instance.
        mHandler.removeCallbacksAndMessages(this);
        dataListener = true;
        if (cyclicity)
            mHandler.postAtTime(this, this, SystemClock.uptimeMillis());
    }

    @Override
    public void run() {
        if (dataListener)
            doBusiness();

        // Reposts only after the work, so a 2000 ms period and a 50 ms doBusiness give starts
        // about 2050 ms apart.
        if (cyclicity)
            mHandler.postAtTime(this, this, SystemClock.uptimeMillis() + SCHEDULE_TIMELAPSE);
    }


    /***
     * 暂停回调
     */
    public void pauseListener(){
        if (cyclicity) {
            cyclicity = false;
            mHandler.removeCallbacksAndMessages(this);
        }
    }

    /***
     *恢复回调
     */
    public void resumeListener(){
        if (!cyclicity) {
            cyclicity = true;
            mHandler.removeCallbacksAndMessages(this);
            mHandler.postAtTime(this, this, SystemClock.uptimeMillis());
        }
    }

    /***
     * 结束回调
     */
    public void stopDataListener(){
        // Leaves cyclicity set, so a later resumeListener restarts the timer, but run skips
        // doBusiness until startDataListener is called again.
        dataListener = false;
        mHandler.removeCallbacksAndMessages(this);
    }

    /***
     * 判断是否在执行业务
     * @return true：正在执行
     *         false：结束
     */
    public boolean isListenable(){
        return dataListener;
    }


}
