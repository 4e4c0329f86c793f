/*
 * Shows instruction documents in a three-column pull-to-refresh grid and lets the user open or
 * download each one. A pull-down asks mRequestManager to fetchInstructions. Results come back
 * through the SchoolInstructionUi methods, which fill the adapter and set text_loadfail to an
 * empty-list message, a failure message, or hidden. Tapping an item opens its local file as a PDF
 * once its state is DOWN_SUCCESS; otherwise it starts a download through DownloadHelper, asking
 * for confirmation first when only a mobile network is available. The callbacks use mGridView and
 * scaAdapter without null checks, so they expect onCreateView to have run initViews.
 */
package com.ixteto.modelb.view.school.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.school.adapter.FlyInstructionAdapter;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.base.download.DownloadHelper;
import com.ixteto.modelblib.lib.domain.model.base.download.FileDownloadState;
import com.ixteto.modelblib.lib.domain.model.school.bean.DownStateSchoolCommon;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FlyInstructionFragment extends ProductSwitchableFragment<SchoolPresenter.SchoolInstructionCallBack> implements SchoolPresenter.SchoolInstructionUi {
    /**
     * Holds the grid's items, and its count decides whether text_loadfail is shown. It stays null
     * until initViews runs, which is why resetUiData4Switch checks it.
     */
    private FlyInstructionAdapter scaAdapter;

    private PullToRefreshGridView mGridView;

    private TextView text_loadfail;
    private TextView text_null_list;

    private boolean permissionFlag = true;

    /**
     * Any message, whatever its what value, puts the grid into its refreshing state;
     * startListRefresh posts one with a 200 ms delay. The null check skips messages that arrive
     * before the grid is inflated.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mGridView != null) {
                mGridView.setRefreshing();
            }
        }
    };
    public static FlyInstructionFragment createFragment() {
        return new FlyInstructionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_school_instruction, null);

        mGridView = (PullToRefreshGridView) view.findViewById(R.id.grid_school_common_data);
        text_loadfail =  (TextView)view.findViewById(R.id.text_loadfail);
        text_null_list = (TextView)view.findViewById(R.id.text_null_list);

        initViews();
        return view;
    }

    /**
     * Configures the grid each time the view is created: three columns, a white selector, and
     * pulling only from the top, so the pull-up callback stays empty. The adapter starts with an
     * empty list, so isListEmpty is true until showSchoolInstruction delivers data.
     */
    private void initViews() {
        mGridView.getRefreshableView().setNumColumns(3);
        mGridView.getRefreshableView().setSelector(new ColorDrawable(Color.WHITE));
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Without a request manager the pull fetches nothing.
                if (mRequestManager != null) {
                    mRequestManager.fetchInstructions();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
            }
        });
        scaAdapter = new FlyInstructionAdapter(getActivity());
        scaAdapter.setListData(new ArrayList<DownStateSchoolCommon>());
        mGridView.setAdapter(scaAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Takes the item from the grid's own adapter at the tapped position; a null item
                // is ignored.
                final DownStateSchoolCommon data = (DownStateSchoolCommon) parent.getAdapter().getItem(position);
                if (data != null) {
                    // A finished download opens straight from its local path. Every other state
                    // leads to a new startDownloadFile request.
                    if (FileDownloadState.DOWN_SUCCESS == data.getCurrentState()) {

                        openInstruction(data.getLocalPath());

                    } else {
                        // When the only connection is mobile data, the user must confirm first;
                        // otherwise the download starts without asking.
                        if (NetworkUtils.isOnlyMobileNet()){
                            doMobileNetRequireNotify(data);
                        } else {
                            DownloadHelper.startDownloadFile(data);
                        }
                    }
                }

            }
        });
    }


    /**
     * Shows a two-button dialog. The next button starts the download for data and closes the
     * dialog, and the cancel button only closes it, so nothing downloads unless the user agrees.
     */
    private void doMobileNetRequireNotify(final DownStateSchoolCommon data) {
        final NotificationDialog dialog = new NotificationDialog(getActivity());
        dialog.setContent(R.string.school_network_tip);
        dialog.setOkClickListener(R.string.school_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadHelper.startDownloadFile(data);
                dialog.dismissDialog();
            }
        });

        dialog.setCancelClickListener(R.string.school_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }
    @Override
    public void onDestroy() {
        // Ends any running refresh animation before teardown; the grid is null if the view was
        // never created.
        if (mGridView != null) {
            mGridView.onRefreshComplete();
        }
        super.onDestroy();
    }

    /**
     * Scrolls back to the first item, and 200 ms later the handler turns on the refreshing
     * indicator.
     */
    @Override
    public void startListRefresh() {
        mGridView.getRefreshableView().setSelection(0);
        handler.sendEmptyMessageDelayed(0, 200L);
    }

    @Override
    public void showSchoolInstruction(List<DownStateSchoolCommon> schoolCommonBeanList) {

        // Replaces the grid data. text_loadfail is then shown only when the new list is empty, and
        // it keeps whichever message text was set last.
        scaAdapter.setListData(schoolCommonBeanList);
        text_loadfail.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void populateUi() {

    }



    @Override
    public void notifyDownloadState() {
        // getX and getY include the view's translation. Storing them and setting them back after
        // the adapter notifies keeps the grid at the same on-screen spot even if its layout
        // position moves.
        final float x = mGridView.getX();
        final float y = mGridView.getY();

        scaAdapter.notifyDataSetChanged();

        // Restore the grid position after the data refresh
        mGridView.setX(x);
        mGridView.setY(y);
    }


    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void openInstruction(String localPath) {

        openPdf(localPath);
    }

    @Override
    public void showLoadingView() {

        // Hides any earlier empty or failure message while loading; hideLoadingView or
        // showFailedView stops the refresh indicator later.
        text_loadfail.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        // Stops the pull indicator and sets the empty-list text, which stays hidden while the grid
        // has items.
        mGridView.onRefreshComplete();

        text_loadfail.setText(R.string.school_null_list);
        text_loadfail.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showFailedView() {

        // The failure message appears only when there is nothing to show, so items from an earlier
        // load stay on screen after a failed refresh.
        text_loadfail.setText(R.string.loadfilelistfail);
        text_loadfail.setVisibility(isListEmpty() ? View.VISIBLE : View.GONE);

        mGridView.onRefreshComplete();
    }

    /**
     * Hands the file, as a file Uri, to an activity that views application/pdf. If no such
     * activity exists, the user gets a toast instead of a crash; other exceptions are not caught
     * here.
     */
    private void  openPdf(String filePath){

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);

        }catch (ActivityNotFoundException e){
            ToastUtils.showToast(getString(R.string.school_open_pdf_error));
        }


    }

    @Override
    public SchoolItemType getType() {
        return SchoolItemType.INSTRUCTION;
    }

    @Override
    public void showTaskFailed(ExceptionType type) {
        // NO_WIFI falls back to getLoadedInstruction on the request manager. NO_DISK_INSTRUCTION
        // clears the grid and always shows the failure message. Every other type is ignored.
        if (ExceptionType.NO_WIFI == type) {
            mRequestManager.getLoadedInstruction();
        } else if (ExceptionType.NO_DISK_INSTRUCTION == type) {
            text_loadfail.setText(R.string.loadfilelistfail);
            scaAdapter.resetData();
            text_loadfail.setVisibility(View.VISIBLE);

            mGridView.onRefreshComplete();
        }


    }

    /**
     * Empty means the adapter has zero items, whether no data has arrived yet or an empty list was
     * delivered.
     */
    private boolean isListEmpty(){

        return scaAdapter.getCount() == 0;
    }
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {



    }


    /**
     * 产品切换 重置数据
     */
    @Override
    public void resetUiData4Switch() {
        // Runs the base reset first, then clears the grid; before the view exists the adapter is
        // null and that step is skipped.
        super.resetUiData4Switch();
        if (scaAdapter != null) {
            scaAdapter.resetData();
        }
    }
}
