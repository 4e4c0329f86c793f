/*
 * Wraps a title label and a waypoint spinner in one reusable cell whose public methods mostly pass
 * straight through to the spinner. Every constructor funnels into the three-argument one, which
 * inflates the layout into this view and then binds the two child fields by id, so those fields
 * are set only once construction finishes. Callers fill the spinner with setItemList-style lists,
 * pick or read an index, and attach a listener.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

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

public class WaypointCommonSpinnerCell extends FrameLayout {

    @BindView(R.id.cell_spinner_title)
    TextView mTitleTv;

    @BindView(R.id.cell_spinner_spinner)
    WaypointCommonSpinnerView mSpinnerView;

    public int getSelectIndex() {
        return mSpinnerView.getSelectIndex();
    }

    public void setItemHeight(int itemHeight){
        mSpinnerView.setItemHeight(itemHeight);
    }
    
    public void setItemWidth(int itemWidth){
        mSpinnerView.setItemWidth(itemWidth);
    }

    public void setTextSize(float fontSize) {
        mSpinnerView.setTextSize(fontSize);
    }

    public WaypointCommonSpinnerCell(@NonNull Context context) {
        this(context, null);
    }

    public WaypointCommonSpinnerCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and binding happen exactly once
     * whichever one the framework calls.
     */
    public WaypointCommonSpinnerCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubView(context);
    }

    private void initSubView(Context context) {
        // attachToRoot true puts the layout's views under this FrameLayout, and this must come
        // before binding, or the ids could not be found.
        LayoutInflater.from(context).inflate(R.layout.waypoint_cell_common_spinner, this, true);
        ButterKnife.bind(this);
        mSpinnerView.setCover(true);
    }

    public void updateSpinnerItemList(List<String> itemList) {
        mSpinnerView.setItemList(itemList);
    }

    public void selectIndex(int index){
        mSpinnerView.selectIndex(index);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * The int overload treats its argument as a string resource id, so passing a plain number here
     * does not show that number as text.
     */
    public void setTitle(@StringRes int titleID) {
        mTitleTv.setText(titleID);
    }

    public void setCellSpinnerViewListener(WaypointCommonSpinnerView.SpinnerViewListener listener){
        mSpinnerView.setSpinnerViewListener(listener);
    }

    public void setEnableSelect(boolean enableSelect){
        mSpinnerView.setEnableSelect(enableSelect);
    }
    
    public void setSpinnerViewWidth(int width){
        // The cast assumes the spinner's parent in the layout is a ConstraintLayout; if not, it
        // throws ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mSpinnerView.getLayoutParams();
        lp.width = width;
        mSpinnerView.setLayoutParams(lp);
    }
}
