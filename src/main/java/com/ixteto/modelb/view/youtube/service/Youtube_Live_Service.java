/*
 * Bound service that runs one live RTMP upload and reports its state to registered listeners.
 * startRtmpUpload stores the event and type, notifies listeners, starts the player stream and
 * optional audio recording on a worker thread, and forces a keyframe every 5 s. setLiveStatus
 * moves the status along, and entering living starts a one-second duration counter whose listener
 * notifications are posted to the main thread. endLiveEvent stops streaming and recording, resets
 * all state, sends status 0 to every listener and then drops them. Unbinding ends the event too,
 * because onUnbind runs the destroy path.
 */
package com.ixteto.modelb.view.youtube.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixteto.internal.video.core.audio.IxtetoAudioRecorderUtils;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;
import com.ixteto.modelb.view.youtube.entity.Youtube_Params;
import com.ixteto.modelb.view.youtube.interfaces.YoutubeLiveStatusListener;
import com.ixteto.modelb.view.youtube.interfaces.YoutubeLivingStatusListener;
import com.ixteto.util.log.IxtetoLog;
import com.ixteto.video.IxtetoPlayer;
import com.ixteto.video.NetWorkProxyJni;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Youtube_Live_Service extends Service {
	
	/**
	 * Event being streamed. It is null before the first start and after endLiveEvent, and the
	 * duration thread writes its live duration.
	 */
	private Youtube_EventData curEventData;
	/**
	 * Seconds counter, reset to 0 each time living starts. It is stored and then incremented, so
	 * the first tick stores 0 and the second stores 1.
	 */
	private int live_duration;
	/**
	 * Registered listeners. Adding rejects duplicates, and endLiveEvent empties the list.
	 */
	private ArrayList<YoutubeLivingStatusListener> mStatusListeners = new ArrayList<YoutubeLivingStatusListener>();

	// status: 0 none, 1 loading, 2 ready, 3 living
	private int  live_status;
	/**
	 * Only LIVE_TYPE_QUICK starts the 35 s loading timer. endLiveEvent resets this to
	 * LIVE_TYPE_NULL.
	 */
	private int live_type;
	/**
	 * Five-second keyframe ticker. It is disposed before a new one replaces it and when the event
	 * ends.
	 */
	private Disposable mKeyFrameDisposable;
	
    /**
     * Main-looper handler. The duration thread posts its listener notifications here, so those
     * callbacks run on the main thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
 
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, and its getService returns this same service instance.
		return new YoutubeLiveServiceBinder();
	}

	public class YoutubeLiveServiceBinder extends Binder {
		public Youtube_Live_Service getService() {
			return Youtube_Live_Service.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs the destroy path directly, so when the last client unbinds the live event is ended and
	 * listeners are dropped. When the system later destroys the service, endLiveEvent runs again
	 * but finds status 0 and skips stopping.
	 */
	@Override
	public boolean onUnbind(Intent intent){
		onDestroy();
	    return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		endLiveEvent();
	}

	/**
	 * The listener is not stored. It gets the current type and status once, and a null listener is
	 * ignored.
	 */
	public void setYoutubeLiveStatusListener(YoutubeLiveStatusListener mYoutubeLiveStatusListener) {
		if(mYoutubeLiveStatusListener != null){
			mYoutubeLiveStatusListener.getLiveTypeAndStatus(live_type, live_status);
		}
	}

	/**
	 * After adding, every listener is notified, not just the new one. This pushes the current
	 * state at once to the listener just added.
	 */
	public void addYoutubeLivingStatusListener(YoutubeLivingStatusListener mYoutubeLivingStatusListener) {
		if (!mStatusListeners.contains(mYoutubeLivingStatusListener)) {
			mStatusListeners.add(mYoutubeLivingStatusListener);
		}
		onYoutubeLivingStatusListener();
	}

	public void removeYoutubeLivingStatusListener(YoutubeLivingStatusListener mYoutubeLivingStatusListener) {
		if (mStatusListeners.contains(mYoutubeLivingStatusListener)) {
			mStatusListeners.remove(mYoutubeLivingStatusListener);
		}
	}

	/**
	 * Runs each listener on the calling thread. The list is iterated directly, so a listener must
	 * not add or remove listeners from inside the callback.
	 */
	private void onYoutubeLivingStatusListener() {
		for (YoutubeLivingStatusListener mYoutubeLivingStatusListener : mStatusListeners) {
			if(mYoutubeLivingStatusListener != null){
				mYoutubeLivingStatusListener.onYoutubeLivingStatus(curEventData, live_type, live_status);
			}
		}
	}

	/**
	 * curEventData must be non-null, since its RTMP URL is read here. For the quick type the
	 * caller's thread needs a Looper, because loadDatatoReady creates a plain Handler. For other
	 * types the status is left as it was.
	 */
	public void startRtmpUpload(final Youtube_EventData curEventData, int live_type, final boolean isStartRecorder) {
		this.curEventData = curEventData;
		this.live_type = live_type;

		switch (live_type) {
		case Youtube_Params.LIVE_TYPE_QUICK:
			live_status = Youtube_Params.LIVE_STATUS_LOADING;
			loadDatatoReady();
			break;

		default:
			break;
		}
		IxtetoLog.e("youtube_live",curEventData.getRtmpUrl());
		onYoutubeLivingStatusListener();
		// Player init runs on the caller's thread before rtmpStart is queued on the worker, so
		// init always comes first.
		IxtetoPlayer.init();
		// Disposing the old ticker keeps repeated starts from running two keyframe tickers at
		// once.
		if (mKeyFrameDisposable != null) {
			mKeyFrameDisposable.dispose();
		}
		// The first tick comes 5 s after subscribing and then every 5 s until disposed. The tick
		// count is ignored.
		mKeyFrameDisposable = Observable.interval(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
			@Override
			public void accept(Long integer) throws Exception {
				NetWorkProxyJni.ForceKeyFrame(0); // 强制关键帧
	
			}
		});

        // Starting the stream and recording off the calling thread keeps the caller from blocking.
        // Recording starts only after rtmpStart returns.
        ThreadUtils.runOnNonUIthread(new Runnable() {
            @Override
            public void run() {
				IxtetoPlayer.rtmpStart(curEventData.getRtmpUrl());
        		if(isStartRecorder) {
        			IxtetoAudioRecorderUtils.instance_().startRecording();
        		}
            }
        });
		
	}

	private void loadDatatoReady() {
		// new Handler() binds to the calling thread's Looper, so the caller needs one. Status
		// becomes ready (2) 35 s later, if it is still loading (1) then.
		Handler mEventDataHand = new Handler();
		mEventDataHand.postDelayed(new Runnable() {
		    @Override  
		    public void run() {
				// The posted runnable is never removed, so it can still fire after endLiveEvent or
				// setLiveStatus has changed the status. This guard then makes it do nothing.
				if (live_status != Youtube_Params.LIVE_STATUS_LOADING) {
					return;
				}
				live_status = Youtube_Params.LIVE_STATUS_READY;
		    	onYoutubeLivingStatusListener();
		    }  
		   }, 1000 * 35);
	}

	/**
	 * Streaming and recording are stopped if the status was loading, ready or living. Listeners then get
	 * status 0 and are all dropped, so they have to register again.
	 */
	public synchronized void endLiveEvent() {
		// The ticker is disposed first, so no keyframe request comes after the stop.
		if (mKeyFrameDisposable != null) {
			mKeyFrameDisposable.dispose();
			mKeyFrameDisposable = null;
		}
		// Status 0 means nothing was started, so repeated calls skip the stop. The stop runs later
		// on a worker thread, after the fields below have already been reset.
		if(live_status != Youtube_Params.LIVE_STATUS_NULL) {
			ThreadUtils.runOnNonUIthread(new Runnable() {
				@Override
				public void run() {
					IxtetoAudioRecorderUtils.instance_().stopRecording();
					IxtetoPlayer.rtmpStop();
				}
			});
		}

		// Setting status to 0 also ends the duration thread's loop at its next check.
		live_status = Youtube_Params.LIVE_STATUS_NULL;
		live_type = Youtube_Params.LIVE_TYPE_NULL;
		curEventData = null;
		
		IxtetoPlayer.setOnIxtetoPlayerListener(null);
		// curEventData is already null here, so listeners get null data with status 0.
		clearAllEventData();
	}

	/**
	 * Listeners handling status 0 must not dereference the event data, which is null when this is
	 * called from endLiveEvent.
	 */
	private void clearAllEventData() {
		for (YoutubeLivingStatusListener mYoutubeLivingStatusListener : mStatusListeners) {
			if(mYoutubeLivingStatusListener != null){
				mYoutubeLivingStatusListener.onYoutubeLivingStatus(curEventData, Youtube_Params.LIVE_TYPE_NULL, Youtube_Params.LIVE_STATUS_NULL);
			}
		}
		mStatusListeners.clear();
	}

	/**
	 * Every listener is notified before the counter starts. Each call with LIVING resets the
	 * counter to 0 and starts another counting thread.
	 */
	public void setLiveStatus(int live_status) {
		this.live_status = live_status;
		onYoutubeLivingStatusListener();
		if(live_status == Youtube_Params.LIVE_STATUS_LIVING){
			startLiveDurationThread();
		}
	}
	public int getLiveStatus() {
		return live_status;
	}

	private void startLiveDurationThread() {
		live_duration = 0;
		new Thread(liveEventDurationCheck).start();
	}

	/**
	 * Each pass sleeps 1 s and then checks the status again, so a stop during the sleep records no
	 * tick. An interrupt is only printed and the loop goes on. After about 3 s of living, the
	 * stored durations have been 0, 1 and 2.
	 */
	private Runnable liveEventDurationCheck = new Runnable() {
        public void run() {
            while (isYoutubeLiving()) {
                try {
                	Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!isYoutubeLiving()){
                	break;
                }
                if(curEventData != null){
                    curEventData.setLiveDuration(live_duration++);
                    handler.post(new Runnable() {
    					@Override
    					public void run() {
        	            	onYoutubeLivingStatusListener();
    					}
    				});
                }
            }
            // When living ends, this removes all pending posts so no stale duration notification
            // reaches listeners.
            handler.removeCallbacksAndMessages(null);
        }
    };
    private boolean isYoutubeLiving() {
    	return live_status == Youtube_Params.LIVE_STATUS_LIVING;
    }
}
