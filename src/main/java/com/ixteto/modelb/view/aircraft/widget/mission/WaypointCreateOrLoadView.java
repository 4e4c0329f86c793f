/*
 * Shows a title bar with a close button and two buttons below it, and turns each tap into one
 * listener call: close to exitClick, left to createClick, right to loadClick. The layout has no
 * bottom slot, and the title's save text is hidden. With no listener set, taps do nothing.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;

/**
 * First choice of the advanced waypoint flow: a new route or a saved one. The close button leaves
 * waypoint mode.
 */
public class WaypointCreateOrLoadView extends FrameLayout {

    private WaypointCreateOrLoadListener listener;

    public WaypointCreateOrLoadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointCreateOrLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // common_mission_not_bottom gives only title and content slots; both are filled at the end
        // of initView, after all handlers are attached.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.common_mission_not_bottom, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        ViewGroup contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        View titleView = inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.waypoint_fly);
        // The shared title layout carries a save text; GONE removes it from layout so it takes no
        // space.
        titleView.findViewById(R.id.common_save).setVisibility(GONE);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitClick();
                }
            }
        });

        // The content is the shared two-button layout: btn_left starts a new route and btn_right
        // opens the saved ones.
        View contentView = inflater.inflate(R.layout.common_mission_bottom_two_btn, null);
        TextView createTv = contentView.findViewById(R.id.btn_left);
        createTv.setText(R.string.new_mission);
        createTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.createClick();
                }
            }
        });
        TextView loadTv = contentView.findViewById(R.id.btn_right);
        loadTv.setText(R.string.waypoint_edit_txt);
        loadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.loadClick();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
    }

    /**
     * Replaces any earlier listener; passing null turns every button into a no-op.
     */
    public void setWaypointCreateOrLoadListener(WaypointCreateOrLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Each method maps to exactly one button, and none carries data.
     */
    public interface WaypointCreateOrLoadListener {
        void exitClick();

        void createClick();

        void loadClick();
    }
}
