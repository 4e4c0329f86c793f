/*
 * A FrameLayout row that inflates a title text and an IxtetoSlidingSwitch. It passes title text,
 * checked state and a listener straight through to those two views.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

/**
 * Switch 开关
 */
public class CommonSwitcherCell extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in initSubView through CommonSwitcherCell_ViewBinding, and null
     * again after unbind.
     */
    @BindView(R.id.cell_switcher_title)
    TextView mTitleTv;
    @BindView(R.id.cell_switcher_switch)
    IxtetoSlidingSwitch mSwitch;

    /**
     * Every constructor funnels into the three-argument one, passing null attributes and style 0
     * where none are given, so the layout is inflated once per instance.
     */
    public CommonSwitcherCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonSwitcherCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSwitcherCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSubView(context);
    }

    private void initSubView(Context context) {
        // Inflating with attachToRoot true adds the layout's views as children of this cell. The
        // bind must come after it, because bind looks the ids up among those children.
        LayoutInflater.from(context).inflate(R.layout.cell_common_switcher, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * The id goes to TextView.setText(int), which throws Resources.NotFoundException if it is not
     * a string resource.
     */
    public void setTitle(@StringRes int titleId) {
        mTitleTv.setText(titleId);
    }

    public void setChecked(boolean checked) {
        mSwitch.setState(checked);
    }

    /**
     * Only mSwitch receives the listener; this cell keeps no reference to it.
     */
    public void setSeekbarChangeListener(IxtetoSlidingSwitch.SlidingSwitchListener listener) {
        mSwitch.setListener(listener);
    }
}
