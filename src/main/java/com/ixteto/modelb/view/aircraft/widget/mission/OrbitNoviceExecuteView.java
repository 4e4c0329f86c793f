/*
 * A frame layout that inflates the orbit execution controls, sends pause taps straight to a
 * registered listener, and asks for confirmation in a dialog before passing an exit on. The host
 * must call setListener to get events and updateOrbitStatus whenever the flight mode changes,
 * because the pause button's look changes only there.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.util.ResourcesUtils;

public class OrbitNoviceExecuteView extends FrameLayout {

	private TextView pauseTv;

	private TextView exitTv;

	/**
	 * Null until setListener is called; each callback checks it first, so taps before then are
	 * dropped.
	 */
	private OrbitNoviceExecuteViewListener orbitNoviceExecuteViewListener;


	public OrbitNoviceExecuteView(@NonNull Context context) {
		super(context);
		initView(context);
	}

	public OrbitNoviceExecuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OrbitNoviceExecuteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * All three constructors call this, so the child views exist whichever constructor the layout
	 * system uses.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.orbit_novice_execute_view, this);
		pauseTv = view.findViewById(R.id.orbit_pause_tv);
		pauseTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orbitNoviceExecuteViewListener != null) {
					orbitNoviceExecuteViewListener.pauseClick();
				}

			}
		});
		exitTv = view.findViewById(R.id.orbit_exit_tv);
		exitTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit never reaches the listener directly; only the dialog's OK button calls
				// exitClick.
				showOrbitExitDialog();
			}
		});
	}

	public void showOrbitExitDialog() {
		NotificationDialog notificationDialog = new NotificationDialog(getContext(),
				R.layout.common_dialog_notification_no_title);
		notificationDialog.setOkClickListener(R.string.exit, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before exitClick runs, so it is gone by the time the
				// listener acts.
				notificationDialog.dismissDialog();
                if (orbitNoviceExecuteViewListener != null) {
                    orbitNoviceExecuteViewListener.exitClick();
                }
			}
		});
		notificationDialog.setContent(R.string.orbit_exit_content);
		((TextView) notificationDialog.getContentView(R.id.tv_ok))
				.setTextColor(ResourcesUtils.getColor(R.color.red_auto_pilot_text));
		notificationDialog.setCancelClickListener(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, and the listener hears nothing.
				notificationDialog.dismissDialog();
			}
		});
		notificationDialog.show();
	}


	/**
	 * ORBIT_ORBIT gives a yellow Pause button and ORBIT_HOLD a green Continue button; any other
	 * mode leaves the button as it was.
	 */
	public void updateOrbitStatus(FlyMode flyMode) {
		switch (flyMode) {
			case ORBIT_ORBIT:
				pauseTv.setBackgroundResource(R.drawable.shape_yellow_bg);
				pauseTv.setTextColor(ResourcesUtils.getColor(R.color.black));
				pauseTv.setText(R.string.upper_pause);
				break;
			case ORBIT_HOLD:
				pauseTv.setBackgroundResource(R.drawable.shape_green_bg);
				pauseTv.setTextColor(ResourcesUtils.getColor(R.color.white));
				pauseTv.setText(R.string.upper_continue);
				break;
			default:
				break;
		}
	}

	public void  setListener( OrbitNoviceExecuteViewListener listener) {
		this.orbitNoviceExecuteViewListener = listener;
	}
	/**
	 * The same button fires pauseClick for both pause and continue, so the host must pick the
	 * action from its own mode state.
	 */
	public interface  OrbitNoviceExecuteViewListener{
		void pauseClick();
		void exitClick();
	}
}
