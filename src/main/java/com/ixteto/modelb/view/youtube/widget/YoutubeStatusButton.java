/*
 * Compound view that shows the live state and opens the live screen when clicked. When attached it
 * registers with the live service, if that is already bound, and the service pushes the current
 * state straight back. onYoutubeLivingStatus turns each status into a label, a red background and,
 * for ready only, a flicker. Detaching clears the animation and unregisters. Because endLiveEvent
 * drops all listeners, the owner calls onResume to register again.
 */
package com.ixteto.modelb.view.youtube.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.IxtetoAnimationUtils;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.youtube.GlobalObserver;
import com.ixteto.modelb.view.youtube.activity.Youtube_Activity_Main;
import com.ixteto.modelb.view.youtube.entity.Youtube_EventData;
import com.ixteto.modelb.view.youtube.entity.Youtube_Params;
import com.ixteto.modelb.view.youtube.interfaces.IIxtetoConfigChangedListener;
import com.ixteto.modelb.view.youtube.interfaces.YoutubeLivingStatusListener;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;
import com.ixteto.modelb.view.youtube.utils.YoutubeUtils;
import com.ixteto.modelblib.util.ResourcesUtils;

public class YoutubeStatusButton extends RelativeLayout implements YoutubeLivingStatusListener, View.OnClickListener {
	
	/**
	 * Created on the first ready state and reused after that.
	 */
	private Animation flickAnim;
	
	/**
	 * Both text views get the same string, and this one also gets the background and the flicker.
	 */
	private TextView mStatusIV;
	private TextView mStatusTxt;
	
	/**
	 * Registered with the global observer while attached. Config changes do nothing here.
	 */
	private IIxtetoConfigChangedListener listener = new IIxtetoConfigChangedListener() {
		
		@Override
		public void onConfigChanged() {
			
		}
	};
	public YoutubeStatusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public YoutubeStatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public YoutubeStatusButton(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The layout is inflated straight into this view, then scaled against a 1920x1080 design
		// base.
		LayoutInflater.from(getContext()).inflate(R.layout.z_youtube_status_button, this, true);
		ScreenAdapterUtils.getInstance(getContext(), 1920, 1080).adapterViewW(this);

		mStatusIV = (TextView) this.findViewById(R.id.mStatusIV);

		mStatusTxt = (TextView) this.findViewById(R.id.mStatusTxt);

		// Shows the idle look until the service sends its first callback.
		updataButtonStatus(ResourcesUtils.getString(R.string.youtube_live), 0, false);
		setOnClickListener(this);
	}

	/**
	 * If binding is still pending, nothing is registered and the button gets no updates until
	 * onResume or a later attach.
	 */
	private void setListeners() {
		GlobalObserver.getInstance().addIIxtetoConfigChangedListener(listener);

		if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() != null) {
			YoutubeServiceUtils.getInstance().getYoutubeLiveService().addYoutubeLivingStatusListener(this);
		}
	}

	/**
	 * The flicker is cleared first so no animation keeps running on the detached view.
	 */
	private void removeListeners() {
		mStatusIV.clearAnimation();
		GlobalObserver.getInstance().removeIIxtetoConfigChangedListener(listener);
		if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() != null) {
			YoutubeServiceUtils.getInstance().getYoutubeLiveService().removeYoutubeLivingStatusListener(this);
		}
	}

	/**
	 * Adding twice is harmless because duplicates are rejected. This re-registers after
	 * endLiveEvent dropped all listeners, or after the service connected later than the attach.
	 */
	public void onResume() {
		if (YoutubeServiceUtils.getInstance().getYoutubeLiveService() != null) {
			YoutubeServiceUtils.getInstance().getYoutubeLiveService().addYoutubeLivingStatusListener(this);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setListeners();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeListeners();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), Youtube_Activity_Main.class);
		// NEW_TASK lets the start work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	@Override
	public void onYoutubeLivingStatus(Youtube_EventData mYoutube_EventData, int live_type, int live_status) {
		switch (live_status) {
		case Youtube_Params.LIVE_STATUS_NULL:
			updataButtonStatus(ResourcesUtils.getString(R.string.youtube_live), 0, false);
			break;
		case Youtube_Params.LIVE_STATUS_LOADING:
			updataButtonStatus(ResourcesUtils.getString(R.string.youtube_loading), 0, false);
			break;
		case Youtube_Params.LIVE_STATUS_READY:
			updataButtonStatus(ResourcesUtils.getString(R.string.youtube_ready), R.drawable.shape_bg_red, true);
			break;
		case Youtube_Params.LIVE_STATUS_LIVING:
			updataButtonStatus(YoutubeUtils.toTime(mYoutube_EventData.getLiveDuration()) + " •", R.drawable.shape_bg_red, false);
			break;
		default:
			break;
		}
	}

	/**
	 * An IVResid of 0 clears the background. Only anim true starts the flicker; any other state
	 * stops it.
	 */
	private void updataButtonStatus(String status_str, int IVResid, boolean anim) {

		mStatusIV.setBackgroundResource(IVResid);
		mStatusIV.setText(status_str);
		mStatusTxt.setText(status_str);
		if(anim){
			startFlick();
		}else{
			mStatusIV.clearAnimation();
		}
	}
	
	private void startFlick(){

		if(flickAnim == null){
			flickAnim = IxtetoAnimationUtils.getInstance().getFlickAnimation(1000, 0);
		}
		mStatusIV.startAnimation(flickAnim);

	}

	private void updateVisiable() {
		setVisibility(View.VISIBLE);
	}
}
