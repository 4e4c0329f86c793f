/*
 * A custom button that inflates a layout with a label and an icon, styled from XML attributes for
 * its text, text color and background. initView stores these values and applies them. setSuccess
 * switches to a success background and shows the icon in place of the label, and reset restores
 * the stored text, color and background. setMissionBtnStr replaces the stored text, so a later
 * reset keeps the new label.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;

public class MissionBtn extends FrameLayout {

    /**
     * An empty string means no text was given, and the layout's own label is then left as it is.
     */
    private String missionBtnStr = "";
    private int missionBtnTextColor = 0;
    private Drawable missionBtnBackground;
    private IxtetoTextView btnTv;
    private ImageView btnIv;
    private ConstraintLayout clMission;

    public MissionBtn(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MissionBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MissionBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // Inflating with a null root drops the layout root's own layout parameters. The view is
        // added to this frame at the end with default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.mission_btn_view, null);
        btnTv = view.findViewById(R.id.btn_tv);
        btnIv = view.findViewById(R.id.btn_iv);
        clMission = view.findViewById(R.id.cl_mission_btn);

        // White is the text color when there are no attributes and when the color attribute is
        // absent.
        missionBtnTextColor = getResources().getColor(R.color.white);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MissionBtn, 0, 0);
            String str = typedArray.getString(R.styleable.MissionBtn_missionBtnText);
            missionBtnStr = str == null ? "" : str;
            missionBtnTextColor = typedArray.getColor(R.styleable.MissionBtn_missionBtnTextColor, getResources().getColor(R.color.white));
            missionBtnBackground = typedArray.getDrawable(R.styleable.MissionBtn_missionBtnBackground);
            typedArray.recycle();
        }

        if (!TextUtils.equals(missionBtnStr, "")){
            btnTv.setText(missionBtnStr);
        }
        btnTv.setTextColor(missionBtnTextColor);
        // Without a background attribute, the default selector drawable is used, both here and in
        // reset.
        if (missionBtnBackground == null){
            clMission.setBackgroundResource(R.drawable.selector_mission_btn_bg_selector);
        } else {
            clMission.setBackground(missionBtnBackground);
        }
        addView(view);
    }

    public void setMissionBtnStr(String str) {
        missionBtnStr = str;
        btnTv.setText(missionBtnStr);
    }

    /**
     * Only the background and visibility change here. The stored text, color and background stay
     * as they are for reset.
     */
    public void setSuccess() {
        clMission.setBackgroundResource(R.drawable.shape_mission_btn_set_success_bg);
        btnIv.setVisibility(VISIBLE);
        btnTv.setVisibility(GONE);
    }

    public void reset() {
        btnIv.setVisibility(GONE);
        btnTv.setVisibility(VISIBLE);
        if (!TextUtils.equals(missionBtnStr, "")) {
            btnTv.setText(missionBtnStr);
        }
        btnTv.setTextColor(missionBtnTextColor);
        if (missionBtnBackground == null) {
            clMission.setBackgroundResource(R.drawable.selector_mission_btn_bg_selector);
        } else {
            clMission.setBackground(missionBtnBackground);
        }
    }

    /**
     * A positive resource id sets that background, and zero or a negative id falls back to the
     * default selector. The stored background is not changed, so reset undoes this.
     */
    public void setClMission(int iconResId){
        if(iconResId > 0){
            clMission.setBackgroundResource(iconResId);
        } else {
            clMission.setBackgroundResource(R.drawable.selector_mission_btn_bg_selector);
        }
    }
}
