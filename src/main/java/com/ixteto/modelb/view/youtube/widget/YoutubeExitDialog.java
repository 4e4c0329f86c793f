/*
 * Confirmation dialog with a message, an OK button and a cancel button. Its layout is scaled from
 * a 1920x1080 design, and the message width is kept between scaled 800 and 1200 units. OK only
 * calls the listener, while cancel and outside touches dismiss. The setters return the dialog so
 * calls can be chained before showDialog.
 */
package com.ixteto.modelb.view.youtube.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;

public class YoutubeExitDialog extends Dialog {
	private TextView txt_content, txt_ok, txt_cancel;
	private Context context;
	/**
	 * Until this is set, OK clicks do nothing.
	 */
	private OnMenuClickListener onMenuClickListener;

	public interface OnMenuClickListener {
		void onOKclick();
	}

	public YoutubeExitDialog(Context context) {
		super(context, R.style.youtube_exit_dialog);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		setCanceledOnTouchOutside(true);
		// The dialog window does not take input focus.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		// The layout is scaled against a 1920x1080 design base before it becomes the content view.
		View contentView = ScreenAdapterUtils.getInstance(this.context, 1920, 1080).adapterViewW(R.layout.z_youtube_exit_dialog);
		setContentView(contentView);

		txt_content = (TextView) contentView.findViewById(R.id.tv_dlg_content);
		txt_content.setMinWidth(ScreenAdapterUtils.getInstance(this.context, 1920, 1080).getScaledSize(800));
		txt_content.setMaxWidth(ScreenAdapterUtils.getInstance(this.context, 1920, 1080).getScaledSize(1200));
		txt_ok = (TextView) contentView.findViewById(R.id.tv_ok);
		txt_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		
		txt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onMenuClickListener != null) {
					onMenuClickListener.onOKclick();
				}
			}
		});

		txt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * The views are bound in the constructor, so this works before or after the dialog is shown.
	 */
	public YoutubeExitDialog setMessage(String message) {
		txt_content.setText(message);
		return this;
	}

	public YoutubeExitDialog setOnMenuClickListener(
			OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
		return this;
	}

	/**
	 * Any exception from show is printed and swallowed, and the dialog is returned either way.
	 */
	public YoutubeExitDialog showDialog() {
		try {
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}
}
