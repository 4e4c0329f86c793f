/*
 * Shows a remote-controller stick guide: labels around each of the two sticks, a caption above
 * each stick, the stick images and up to three instruction lines at the bottom. Construction
 * inflates one content layout and caches every label and image. The host then fills them through
 * the set methods. Each set method takes a list whose size must match its slots exactly, or the
 * call changes nothing. setTopBottomMargin shifts the whole content block inside this frame.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.List;
import java.util.Locale;

public class RemoteControllerStickView extends FrameLayout {
    private IxtetoTextView tvLeftStickTop;
    private IxtetoTextView tvLeftStickLeft;
    private IxtetoTextView tvLeftStickRight;
    private IxtetoTextView tvLeftStickBottom;
    private IxtetoTextView tvRightStickTop;
    private IxtetoTextView tvRightStickLeft;
    private IxtetoTextView tvRightStickRight;
    private IxtetoTextView tvRightStickBottom;
    private ImageView ivLeftStick;
    private ImageView ivRightStick;
    private ImageView ivPause;
    private IxtetoTextView tvContentInstruction1;
    private IxtetoTextView tvContentInstruction2;
    private IxtetoTextView tvContentInstruction3;
    private IxtetoTextView tvLeftCommandStick;
    private IxtetoTextView tvRightCommandStick;

    /**
     * Kept so setTopBottomMargin can change the margins of the inflated block later.
     */
    private View rcStickContentView;

    public RemoteControllerStickView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RemoteControllerStickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemoteControllerStickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The content is inflated without a parent, so addView gives it the FrameLayout layout
     * parameters that setTopBottomMargin later casts to. The init steps only look up views, and
     * they may run in any order before addView.
     */
    private void initView(Context context) {
        rcStickContentView = LayoutInflater.from(context).inflate(R.layout.mission_guidance_remote_controller_stick_content, null);
        initLeftStick(rcStickContentView);
        initRightStick(rcStickContentView);
        initBottom(rcStickContentView);
        initTop(rcStickContentView);
        addView(rcStickContentView);
    }

    private void initLeftStick(View contentView) {
        tvLeftStickTop = contentView.findViewById(R.id.tv_left_stick_top);
        tvLeftStickLeft = contentView.findViewById(R.id.tv_left_stick_left);
        tvLeftStickRight = contentView.findViewById(R.id.tv_left_stick_right);
        tvLeftStickBottom = contentView.findViewById(R.id.tv_left_stick_bottom);
        ivLeftStick = contentView.findViewById(R.id.iv_remote_control_left_stick);
    }

    private void initRightStick(View contentView) {
        tvRightStickTop = contentView.findViewById(R.id.tv_right_stick_top);
        tvRightStickLeft = contentView.findViewById(R.id.tv_right_stick_left);
        tvRightStickRight = contentView.findViewById(R.id.tv_right_stick_right);
        tvRightStickBottom = contentView.findViewById(R.id.tv_right_stick_bottom);
        ivRightStick = contentView.findViewById(R.id.iv_remote_control_right_stick);
    }

    private void initBottom(View contentView) {
        ivPause = contentView.findViewById(R.id.iv_pause);
        tvContentInstruction1 = contentView.findViewById(R.id.tv_content_instruction1);
        tvContentInstruction2 = contentView.findViewById(R.id.tv_content_instruction2);
        tvContentInstruction3 = contentView.findViewById(R.id.tv_content_instruction3);
    }

    private void initTop(View contentView) {
        tvLeftCommandStick = contentView.findViewById(R.id.tv_left_command_stick);
        tvRightCommandStick = contentView.findViewById(R.id.tv_right_command_stick);
    }

    /**
     * Expects exactly four entries, in the order top, left, right, bottom. For example, a
     * three-item list leaves all four labels as they were.
     */
    public void setLeftStickText(List<String> leftStickText) {
        if (leftStickText.size() == 4) {
            tvLeftStickTop.setText(leftStickText.get(0));
            tvLeftStickLeft.setText(leftStickText.get(1));
            tvLeftStickRight.setText(leftStickText.get(2));
            tvLeftStickBottom.setText(leftStickText.get(3));
        }
    }

    /**
     * Uses the same four-item order as setLeftStickText, applied to the right stick's labels.
     */
    public void setRightStickText(List<String> rightStickText) {
        if (rightStickText.size() == 4) {
            tvRightStickTop.setText(rightStickText.get(0));
            tvRightStickLeft.setText(rightStickText.get(1));
            tvRightStickRight.setText(rightStickText.get(2));
            tvRightStickBottom.setText(rightStickText.get(3));
        }
    }

    /**
     * The texts are set only for a list of exactly three, but the visibility step below always
     * runs. When the default locale's language is "zh" the third line is hidden; for any other
     * language it is shown, even if its text was not updated.
     */
    public void setBottomText(List<String> bottomText) {
        if (bottomText.size() == 3) {
            tvContentInstruction1.setText(bottomText.get(0));
            tvContentInstruction2.setText(bottomText.get(1));
            tvContentInstruction3.setText(bottomText.get(2));
        }

        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {
            tvContentInstruction3.setVisibility(GONE);
        } else {
            tvContentInstruction3.setVisibility(VISIBLE);
        }
    }

    /**
     * Index 0 labels the left stick and index 1 labels the right; a list of any other size is
     * ignored.
     */
    public void setTopText(List<String> topText) {
        if (topText.size() == 2) {
            tvLeftCommandStick.setText(topText.get(0));
            tvRightCommandStick.setText(topText.get(1));
        }
    }

    /**
     * Follows the same two-entry, left-then-right rule as setTopText, applied to the stick images.
     */
    public void setStickImage(List<Drawable> image) {
        if (image.size() == 2) {
            ivLeftStick.setImageDrawable(image.get(0));
            ivRightStick.setImageDrawable(image.get(1));
        }
    }

    /**
     * The margins are pixel values, as FrameLayout.LayoutParams uses them. setLayoutParams is
     * called again so the new margins trigger a layout pass.
     */
    public void setTopBottomMargin(int topMargin, int bottomMargin) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) rcStickContentView.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        rcStickContentView.setLayoutParams(layoutParams);
    }
}
