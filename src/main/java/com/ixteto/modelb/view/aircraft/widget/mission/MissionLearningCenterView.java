/*
 * Shows one guide page: an image above an instruction text, both inflated from a layout and placed
 * to fill this frame. It is filled through setBottomText and setImageDrawable.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;

public class MissionLearningCenterView extends FrameLayout {
    private ImageView ivLearningCenter;
    private IxtetoTextView tvContentInstruction;

    public MissionLearningCenterView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MissionLearningCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MissionLearningCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With no parent, the XML root's layout params are dropped, and addView gives it
        // FrameLayout's default MATCH_PARENT size.
        View view = LayoutInflater.from(context).inflate(R.layout.mission_guidance_learning_center_content,null) ;

        ivLearningCenter = view.findViewById(R.id.iv_learning_center);
        tvContentInstruction = view.findViewById(R.id.tv_content_instruction);

        addView(view);
    }

    public void setBottomText(String bottomText) {
        tvContentInstruction.setText(bottomText);
    }

    /**
     * A null drawable is ignored, so the image set earlier, or the layout's image, stays visible.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            ivLearningCenter.setImageDrawable(drawable);
        }
    }

}
