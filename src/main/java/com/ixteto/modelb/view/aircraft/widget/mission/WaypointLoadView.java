/*
 * Lists saved route names and turns taps into listener calls. showWaypointFileLists copies only
 * each file's name into the adapter. It then swaps the content slot between the list and the
 * no-data tip, which is what shows before the first call. Rows are built in code by
 * FileAdapter.Holder: a row tap opens the route, the rename text reports the name, the delete text
 * reports it only after a confirmation dialog, and a long press reports with no name. The title's
 * close, exit and edit icon, and the bottom new-route button, each map to one listener method.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.MissionBtn;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.model.mission.bean.MissionFileBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of saved waypoint routes. A tap opens a route for editing, a long press opens the
 * multi-select panel, each row can be renamed or deleted (after confirmation), and the bottom
 * button starts a new route. The edit icon in the title opens the edit menu.
 */
public class WaypointLoadView extends FrameLayout {

    /**
     * May be null; every click handler checks it before calling.
     */
    private WaypointLoadViewListener listener;
    /**
     * Holds exactly one of listView or noDataView at a time; showWaypointFileLists clears it
     * before adding either.
     */
    private ViewGroup contentContainer;
    /**
     * Kept so the same inflated views are reused on every list update instead of being inflated
     * again.
     */
    private View listView;
    private View noDataView;
    /**
     * Final and created with the view, so the RecyclerView and showWaypointFileLists share one
     * names list.
     */
    private final FileAdapter adapter = new FileAdapter();

