/*
 * Lazy singleton that binds the live service through the application context and caches the
 * instance once connected. getYoutubeLiveService returns null until onServiceConnected has run.
 * Unbinding, or the service disconnecting, clears both the connection and the cached service, so a
 * later bind starts over.
 */
package com.ixteto.modelb.view.youtube.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixteto.modelb.G2Application;
import com.ixteto.modelb.view.youtube.service.Youtube_Live_Service;

public class YoutubeServiceUtils {

	/**
	 * Non-null from the moment a bind is requested, so a second bind call is ignored while
	 * connecting.
	 */
	private Youtube_Live_ServiceConnection mYoutubeLiveServiceConnection;
	private Youtube_Live_Service youtubeLiveService;
	
	private static YoutubeServiceUtils instance;

	private YoutubeServiceUtils() {
	}

	public static YoutubeServiceUtils getInstance() {
		if(instance == null){
			instance = new YoutubeServiceUtils();
		}
		return instance;
	}
	
	/**
	 * Does nothing once connected or while a binding is pending. Otherwise creates and binds a
	 * new connection.
	 */
	public void bindYoutubeLiveService(){
		if(youtubeLiveService != null || mYoutubeLiveServiceConnection != null){
			return;
		}

		Intent intent = new Intent(G2Application.context, Youtube_Live_Service.class);
        mYoutubeLiveServiceConnection = new Youtube_Live_ServiceConnection();
		// Binding is asynchronous, so the service reference appears only in the onServiceConnected
		// callback.
		G2Application.context.bindService(intent, mYoutubeLiveServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The cached service is cleared even when no connection exists. If this was its last client,
	 * unbinding also makes the service end any live event.
	 */
	public void unBindYoutubeLiveService(){
		if(mYoutubeLiveServiceConnection != null){
			G2Application.context.unbindService(mYoutubeLiveServiceConnection);
			mYoutubeLiveServiceConnection = null;
		}

		youtubeLiveService = null;
	}

	class Youtube_Live_ServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			youtubeLiveService = ((Youtube_Live_Service.YoutubeLiveServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Unbinding here leaves both fields null, so the next bindYoutubeLiveService can bind
			// again.
			unBindYoutubeLiveService();
		}
	}

	public Youtube_Live_Service getYoutubeLiveService() {
		return youtubeLiveService;
	}
}
