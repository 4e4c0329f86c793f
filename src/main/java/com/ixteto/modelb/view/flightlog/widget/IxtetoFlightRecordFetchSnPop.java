/*
 * Shows a list of serial-number strings in a full-screen, dimmed popup whose list part drops down
 * over an anchor view. The constructor builds the popup once around a ListView and its adapter.
 * setData and setAliasData feed the adapter, setSelectDevicesSN marks the current entry, and
 * setOnItemClickListener passes row taps to the caller. show sizes the list to at most four rows
 * before displaying it, and a tap anywhere else on the popup's root view closes it.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.adapter.IxtetoFlightRecordFetchAdapter;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.modelb.view.flightlog.utils.ScreenRealSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class IxtetoFlightRecordFetchSnPop {
    private PopupWindow popupWindow;
    private ListView flightSnList;
    private Context mContext;
    /**
     * Copy of the latest list given to setData; getData returns this same instance, and getCount
     * reads its size to size the list in show.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private IxtetoFlightRecordFetchAdapter mAdapter;

    public IxtetoFlightRecordFetchSnPop(Context context) {
        this.mContext = context;
        // The layout is inflated through a helper given the same 1920 and 1080 pair that show
        // passes when it reads the minimum scale for row height.
        View view = ScreenAdapterUtils.getInstance(context, 1920, 1080)
                .adapterViewW(R.layout.flight_record_filter_device_pop);
        flightSnList = (ListView) view.findViewById(R.id.flight_record_filter_device_listView);
        mAdapter = new IxtetoFlightRecordFetchAdapter(context, dataList, flightSnList);
        flightSnList.setAdapter(mAdapter);
        // The popup covers the full real screen, so the black_20 background dims the whole display
        // and the root view catches taps outside the list.
        popupWindow = new PopupWindow(view, ScreenRealSizeUtils.getScreenRealWidth(), ScreenRealSizeUtils.getScreenRealHeight());
        popupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.black_20));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(0);
        // 点击弹窗背景时关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * The parameter shadows the ListView field. dataList is cleared and refilled with the entries,
     * while the adapter is handed the caller's list itself.
     */
    public void setData(ArrayList<String> flightSnList) {
        dataList.clear();
        dataList.addAll(flightSnList);
        mAdapter.setList(flightSnList);
    }

    public void setAliasData(HashMap<String, String> aliasData) {
        mAdapter.setAliasMap(aliasData);
    }

    public ArrayList<String> getData() {
        return dataList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        flightSnList.setOnItemClickListener(onItemClickListener);
    }

    public int getCount() {
        return dataList.size();
    }

    public void show(View anchor) {
        // 通过下拉框实现

        int listLines = getCount();

        // Caps visible rows at four. Example: 6 entries with a min scale of 0.5 give 4 × 110 × 0.5
        // = 220 px, and an empty list gives height 0.
        if (listLines > 4) {
            listLines = 4;
        }
        // Sizing and showing happen only when the popup is not already visible, so a repeat call
        // while it is open changes nothing. The y offset of minus the anchor height lifts the
        // drop-down to the anchor's top edge.
        if (!popupWindow.isShowing()) {

            ViewGroup.LayoutParams layoutParams = flightSnList.getLayoutParams();
            layoutParams.height = (int) (110 * listLines * ScreenAdapterUtils.getInstance(this.mContext, 1920, 1080).getMinScale());
            flightSnList.setLayoutParams(layoutParams);
            // 将上面布局添加到一个窗体中展示
            popupWindow.showAsDropDown(anchor, popupWindow.getWidth(), -anchor.getHeight());

        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Tells the adapter which serial is current and redraws the rows so the mark appears at once.
     */
    public void setSelectDevicesSN(String sn) {
        if (mAdapter != null) {
            mAdapter.setCurSnStr(sn);
            mAdapter.notifyDataSetChanged();
        }
    }

}
