/*
 * Shows two remote-controller instruction texts, one for the A button and one for the B button.
 * They are inflated once at construction and filled by setContent.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.List;

public class RemoteControllerView extends FrameLayout {
    private IxtetoTextView tvRemoteA;
    private IxtetoTextView tvRemoteB;

    public RemoteControllerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RemoteControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemoteControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The content layout is inflated without a parent and added as this frame's only child.
     */
    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mission_guidance_remote_controller_content, null);
        tvRemoteA = contentView.findViewById(R.id.tv_remote_a);
        tvRemoteB = contentView.findViewById(R.id.tv_remote_b);
        addView(contentView);
    }

    /**
     * Index 0 goes to the A text and index 1 to the B text. A list of any size other than two
     * leaves both texts unchanged, so a one-item list does not update A alone.
     */
    public void setContent(List<String> contentText) {
        if (contentText.size() == 2) {
            tvRemoteA.setText(contentText.get(0));
            tvRemoteB.setText(contentText.get(1));
        }
    }
}
