/*
 * Shows up to three camera mode labels in a row, plus a help area. updateText fills the labels as
 * a slash-separated path and marks the last label in use as selected. One shared click listener
 * sends label clicks, with the clicked view, to ModeIndicateUpdateListener, and sends help-area
 * clicks to CameraSettingHelpListener. Click handlers are attached only in onAttachedToWindow, so
 * the views don't respond before the view is attached. Both listener fields are read and
 * null-checked at click time, so they can be set before or after attaching.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.CameraSettingHelpListener;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;

import java.util.List;

public class ModeIndicateView extends RelativeLayout {

    private TextView tvLeftModeFirst;

    private TextView tvLeftModeSecond;

    private TextView tvLeftModeThird;

    private RelativeLayout rlModeHelp;

    private ImageView ivModeHelp;

    private ModeIndicateUpdateListener modeIndicateUpdateListener;

    private CameraSettingHelpListener helpListener;

    /**
     * A single instance serves all four views. It tells them apart by reference, so any view other
     * than rlModeHelp counts as a mode label.
     */
    private final OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != rlModeHelp) {
                if (modeIndicateUpdateListener != null) {
                    modeIndicateUpdateListener.onModeIndicateUpdate(view);
                }
            } else {
                // This class only ever sets the help icon to selected and never clears it.
                ivModeHelp.setSelected(true);
                if (helpListener != null) {
                    helpListener.onHelpListener();
                }
            }
        }
    };

    public ModeIndicateView(Context context) {
        super(context);
        initView(context);
    }

    public ModeIndicateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ModeIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the same listener again after a detach and reattach replaces the earlier one and
        // doesn't add a second.
        setListener();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_mode_indicate_layout, this);
        tvLeftModeFirst = (TextView) view.findViewById(R.id.tv_left_mode_first);
        tvLeftModeSecond = (TextView) view.findViewById(R.id.tv_left_mode_second);
        tvLeftModeThird = (TextView) view.findViewById(R.id.tv_left_mode_third);
        // Draws a black shadow with radius 3 and no offset around each label's text.
        tvLeftModeFirst.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black));
        tvLeftModeSecond.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black));
        tvLeftModeThird.setShadowLayer(3, 0, 0, getResources().getColor(R.color.black));
        rlModeHelp = (RelativeLayout) view.findViewById(R.id.rl_mode_help);
        ivModeHelp = (ImageView) view.findViewById(R.id.iv_mode_help);
    }

    private void setListener() {
        tvLeftModeFirst.setOnClickListener(listener);
        tvLeftModeSecond.setOnClickListener(listener);
        tvLeftModeThird.setOnClickListener(listener);
        rlModeHelp.setOnClickListener(listener);
    }

    private void setMarginWidth(View view, int margin) {
        // The cast requires the view's layout params to be RelativeLayout.LayoutParams; any other
        // type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = margin;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Only sizes 1 to 3 update anything, so an empty or longer list leaves the labels unchanged.
     * Labels that a shorter list doesn't use are cleared and deselected.
     */
    public void updateText(List<String> list) {
        // A null list throws NullPointerException here, before any label changes.
        int size = list.size();
        switch (size) {
            case 1: {
                tvLeftModeFirst.setText(list.get(0));
                tvLeftModeSecond.setText("");
                tvLeftModeThird.setText("");
                tvLeftModeSecond.setSelected(false);
                tvLeftModeThird.setSelected(false);
                tvLeftModeFirst.setSelected(true);
            }
            break;
            case 2: {
                // The slash goes on the earlier label and the leading space on the next one. For
                // example, ["Photo", "Single"] gives "Photo /" and " Single", with the second
                // label selected.
                tvLeftModeFirst.setText(list.get(0) + " /");
                tvLeftModeSecond.setText(" " + list.get(1));
                tvLeftModeThird.setText("");
                tvLeftModeThird.setSelected(false);
                tvLeftModeFirst.setSelected(false);
                tvLeftModeSecond.setSelected(true);
            }
            break;
            case 3: {
                tvLeftModeFirst.setText(list.get(0) + " /");
                tvLeftModeSecond.setText(" " + list.get(1) + " /");
                // With three entries, the first two labels end in " /" and the last has only a
                // leading space, so the row reads "A / B / C".
                tvLeftModeThird.setText(" " + list.get(2));
                tvLeftModeFirst.setSelected(false);
                tvLeftModeSecond.setSelected(false);
                tvLeftModeThird.setSelected(true);
            }
            break;
            default:
                break;
        }
    }

    public void setModeIndicateUpdateListener(ModeIndicateUpdateListener modeIndicateUpdateListener) {
        this.modeIndicateUpdateListener = modeIndicateUpdateListener;
    }

    public void setCameraSettingHelpListener(CameraSettingHelpListener helpListener) {
        this.helpListener = helpListener;
    }

}
