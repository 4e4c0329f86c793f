/*
 * Shows three selectable mode tabs from an inflated layout. Tapping a tab first calls the optional
 * OnViewClickListener's matching callback, then marks that tab selected and the other two not. Tab
 * 1 is selected at construction without any callback. The selection lives only in the child views'
 * selected state and indicator visibility, not in a field.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;

/**
 * Function : 视觉模式设置界面
 */
public class VisualModeView extends RelativeLayout {

    private View mView, mView1, mView2, mView3;
    private OnViewClickListener listener;

    public VisualModeView(Context context) {
        super(context);
        initView(context);
    }

    public VisualModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent ignores the layout root's layout_* attributes, so addView
        // gives it default layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.visual_view_mode_set, null);
        addView(mView);
        mView1 = mView.findViewById(R.id.ll_view1);
        mView2 = mView.findViewById(R.id.ll_view2);
        mView3 = mView.findViewById(R.id.ll_view3);

        // This initial selection happens before any listener can be set, so it fires no callback.
        setSelected(1);
        mView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the selection changes, so during the callback the
                // previous tab is still marked selected.
                if (listener != null) {
                    listener.onClickView1();
                }
                setSelected(1);
            }
        });

        mView2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickView2();
                }
                setSelected(2);
            }
        });

        mView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickView3();
                }
                setSelected(3);
            }
        });

        // Consuming every touch that reaches the root keeps taps on empty areas from passing to
        // views behind this panel. The tab children still receive their clicks first.
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Overloads View.setSelected(boolean) rather than overriding it, and positions other than 1 to
     * 3 change nothing. Each case selects one tab's text and image and shows its bottom indicator.
     * The other indicators become INVISIBLE, so they keep their layout space.
     */
    public void setSelected(int position) {
        switch (position) {
            case 1:
                mView.findViewById(R.id.tv1).setSelected(true);
                mView.findViewById(R.id.image1).setSelected(true);
                mView.findViewById(R.id.view_bottom1).setVisibility(VISIBLE);
                mView.findViewById(R.id.tv2).setSelected(false);
                mView.findViewById(R.id.image2).setSelected(false);
                mView.findViewById(R.id.view_bottom2).setVisibility(INVISIBLE);
                mView.findViewById(R.id.tv3).setSelected(false);
                mView.findViewById(R.id.image3).setSelected(false);
                mView.findViewById(R.id.view_bottom3).setVisibility(INVISIBLE);
                break;
            case 2:
                mView.findViewById(R.id.tv1).setSelected(false);
                mView.findViewById(R.id.image1).setSelected(false);
                mView.findViewById(R.id.view_bottom1).setVisibility(INVISIBLE);
                mView.findViewById(R.id.tv2).setSelected(true);
                mView.findViewById(R.id.image2).setSelected(true);
                mView.findViewById(R.id.view_bottom2).setVisibility(VISIBLE);
                mView.findViewById(R.id.tv3).setSelected(false);
                mView.findViewById(R.id.image3).setSelected(false);
                mView.findViewById(R.id.view_bottom3).setVisibility(INVISIBLE);
                break;
            case 3:
                mView.findViewById(R.id.tv1).setSelected(false);
                mView.findViewById(R.id.image1).setSelected(false);
                mView.findViewById(R.id.view_bottom1).setVisibility(INVISIBLE);
                mView.findViewById(R.id.tv2).setSelected(false);
                mView.findViewById(R.id.image2).setSelected(false);
                mView.findViewById(R.id.view_bottom2).setVisibility(INVISIBLE);
                mView.findViewById(R.id.tv3).setSelected(true);
                mView.findViewById(R.id.image3).setSelected(true);
                mView.findViewById(R.id.view_bottom3).setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Each tab has its own callback, and none of them carries the position.
     */
    public interface OnViewClickListener {
        void onClickView1();

        void onClickView2();

        void onClickView3();
    }

    /**
     * Passing null stops callbacks, since each click checks for null before calling.
     */
    public void setOnViewClickListener(OnViewClickListener l) {
        this.listener = l;
    }
}
