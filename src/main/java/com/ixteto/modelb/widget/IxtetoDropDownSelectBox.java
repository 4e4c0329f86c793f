/*
 * Shows a list popup tied to an anchor view. Each constructor inflates a layout with a
 * RecyclerView, fills it with strings and a preselected position, and sizes the list from the
 * anchor's measured size. It then wraps the list in a DropDownSelectDialog that does not take
 * focus and cancels on back or on a touch outside. Item taps are passed to the listener from
 * setOnItemSelectListener. showDialog only shows the dialog while the anchor is attached, and
 * registers a listener that closes it when the anchor detaches; the dismiss handler removes that
 * listener.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.AircraftSettingPopCommonAdapter;
import com.ixteto.modelb.view.aircraft.adpater.AircraftWaypointPopAdapter;
import com.ixteto.modelb.view.aircraft.widget.HorizontalDividerItemDecoration;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description: 自定义下拉选择框
 */

public class IxtetoDropDownSelectBox {

    private DropDownSelectDialog dialog;

    /**
     * The anchor is held weakly. Once it is cleared, showDialog and removeAttachListener do
     * nothing.
     */
    private final WeakReference<View> ref;

    private OnSelectBoxItemClickListener mOnItemClickListener;

    private OnDialogDismissListener onDialogDismissListener;

    /**
     * This listener is created the first time showDialog registers it and is reused afterwards, so
     * the same instance is registered each time.
     */
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Width is a third of the anchor's width and height comes from alignGravity, so the anchor
     * must already be laid out; before layout getWidth and getHeight return 0.
     */
    public IxtetoDropDownSelectBox(Context context,final View view,List<String> data,int selectPosition,int alignGravity) {
        this.ref=new WeakReference<>(view);
        View popView=View.inflate(context, R.layout.dialog_setting_selector_common_view,null);
        popView.setClickable(true);
        // A click that reaches the popup root itself closes the dialog.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView rv=(RecyclerView) popView.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ResourcesUtils.getColor(R.color.aircraft_setting_divider)).build());
        AircraftSettingPopCommonAdapter adapter=new AircraftSettingPopCommonAdapter(
                data,selectPosition);
        rv.setAdapter(adapter);
        int rvHeight;
        switch (alignGravity)
        {
            case 0:
                // The height is capped at four anchor heights. For example, a 40 px anchor with 6
                // items gives 160 px, and with 2 items gives 80 px; any value other than 1 takes
                // the same path as 0.
                rvHeight=view.getHeight()*(data.size()>4?4:data.size());
                break;
            case 1:
                rvHeight=view.getHeight();
                break;
            default:
                rvHeight=view.getHeight()*(data.size()>4?4:data.size());
                break;
        }

        dialog=new DropDownSelectDialog(context,popView,view,rv,alignGravity,view.getWidth()/3,rvHeight);
        dialog.setCancelable(true);//设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(true);//设置在点击Dialog外是否取消Dialog
        if(dialog.getWindow()!=null){
            // FLAG_NOT_FOCUSABLE stops the dialog window from taking input focus away from the
            // window underneath.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        adapter.setOnItemClickListener(new AircraftSettingPopCommonAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // There is no null check here, so a tap before setOnItemSelectListener throws
                // NullPointerException. The tap does not close the dialog.
                mOnItemClickListener.onItemClick(position);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This variant does not notify onDialogDismissListener; only the video-sized
                // constructor calls it.
                removeAttachListener();
            }
        });
    }

    /**
     * This variant gives each row 1.5 anchor heights, up to four rows. The width follows the video
     * aspect ratio when both sizes are positive, and is otherwise two thirds of the anchor's
     * width. The alignment is fixed at 2.
     */
    public IxtetoDropDownSelectBox(final Context context, final View view, List<String> data, int selectPosition, int videoWidth, int videoHeight) {
        this.ref=new WeakReference<>(view);
        View popView=View.inflate(context, R.layout.dialog_waypoint_selector_common_view,null);
        popView.setClickable(true);
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView rv=(RecyclerView) popView.findViewById(R.id.rv_list_pop);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).build());
        AircraftWaypointPopAdapter adapter=new AircraftWaypointPopAdapter(data,selectPosition);
        rv.setAdapter(adapter);
        // Integer math runs left to right. For a 40 px anchor with 6 items: 40*3 = 120, divided by
        // 2 gives 60, times 4 gives 240.
        int rvHeight=view.getHeight()*3/2*(data.size()>4?4:data.size());
        int rvWidth;
        if(videoWidth>0&&videoHeight>0)
        {
            // For example, 1920x1080 gives a ratio of about 1.778, so a 240 px list becomes (int)
            // 426.67 = 426 px wide.
            float ratio=(float)videoWidth/(float)videoHeight;
            rvWidth=(int) (rvHeight*ratio);
        }else{
            rvWidth=view.getWidth()*2/3;
        }

        dialog=new DropDownSelectDialog(context,popView,view,rv,2,rvWidth,rvHeight);
        dialog.setCancelable(true);//设置是否可以通过点击Back键取消
        dialog.setCanceledOnTouchOutside(true);//设置在点击Dialog外是否取消Dialog
        if(dialog.getWindow()!=null){
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        adapter.setOnItemClickListener(new AircraftWaypointPopAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeAttachListener();
                if(onDialogDismissListener!=null){
                    onDialogDismissListener.onDialogDismiss();
                }
            }
        });
    }

    public void showDialog(){
        // If the anchor is gone or detached, nothing happens: the dialog is not shown and no
        // listener is registered.
        if(ref!=null&&ref.get()!=null&&ref.get().isAttachedToWindow()){
            if(dialog!=null&&!dialog.isShowing())
                dialog.show();

            // A single listener is kept registered while the dialog is shown. It dismisses the
            // dialog when the anchor leaves the window.
            View anchor=ref.get();
            if(attachListener==null){
                attachListener=new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The listener removes itself before dismissing, so the later
                        // removeAttachListener in onDismiss has nothing left to remove.
                        v.removeOnAttachStateChangeListener(this);
                        if(dialog!=null&&dialog.isShowing())
                            dialog.dismiss();
                    }
                };
            }
            // Removing before adding keeps a single registration when showDialog is called more
            // than once.
            anchor.removeOnAttachStateChangeListener(attachListener);
            anchor.addOnAttachStateChangeListener(attachListener);
        }
    }

    private void removeAttachListener(){
        View anchor=ref.get();
        // This is called from both dismiss handlers; it is skipped if the anchor was cleared or
        // the box was never shown.
        if(anchor!=null&&attachListener!=null)
            anchor.removeOnAttachStateChangeListener(attachListener);
    }

    public void dismiss(){
        // The dialog's own dismiss listener then runs the cleanup.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    public void setOnItemSelectListener(OnSelectBoxItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    public interface OnSelectBoxItemClickListener{
        void onItemClick(int position);
    }

    public void setDialogDismissListener(OnDialogDismissListener listener){
        this.onDialogDismissListener=listener;
    }

    public interface OnDialogDismissListener{
        void onDialogDismiss();
    }

}
