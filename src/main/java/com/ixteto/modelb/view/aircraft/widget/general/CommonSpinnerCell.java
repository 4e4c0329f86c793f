/*
 * A settings row that pairs a title label with a CommonSpinnerView, inflated from
 * cell_common_spinner and bound with ButterKnife. Almost every public method forwards to the inner
 * spinner, so the list, selection, sizes, enabled state and listener all live there. The spinner
 * is switched into cover mode, so its popup opens over its own title.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;

import java.util.List;

/**
 * @describe: 公共Cell： Spinner
 */
public class CommonSpinnerCell extends FrameLayout {

    @BindView(R.id.cell_spinner_title)
    TextView mTitleTv;
    @BindView(R.id.cell_spinner_spinner)
    CommonSpinnerView mSpinnerView;

    public int getSelectIndex() {
        return mSpinnerView.getSelectIndex();
    }

    public void setItemHeight(int itemHeight) {
        mSpinnerView.setItemHeight(itemHeight);
    }

    public void setItemWidth(int itemWidth) {
        mSpinnerView.setItemWidth(itemWidth);
    }

    public void setTitleWidth(int width) {
        // Changes the existing layout params in place, and the new width appears on the next
        // layout pass.
        mTitleTv.getLayoutParams().width=width;
    }

    public void setTextSize(float size) {
        mSpinnerView.setTextSize(size);
    }

    public CommonSpinnerCell(@NonNull Context context) {
        this(context, null);
    }

    public CommonSpinnerCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSpinnerCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chain ends here, so the child views are bound before any setter can
        // run.
        initSubView(context);
    }

    private void initSubView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cell_common_spinner, this, true);
        ButterKnife.bind(this);
        // Cover mode makes the popup open on top of the spinner's title instead of below it.
        mSpinnerView.setCover(true);
    }

    public void updateSpinnerItemList(List<String> spinnerItemList) {
        // The spinner reapplies its stored selection index to the new list, so call selectIndex
        // after this when the selection should change.
        mSpinnerView.setItemList(spinnerItemList);
    }

    public void selectIndex(int index) {
        mSpinnerView.selectIndex(index);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(@StringRes int titleID) {
        mTitleTv.setText(titleID);
    }

    public void setCellSpinnerViewListener(CommonSpinnerView.SpinnerViewListener spinnerViewListener) {
        mSpinnerView.setSpinnerViewListener(spinnerViewListener);
    }

    public void setEnableSelect(boolean enableSelect) {
        mSpinnerView.setEnableSelect(enableSelect);
    }

    public void setSpinnerViewWidth(int width) {
        // The cast assumes the spinner's parent in cell_common_spinner is a ConstraintLayout. Any
        // other parent makes this throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSpinnerView.getLayoutParams();
        layoutParams.width = width;
        mSpinnerView.setLayoutParams(layoutParams);
    }
}
