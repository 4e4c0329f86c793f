/*
 * Shows an icon overlay sized by PhotoMetryViewSizeUtils, centred either on a touch point or on
 * the screen centre. The show methods set the icon, make the view visible and move it through its
 * margins. The lock methods only swap the icon, and display() sets the view GONE. Position is held
 * in the layout params, so the view must be attached to a RelativeLayout parent before a show
 * method runs.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.PhotoMetryViewSizeUtils;
import com.ixteto.modelblib.util.ScreenUtils;

public class PhotoMetryView extends RelativeLayout {
    public PhotoMetryView(Context context) {
        super(context);
        init(context);
    }

    public PhotoMetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoMetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ImageView iv_photometry;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_photometry, this, true);
        iv_photometry = (ImageView) findViewById(R.id.iv_photometry);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // The size is applied on attach, once the parent has supplied the layout params.
        lp.width = PhotoMetryViewSizeUtils.getWidth();
        lp.height = PhotoMetryViewSizeUtils.getHeight();
        setLayoutParams(lp);
    }

    public void showPhotoMetry(int x, int y) {
        iv_photometry.setImageResource(R.mipmap.camera_photometry_unlock);
        setVisibility(VISIBLE);
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // Subtracting half the view size centres the icon on (x, y).
        lp.leftMargin = x - PhotoMetryViewSizeUtils.getWidth() / 2;
        lp.topMargin = y - PhotoMetryViewSizeUtils.getHeight() / 2;
        setLayoutParams(lp);
    }

    public void setPhotoMetryLock() {
        iv_photometry.setImageResource(R.mipmap.camera_photometry_lock);
    }

    public void setPhotoMetryUnLock() {
        iv_photometry.setImageResource(R.mipmap.camera_photometry_unlock);
    }

    public void display() {
        setVisibility(GONE);
    }

    public void showCenterPhotoMetry() {
        iv_photometry.setImageResource(R.mipmap.camera_center_photometry);
        setVisibility(VISIBLE);
        LayoutParams lp = (LayoutParams) getLayoutParams();
        // Centres on the real screen size: a 1920 px wide screen with a 120 px wide view gives 960
        // - 60 = 900.
        lp.leftMargin = ScreenUtils.getScreenRealWidth() / 2 - PhotoMetryViewSizeUtils.getWidth() / 2;
        lp.topMargin = ScreenUtils.getScreenRealHeight() / 2 - PhotoMetryViewSizeUtils.getHeight() / 2;
        setLayoutParams(lp);
    }
}
