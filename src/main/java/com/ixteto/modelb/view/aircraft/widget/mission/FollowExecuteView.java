/*
 * Builds its whole tree in code: a vertical container holding the distance text, the face-me
 * button and the pause/exit bar inflated from a shared layout, then adds that container to itself.
 * Each button forwards to the one FollowExecuteListener and does nothing while none is set. The
 * host pushes distance text in through showDistanceToAircraft.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Control bar while following: the distance to the aircraft, a button that turns the aircraft to
 * face the phone, and the pause and exit buttons. Exit goes straight to the listener, whose host
 * asks for confirmation.
 */
public class FollowExecuteView extends FrameLayout {

    /**
     * Kept as a field so showDistanceToAircraft can update it after init.
     */
    private TextView distanceTv;
    private FollowExecuteListener followExecuteListener;

    public FollowExecuteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FollowExecuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        distanceTv = new TextView(context);
        distanceTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        container.addView(distanceTv);

        TextView faceMeTv = new TextView(context);
        faceMeTv.setText(R.string.drone_heading);
        faceMeTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        faceMeTv.setBackgroundResource(R.drawable.mission_btn_bg);
        faceMeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followExecuteListener != null) {
                    followExecuteListener.onFaceMeClick();
                }
            }
        });
        container.addView(faceMeTv);

        // With attachToRoot true, inflate adds the layout to container and returns container
        // itself. The lookups below therefore search the whole container and find the bar's
        // buttons there.
        View bar = LayoutInflater.from(context).inflate(R.layout.orbit_novice_execute_view, container, true);
        TextView pauseTv = bar.findViewById(R.id.orbit_pause_tv);
        // The shared layout's texts are replaced with this view's pause and exit labels.
        pauseTv.setText(R.string.upper_pause);
        pauseTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followExecuteListener != null) {
                    followExecuteListener.onPauseClick();
                }
            }
        });
        TextView exitTv = bar.findViewById(R.id.orbit_exit_tv);
        exitTv.setText(R.string.exit);
        exitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followExecuteListener != null) {
                    followExecuteListener.onExitClick();
                }
            }
        });
        // Only the container is a direct child of this frame.
        addView(container);
    }

    public void showDistanceToAircraft(String distanceStr) {
        // Replaces the whole distance text. The string is shown as given, so the caller includes
        // the unit.
        distanceTv.setText(distanceStr);
    }

    public void setFollowExecuteListener(FollowExecuteListener listener) {
        this.followExecuteListener = listener;
    }

    /**
     * Each method is called from a click handler, so it runs on the UI thread.
     */
    public interface FollowExecuteListener {
        void onFaceMeClick();

        void onExitClick();

        void onPauseClick();
    }
}