    public WaypointLoadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.waypoint_file_load_container, null);
        ViewGroup titleContainer = view.findViewById(R.id.title_container);
        contentContainer = view.findViewById(R.id.content_container);
        ViewGroup bottomContainer = view.findViewById(R.id.bottom_container);
        addView(view);

        // Cast to ViewGroup because the edit icon is appended to it as the last child, after the
        // title's own views.
        ViewGroup titleView = (ViewGroup) inflater.inflate(R.layout.common_mission_title_close_with_text, null);
        ((TextView) titleView.findViewById(R.id.mission_title)).setText(R.string.waypoint_fly);
        titleView.findViewById(R.id.mission_btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackConfirm();
                }
            }
        });
        // The title layout's save text is reused here as an exit button.
        TextView exitTv = titleView.findViewById(R.id.common_save);
        exitTv.setText(R.string.exit);
        exitTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.exitClick();
                }
            }
        });
        // Built in code and added without layout params, so the title ViewGroup's default params
        // apply.
        ImageView editIv = new ImageView(context);
        editIv.setImageResource(R.mipmap.mission_waypoint_edit_off);
        editIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editClick(v);
                }
            }
        });
        titleView.addView(editIv);

        listView = inflater.inflate(R.layout.waypoint_load_view, null);
        RecyclerView loadRv = listView.findViewById(R.id.load_rv);
        loadRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        loadRv.setAdapter(adapter);
        // Shown at first; the list appears only after showWaypointFileLists receives at least one
        // file.
        noDataView = inflater.inflate(R.layout.waypoint_file_system_no_data_layout, null);
        ((TextView) noDataView.findViewById(R.id.tip_tv)).setText(R.string.waypoint_no_data_tip);

        View bottomView = inflater.inflate(R.layout.mission_route_load_bottom, null);
        MissionBtn newBtn = bottomView.findViewById(R.id.bottom_title);
        newBtn.setMissionBtnStr(ResourcesUtils.getString(R.string.new_mission));
        newBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCreateNewWaypointConfirm();
                }
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(noDataView);
        bottomContainer.addView(bottomView);
    }

    /**
     * Replaces the list; an empty list shows the no-data tip instead.
     */
    public void showWaypointFileLists(List<MissionFileBean> files) {
        // Null files clear the list the same way an empty list does. Only names are kept, so
        // callbacks identify a file by name, and two files with the same name give the same
        // callback argument.
        adapter.names.clear();
        if (files != null) {
            for (MissionFileBean file : files) {
                adapter.names.add(file.getName());
            }
        }
        // A whole-list refresh, since the list is replaced rather than edited.
        adapter.notifyDataSetChanged();
        // A view can have only one parent, so the slot is emptied before adding; adding listView
        // again while it is still attached would throw.
        contentContainer.removeAllViews();
        contentContainer.addView(adapter.names.isEmpty() ? noDataView : listView);
    }

    /**
     * The name is captured when the dialog opens, so the delete that follows refers to that row
     * even if the list changes in the meantime.
     */
    private void showDeleteDialog(final String name) {
        final NotificationDialog dialog = new NotificationDialog(getContext());
        dialog.setTitle(ResourcesUtils.getString(R.string.warn));
        dialog.setContent(ResourcesUtils.getString(R.string.waypoint_delete_selected_txt));
        dialog.setOkClickListener(R.string.yes, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is gone whatever the listener
                // does next.
                dialog.dismissDialog();
                if (listener != null) {
                    listener.onItemDeleteClick(name);
                }
            }
        });
        dialog.setCancelClickListener(R.string.no, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    public void setWaypointLoadViewListener(WaypointLoadViewListener listener) {
        this.listener = listener;
    }

    public interface WaypointLoadViewListener {
        void exitClick();

        void editClick(View view);

        void onBackConfirm();

        void onItemEditClick(String name);

        void onItemLongClick();

        void onItemNameEditClick(String fileName);

        void onItemDeleteClick(String fileName);

        void deleteSelectFile(List<String> deletes);

        void onCreateNewWaypointConfirm();
    }

    /**
     * Holds only the names; a position maps straight to a name, both for binding and for looking
     * up clicks.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {
        final List<String> names = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is only one row type: viewType is ignored and every row is built in code by
            // Holder.
            return new Holder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.nameTv.setText(names.get(position));
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        /**
         * One handler serves the row and its two texts; onClick tells them apart by view identity.
         */
        class Holder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {
            final TextView nameTv;
            final TextView renameTv;
            final TextView deleteTv;

            Holder(Context context) {
                super(new LinearLayout(context));
                LinearLayout row = (LinearLayout) itemView;
                // RecyclerView.LayoutParams make the row fill the list's width and wrap its
                // height.
                row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The name text takes weight 1 with zero width, so it fills whatever the rename
                // and delete texts, sized to their content, leave free.
                nameTv = rowText(row, context, 1f);
                renameTv = rowText(row, context, 0f);
                renameTv.setText(R.string.re_name_waypoints);
                deleteTv = rowText(row, context, 0f);
                deleteTv.setText(R.string.delete);
                deleteTv.setTextColor(ResourcesUtils.getColor(R.color.mission_btn_delete_red_fb));
                row.setOnClickListener(this);
                row.setOnLongClickListener(this);
                renameTv.setOnClickListener(this);
                deleteTv.setOnClickListener(this);
            }

            private TextView rowText(LinearLayout row, Context context, float weight) {
                TextView tv = new TextView(context);
                tv.setTextColor(ResourcesUtils.getColor(R.color.white));
                int padding = (int) ResourcesUtils.getDimension(R.dimen.common_10dp);
                tv.setPadding(padding, padding, padding, padding);
                // A positive weight gets zero width so LinearLayout shares the space by weight
                // alone; weight 0 wraps the content.
                row.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
                return tv;
            }

            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so a row moved by a list
                // update reports the right name.
                int position = getAdapterPosition();
                // NO_POSITION (-1) occurs while a row is being removed, or after the data changed
                // and before a new layout. Such clicks are dropped instead of indexing names with
                // -1.
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                String name = names.get(position);
                if (v == renameTv) {
                    listener.onItemNameEditClick(name);
                } else if (v == deleteTv) {
                    showDeleteDialog(name);
                } else {
                    listener.onItemEditClick(name);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick();
                }
                // Returning true consumes the long press, so no tap click follows it.
                return true;
            }
        }
    }
}
