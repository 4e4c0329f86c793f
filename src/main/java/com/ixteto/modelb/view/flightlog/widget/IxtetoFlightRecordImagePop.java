/*
 * Shows one or more images, given as path strings, in a full-screen popup with a centered
 * ViewPager half the screen's width and height. Both constructors end in the list constructor,
 * which inflates the layout, sizes the pager in initView, and then builds the popup and the pager
 * adapter. Tapping the backdrop layout, or an image through the adapter's click callback,
 * dismisses the popup. Outside touches do not close it.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.adapter.IxtetoImageDisplayAdapter;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.flightlog.utils.ScreenRealSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class IxtetoFlightRecordImagePop {
    private Context context;
    private PopupWindow popupWindow;
    private CustomViewPager mCustomViewPager;
    private String path;
    private IxtetoImageDisplayAdapter mIxtetoImageDisplayAdapter;

    /**
     * Wraps the single path in a one-element list and delegates to the list constructor.
     */
    public IxtetoFlightRecordImagePop(Context context, String path) {
        this(context, singlePathList(path));
    }

    private static ArrayList<String> singlePathList(String path) {
        ArrayList<String> mList = new ArrayList<>();
        mList.add(path);
        return mList;
    }

    public IxtetoFlightRecordImagePop(Context context, List<String> mList) {
        this.context = context;
        View view = ScreenAdapterUtils.getInstance(context,
                1920,
                1080).adapterViewW(R.layout.view_flight_record_map_image);
        //适配ViewPager放大倍数
        initView(view);
        // Sized from the real screen size, while the pager uses the helper's screen size, so the
        // backdrop fills the display.
        popupWindow = new PopupWindow(view, ScreenRealSizeUtils.getScreenRealWidth(), ScreenRealSizeUtils.getScreenRealHeight());
        popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Not outside-touchable and not focusable, so only the two click listeners close it. Being
        // unfocusable also leaves key events such as Back to the window beneath.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        // The adapter's callback closes the popup when an image is tapped, but only while it is
        // showing.
        mIxtetoImageDisplayAdapter = new IxtetoImageDisplayAdapter(mList, new IxtetoImageDisplayAdapter.OnImageViewClick() {
            @Override
            public void onClick() {
                if (popupWindow.isShowing()) popupWindow.dismiss();
            }
        });
        mCustomViewPager.setAdapter(mIxtetoImageDisplayAdapter);
    }

    /**
     * Runs from the constructor before popupWindow is assigned, which is why its listener checks
     * for null. Example: a 1920 × 1080 screen gives a 960 × 540 pager centered in the parent
     * RelativeLayout.
     */
    private void initView(View view) {
        int width = ScreenAdapterUtils.getInstance(context,
                1920,
                1080).getScreenWidth();

        int height = ScreenAdapterUtils.getInstance(context,
                1920,
                1080).getScreenHeight();
        mCustomViewPager = (CustomViewPager) view.findViewById(R.id.flight_record_map_view_pager);
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(width / 2, height / 2);
        rel.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCustomViewPager.setLayoutParams(rel);
        RelativeLayout pop_rl = (RelativeLayout) view.findViewById(R.id.flight_record_map_image_pop_rl);
        pop_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
            }
        });
    }


    /**
     * Replaces the images through the adapter; the popup window is left as it is.
     */
    public void setData(List<String> mList) {
        mIxtetoImageDisplayAdapter.setDta(mList);
    }

    /**
     * Shows centered in the window that holds anchor; the anchor only supplies that window.
     */
    public void show(View anchor) {
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }


}
