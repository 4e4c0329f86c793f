/*
 * A FrameLayout row that shows a title and a subtitle from its own layout. Callers set both texts,
 * recolor the subtitle from a color resource and can make the subtitle clickable.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * 说明：只有title 和 subTitle 例如
 * 遥控器参数：受控器名称为Autel-xxxxxx
 * 受控器画面帧率：1080P，30fps
 */
public class CommonTextCell extends FrameLayout{

    @BindView(R.id.cell_text_title)
    TextView mTitleTv;
    @BindView(R.id.cell_text_sub_title)
    TextView mSubTitleTv;

    /**
     * All constructors end in the three-argument one, so the layout is inflated and bound once per
     * instance.
     */
    public CommonTextCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonTextCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initSubView(context);
    }

    private void initSubView(Context context) {
        // Inflation must come before the bind, which resolves the two ids among the children just
        // attached.
        LayoutInflater.from(context).inflate(R.layout.cell_common_text, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    /**
     * Takes a color resource id, which is resolved through ResourcesUtils.getColor, not a packed
     * color value.
     */
    public void setSubTitleColor(@ColorRes int subTitleColor) {
        mSubTitleTv.setTextColor(ResourcesUtils.getColor(subTitleColor));
    }

    /**
     * Setting a listener also makes the subtitle clickable; passing null removes the listener.
     */
    public void setSubTitleClickListener(View.OnClickListener listener) {
        mSubTitleTv.setOnClickListener(listener);
    }
}
