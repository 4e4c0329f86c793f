/*
 * Message-only dialog with the same style and the same 1920x1080 scaling as the exit dialog, but
 * with no buttons. Touching outside does not dismiss it, so code that shows it must dismiss it.
 */
package com.ixteto.modelb.view.youtube.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;

public class YoutubeStatusDialog extends Dialog {
	private TextView txt_content;
	private Context context;

	public YoutubeStatusDialog(Context context) {
		super(context, R.style.youtube_exit_dialog);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Only code can close this dialog, since touches outside it do nothing.
		setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		View contentView = ScreenAdapterUtils.getInstance(this.context, 1920, 1080).adapterViewW(R.layout.z_youtube_status_dialog);

		setContentView(contentView);

		txt_content = (TextView) contentView.findViewById(R.id.tv_dlg_content);
		// The message width is kept between scaled 800 and 1200 design units.
		txt_content.setMinWidth(ScreenAdapterUtils.getInstance(this.context, 1920, 1080).getScaledSize(800));
		txt_content.setMaxWidth(ScreenAdapterUtils.getInstance(this.context, 1920, 1080).getScaledSize(1200));

	}

	public YoutubeStatusDialog setMessage(String message) {
		txt_content.setText(message);
		return this;
	}


	/**
	 * Any exception from show is printed and swallowed, and the dialog is returned either way.
	 */
	public YoutubeStatusDialog showDialog() {
		try {
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
