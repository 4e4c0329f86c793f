/*
 * Wraps an inflated record layout in a FrameLayout so a caller can fill in an icon, a value, a
 * unit and an instruction line through plain setters. Each constructor runs initView, so the child
 * views exist before any setter can be called. The layout is inflated without a parent and then
 * added, so it picks up FrameLayout's default layout params, and setFlyInfoViewWidth later edits
 * those params.
 */
package com.ixteto.modelb.view.personalcenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoTextView;

public class FlightRecordView extends FrameLayout {

    private View flightRecordView;
    private ImageView ivRecordInfo;
    private IxtetoTextView tvRecordValue;
    private IxtetoTextView tvRecordUnit;
    private IxtetoTextView tvInstruction;

    public FlightRecordView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FlightRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlightRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the layout root's own layout attributes; addView
        // below then supplies the container's default params instead.
        flightRecordView = LayoutInflater.from(context).inflate(R.layout.personal_center_flight_record_view, null);
        ivRecordInfo = (ImageView) flightRecordView.findViewById(R.id.iv_record_info);
        tvRecordValue = flightRecordView.findViewById(R.id.tv_record_value);
        tvRecordUnit = flightRecordView.findViewById(R.id.tv_record_unit);
        tvInstruction = flightRecordView.findViewById(R.id.tv_instruction);
        addView(flightRecordView);

    }

    /**
     * Replaces only the width of the params assigned by addView in initView; pass a pixel size or
     * a LayoutParams constant such as MATCH_PARENT.
     */
    public void setFlyInfoViewWidth(int width) {
        ViewGroup.LayoutParams layoutParams = flightRecordView.getLayoutParams();
        layoutParams.width = width;
        flightRecordView.setLayoutParams(layoutParams);
    }

    /**
     * Takes a drawable resource id, not a bitmap or URI.
     */
    public void setRecordImage(int recordImage) {
        ivRecordInfo.setImageResource(recordImage);
    }

    public void setRecordValue(String recordValue) {
        tvRecordValue.setText(recordValue);
    }

    public void setRecordUnit(String recordUnit) {
        tvRecordUnit.setText(recordUnit);
    }

    public void setInstructionContent(String instruction) {
        tvInstruction.setText(instruction);
    }

}
