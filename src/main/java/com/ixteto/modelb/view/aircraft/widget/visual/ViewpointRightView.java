/*
 * Inflates a shared container layout with title, content and bottom slots, then fills them with a
 * settings header, a note text and a start button bar. Taps on the settings icon and on the start
 * button are both sent to one onClickVisualListener and are dropped while none is set.
 * setStartState changes both the enabled state and the opacity of the start button; until it is
 * first called, the button keeps whatever state the bottom layout gives it.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;

/**
 * Right panel of viewpoint mode: a settings icon on top, the viewpoint note, and the start button
 * below. The start button is enabled only once a target point is set (setStartState).
 */
public class ViewpointRightView extends FrameLayout {

    /**
     * Kept from the bottom bar so setStartState can change it after init.
     */
    private TextView tvStart;
    /**
     * The click handlers read this field at click time, so a later setOnClickVisualListener takes
     * effect without rebinding the views.
     */
    private onClickVisualListener listener;

    public ViewpointRightView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ViewpointRightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML width and height are not applied; addView
        // then gives it FrameLayout's default match-parent params.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_tracking_container, null);
        // All three slots must exist in this layout, or the addView calls further down fail on a
        // null container.
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_dynamic_mode_top, null);
        View bottomView = inflater.inflate(R.layout.common_dynamic_mode_bottom, null);
        TextView noteView = new TextView(context);
        noteView.setText(R.string.viewpoint_note);
        noteView.setTextColor(getResources().getColor(R.color.white));

        titleView.findViewById(R.id.imageSetting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked because clicks can arrive before setOnClickVisualListener has been
                // called.
                if (listener != null) {
                    listener.onDynamicSetting();
                }
            }
        });
        tvStart = bottomView.findViewById(R.id.dynamic_start);
        // Replaces the bottom layout's button text with the tracking start string.
        tvStart.setText(R.string.tracking_start);
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDynamicStart();
                }
            }
        });

        // Header, note and button bar are attached to their slots only after their click handlers
        // are wired.
        titleContainer.addView(titleView);
        contentContainer.addView(noteView);
        bottomContainer.addView(bottomView);
        // The panel takes every touch so that taps on it do not set a viewpoint on the video below.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setStartState(boolean enable) {
        tvStart.setEnabled(enable);
        // A disabled button is dimmed to 30% opacity; enabling it restores full opacity.
        tvStart.setAlpha(enable ? 1f : 0.3f);
    }

    public void setOnClickVisualListener(onClickVisualListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the panel's owner: onDynamicStart follows a tap on the start button,
     * onDynamicSetting a tap on the settings icon.
     */
    public interface onClickVisualListener {
        void onDynamicStart();

        void onDynamicSetting();
    }
}
