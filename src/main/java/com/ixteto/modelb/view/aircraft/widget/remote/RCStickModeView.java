/*
 * Three-tile picker for stick modes in which tiles 1, 2 and 3 map to JAPAN, USA and CHINA, both
 * for clicks and for highlighting. Labels and image sizes are set once, in the first onLayout with
 * a nonzero size, because the image width depends on this view's width. A click only reports the
 * mode to the listener; the highlight changes only when setCurStickMode is called.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;

/**
 * 遥控器摇杆模式View对象
 */

public class RCStickModeView extends RelativeLayout {

    private View view_mode1;
    private View view_mode2;
    private View view_mode3;
    /**
     * Keeps initMode to a single run, since setting layout params inside onLayout requests another
     * layout pass.
     */
    private boolean isInitialized;

    public interface OnRCStickModeViewListener {
        void onStickModeSelect(RemoteControllerCommandStickMode mode);
    }

    private OnRCStickModeViewListener onRCStickModeViewListener;

    public void setOnRCStickModeViewListener(OnRCStickModeViewListener onRCStickModeViewListener) {
        this.onRCStickModeViewListener = onRCStickModeViewListener;
    }

    public RCStickModeView(Context context) {
        super(context);
        init(context);
    }

    public RCStickModeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RCStickModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width and height are never negative, so a positive product means both are nonzero.
        if (!isInitialized && (getWidth() * getHeight()) > 0) {
            isInitialized = true;
            initMode(view_mode1);
            initMode(view_mode2);
            initMode(view_mode3);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rc_stick_mode, this, true);
        findViewById(R.id.line_h).setBackgroundColor(getResources().getColor(R.color.aircraft_setting_divider));
        findViewById(R.id.line_v).setBackgroundColor(getResources().getColor(R.color.aircraft_setting_divider));
        view_mode1 = findViewById(R.id.view_mode1);
        view_mode2 = findViewById(R.id.view_mode2);
        view_mode3 = findViewById(R.id.view_mode3);
        // One listener serves all three tiles; with no listener set, clicks are ignored.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRCStickModeViewListener != null) {
                    if (view == view_mode1) {
                        onRCStickModeViewListener.onStickModeSelect(RemoteControllerCommandStickMode.JAPAN);
                    } else
                    if (view == view_mode2) {
                        onRCStickModeViewListener.onStickModeSelect(RemoteControllerCommandStickMode.USA);
                    } else
                    if (view == view_mode3) {
                        onRCStickModeViewListener.onStickModeSelect(RemoteControllerCommandStickMode.CHINA);
                    }
                }
            }
        };
        view_mode1.setOnClickListener(clickListener);
        view_mode2.setOnClickListener(clickListener);
        view_mode3.setOnClickListener(clickListener);
    }

    /**
     * Image width is half this view's width minus 60 px, and its height keeps a 610:280 ratio;
     * e.g. width 1080 gives 480 x 220 with integer division.
     */
    private void initMode(View view) {
        TextView txt_stick_mode = (TextView) view.findViewById(R.id.txt_stick_mode);
        ImageView iv_stick_mode = (ImageView) view.findViewById(R.id.iv_stick_mode);
        // 设置图片大小 = 当前不超过2个的边宽
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv_stick_mode.getLayoutParams();
        lp.width = getWidth() / 2 - 60;
        lp.height = lp.width * 280 / 610;
        iv_stick_mode.setLayoutParams(lp);

        if (view == view_mode1) {
            txt_stick_mode.setText(getResources().getString(R.string.rc_stick_mode1_japan));
            iv_stick_mode.setBackgroundResource(R.drawable.selector_stick_mode1_japan);
        }
        else if (view == view_mode2) {
            txt_stick_mode.setText(getResources().getString(R.string.rc_stick_mode2_usa));
            iv_stick_mode.setBackgroundResource(R.drawable.selector_stick_mode2_usa);
        }
        else if (view == view_mode3) {
            txt_stick_mode.setText(getResources().getString(R.string.rc_stick_mode3_china));
            iv_stick_mode.setBackgroundResource(R.drawable.selector_stick_mode3_china);
        }
    }

    /**
     * Selected tiles get white text on a blue rounded background and the image's selected state;
     * others get gray text.
     */
    private void setModeSelected(View view, boolean bSelect) {
        TextView txt_stick_mode = (TextView) view.findViewById(R.id.txt_stick_mode);
        ImageView iv_stick_mode = (ImageView) view.findViewById(R.id.iv_stick_mode);
        iv_stick_mode.setSelected(bSelect);
        txt_stick_mode.setTextColor(bSelect ? 0xFFFFFFFF : 0xFFCECECE);
        txt_stick_mode.setBackgroundResource(bSelect ? R.drawable.shape_roundrect_blue : R.drawable.shape_stick_calibrate_to_unable);
    }

    /**
     * All tiles are cleared first, so a null or unlisted mode leaves none highlighted.
     */
    public void setCurStickMode(RemoteControllerCommandStickMode mode) {
        setModeSelected(view_mode1, false);
        setModeSelected(view_mode2, false);
        setModeSelected(view_mode3, false);
        if (mode != null) {
            switch (mode) {
                case JAPAN:
                    setModeSelected(view_mode1, true);
                    break;
                case USA:
                    setModeSelected(view_mode2, true);
                    break;
                case CHINA:
                    setModeSelected(view_mode3, true);
                    break;
                default:
                    break;
            }
        }
    }
}
