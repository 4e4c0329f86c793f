/*
 * Lets the user pick saved waypoint mission files and delete them, using a title counter, a
 * select-all box and a delete/finish button bar. Construction inflates a shell, creates the
 * adapter and wires the title, list and bottom bar once. Callers then push file lists through
 * showWaypointFileLists, which switches between the list and an empty-state view. Selection lives
 * in the adapter, and three listeners each redraw the counter, the select-all box and the delete
 * button's enabled look. Confirming a delete passes the selected names to the listener before the
 * adapter drops them; if nothing remains, the empty view is shown and the listener is asked to go
 * back.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.WaypointSelectAdapter;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaypointSelectView extends FrameLayout{
    private FrameLayout titleContainer;
    private FrameLayout bottomContainer;
    private ViewGroup contentContainer;
    private LayoutInflater inflater;

    /**
     * Starts true because construction places the list view in contentContainer.
     * showWaypointFileLists reads it to decide whether the list must be rebuilt.
     */
    private boolean dataViewIsShowing = true;

    private WaypointSelectViewListener waypointSelectViewListener;

    private WaypointSelectAdapter waypointSelectAdapter;

    private TextView btnLeft;
    private TextView btnRight;

    /**
     * One dialog is created at construction and reused for every delete; its buttons are rebound
     * each time it is shown.
     */
    private NotificationDialog deleteDialog;
    /**
     * Assigned only by the two constructors that take attributes. It is passed to the list's
     * LinearLayoutManager.
     */
    private Context context;

    public WaypointSelectView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public WaypointSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.waypoint_file_load_container, null);
        titleContainer = (FrameLayout) view.findViewById(R.id.title_container);
        bottomContainer = (FrameLayout) view.findViewById(R.id.bottom_container);
        contentContainer = (ViewGroup) view.findViewById(R.id.content_container);

        deleteDialog =  new NotificationDialog(context);

        addView(view);

        fetchFileData();

        showWaypointSelectView();
    }

    /**
     * Only creates the adapter. The file names arrive later through showWaypointFileLists.
     */
    private void fetchFileData() {
        waypointSelectAdapter = new WaypointSelectAdapter();
    }

    private void showWaypointSelectView() {
        View titleView = inflater.inflate(R.layout.waypoint_checkbox_title, null);
        final TextView tvTitle = (TextView) titleView.findViewById(R.id.title_tv);
        TextView tvOk = (TextView) titleView.findViewById(R.id.ok_btn);
        final CheckBox checkBoxAll = (CheckBox) titleView.findViewById(R.id.all_check);
        checkBoxAll.setTextColor(getResources().getColor(R.color.mission_select_all));
        tvOk.setVisibility(GONE);
        // The counter starts at zero, for example rendering the label followed by "(0)".
        tvTitle.setText(createSelectItemText(0));

        View contentView = inflater.inflate(R.layout.waypoint_load_view, null);
        RecyclerView loadRv = (RecyclerView) contentView.findViewById(R.id.load_rv);
        loadRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        loadRv.setAdapter(waypointSelectAdapter);

        View bottomView = inflater.inflate(R.layout.common_mission_bottom_two_btn, null);
        bottomView.setClickable(true);
        btnLeft = (TextView) bottomView.findViewById(R.id.btn_left);
        btnRight = (TextView) bottomView.findViewById(R.id.btn_right);

        btnLeft.setText(R.string.delete);
        btnLeft.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
        // Delete-button styling is the same three steps everywhere in this class: alpha 1.0, red
        // text and enabled when something is selected; alpha 0.3, grey text and disabled
        // otherwise.
        if (waypointSelectAdapter.getSelectFiles().size() > 0) {
            btnLeft.setAlpha(1.0f);
            btnLeft.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
            btnLeft.setEnabled(true);
        } else {
            btnLeft.setAlpha(0.3f);
            btnLeft.setTextColor(ResourcesUtils.getColor(R.color.white_c6));
            btnLeft.setEnabled(false);
        }
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the adapter's selection so the dialog opens only when there is
                // something to delete.
                if (waypointSelectAdapter != null && waypointSelectAdapter.getSelectFiles().size() > 0) {
                    showDeleteDialog();
                }
            }
        });

        btnRight.setText(R.string.waypoint_finish_txt);
        btnRight.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_finish));
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking select-all also fires its change listener below, which calls
                // checkAll(false). The lines after it then zero the counter, disable delete and
                // reset the adapter before the listener is told.
                checkBoxAll.setChecked(false);
                tvTitle.setText(createSelectItemText(0));
                btnLeft.setAlpha(0.3f);
                btnLeft.setTextColor(ResourcesUtils.getColor(R.color.white_c6));
                btnLeft.setEnabled(false);
                if (waypointSelectAdapter != null) {
                    waypointSelectAdapter.reset();
                }
                if (waypointSelectViewListener != null) {
                    waypointSelectViewListener.rightClick();
                }
            }
        });

        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkAll runs first so that the item count and selection read below reflect the
                // new state. For example, with 5 files, checking the box shows "(5)" and enables
                // delete.
                waypointSelectAdapter.checkAll(isChecked);
                if (isChecked) {
                    tvTitle.setText(createSelectItemText(waypointSelectAdapter.getItemCount()));
                    if (waypointSelectAdapter.getSelectFiles().size() > 0) {
                        btnLeft.setAlpha(1.0f);
                        btnLeft.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
                        btnLeft.setEnabled(true);
                    }
                } else {
                    tvTitle.setText(createSelectItemText(0));
                    btnLeft.setAlpha(0.3f);
                    btnLeft.setTextColor(ResourcesUtils.getColor(R.color.white_c6));
                    btnLeft.setEnabled(false);
                }

            }
        });


        // num is the selected count reported by the adapter. For example, with 5 items, ticking
        // the fifth gives num 5, which equals getItemCount, so select-all is checked and
        // checkAll(true) runs through the listener above.
        waypointSelectAdapter.setCheckChangeListener(new WaypointSelectAdapter.CheckChangeListener() {
            @Override
            public void onCheckChange(int num) {
                tvTitle.setText(createSelectItemText(num));
                if (num > 0) {
                    btnLeft.setAlpha(1.0f);
                    btnLeft.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
                    btnLeft.setEnabled(true);
                } else {
                    btnLeft.setAlpha(0.3f);
                    btnLeft.setTextColor(ResourcesUtils.getColor(R.color.white_c6));
                    btnLeft.setEnabled(false);
                }
                // The num > 0 guard keeps an empty list (0 == 0) from checking select-all.
                if (num > 0 && waypointSelectAdapter.getItemCount() == num) {
                    checkBoxAll.setChecked(true);
                } else {
                    // The selection is copied before the box is unchecked. Unchecking runs
                    // checkAll(false) through the listener above, which can change the adapter's
                    // selection. The copy is then written back, and the counter and delete button
                    // are redrawn from it; with 3 of 5 selected, the title stays at "(3)".
                    List<String> selectNames = new ArrayList<>(waypointSelectAdapter.getSelectFiles());
                    checkBoxAll.setChecked(false);
                    waypointSelectAdapter.setSelectFiles(selectNames);
                    tvTitle.setText(createSelectItemText(selectNames.size()));
                    if (selectNames.size() > 0) {
                        btnLeft.setAlpha(1.0f);
                        btnLeft.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
                        btnLeft.setEnabled(true);
                    }
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
        bottomContainer.addView(bottomView);
    }

    private void showDeleteDialog() {
        // Returns early if the dialog is already visible, so a second tap does not rebind or
        // reshow it.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }

        deleteDialog.setTitle(ResourcesUtils.getString(R.string.warn));
        deleteDialog.setContent(ResourcesUtils.getString(R.string.waypoint_delete_selected_txt));
        deleteDialog.setOkClickListener(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (waypointSelectViewListener != null) {
                        // The listener gets the selected names before deleteItems removes them
                        // from the adapter.
                        waypointSelectViewListener.leftClick(waypointSelectAdapter.getSelectFiles());
                    }
                    if (waypointSelectAdapter != null) {
                        waypointSelectAdapter.deleteItems();
                    }
                    deleteDialog.dismissDialog();
                    // The success toast is shown only if the listener call and the adapter
                    // deletion did not throw.
                    PresenterManager.instance().showCenterToast(ResourcesUtils.getString(R.string.delete_success), ToastBeanIcon.ICON_SUCCESS);
                    // When the last file has been deleted, the content switches to the empty-state
                    // view and the listener is asked to return to the load view.
                    if (waypointSelectAdapter.getItemCount() == 0 && waypointSelectViewListener != null) {
                        showHaveNoDataView();
                        waypointSelectViewListener.backToWaypointLoadView();
                    }
                } catch (Exception e) {
                    // Any exception in the delete steps just closes the dialog, with no toast.
                    deleteDialog.dismissDialog();
                }
            }
        });
        deleteDialog.setCancelClickListener(R.string.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismissDialog();
            }
        });
        deleteDialog.show();
    }

    /**
     * Builds "label(count)" in white, then recolours every match of count's decimal digits. For
     * count 3, the "3" inside the parentheses is highlighted, and any "3" in the label text would
     * be highlighted too.
     */
    private SpannableStringBuilder createSelectItemText(int count) {
        String result = ResourcesUtils.getString(R.string.waypoint_select_item_txt) + "(" + count +")";
        SpannableStringBuilder s = new SpannableStringBuilder(result);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final Pattern p = Pattern.compile(count + "");
        final Matcher m = p.matcher(s);
        while(m.find()){
            final int start = m.start();
            final int end = m.end();
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mission_select_item)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    private void showHaveNoDataView() {
        // Marking the data view as hidden makes the next non-empty list rebuild the RecyclerView.
        dataViewIsShowing =false;
        contentContainer.removeAllViews();
        View contentView = inflater.inflate(R.layout.waypoint_file_system_no_data_layout, null);
        TextView tipTv = (TextView) contentView.findViewById(R.id.tip_tv);
        tipTv.setText(R.string.waypoint_no_data_tip);
        contentContainer.addView(contentView);
    }

    private void showDataView() {
    	dataViewIsShowing = true;
    	contentContainer.removeAllViews();
        // Recreates the list around the same adapter, so its names and selection carry over.
        View contentView = inflater.inflate(R.layout.waypoint_load_view, null);
        RecyclerView loadRv = (RecyclerView) contentView.findViewById(R.id.load_rv);
        loadRv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false));
        loadRv.setAdapter(waypointSelectAdapter);
        contentContainer.addView(contentView);
    }

    public void showWaypointFileLists( List<MissionFileBean> missionFileBeans) {
       // The adapter is updated before the branch, so an empty list also replaces its old names.
       waypointSelectAdapter.setNames(missionFileBeans);
       if (missionFileBeans.size() == 0) {
           showHaveNoDataView();
       } else {
    	   // The list is rebuilt only when the empty view is showing; otherwise the existing
    	   // RecyclerView is simply refreshed by notifyDataSetChanged.
    	   if(!dataViewIsShowing) {
    		   showDataView(); 
    	   }
           waypointSelectAdapter.notifyDataSetChanged();
       }
    }
    
    public void setWaypointSelectViewListener(WaypointSelectViewListener waypointSelectViewListener) {
        this.waypointSelectViewListener = waypointSelectViewListener;
    }

    /**
     * leftClick receives the names chosen for deletion, rightClick follows the finish reset, and
     * backToWaypointLoadView follows deleting the last file.
     */
    public interface WaypointSelectViewListener {
        void backToWaypointLoadView();

        void leftClick(List<String> names);

        void rightClick();
    }
}
