/*
 * Shows school videos in a two-column pull-to-refresh grid and serves as the UI for
 * SchoolPresenter's common section. A pull down asks the inherited request manager to fetch
 * videos. The presenter then drives the view through the callbacks here, such as startListRefresh,
 * showSchoolVideoList, hideLoadingView, showFailedView and showTaskFailed. These fill the adapter,
 * end the refresh animation and toggle the empty and failure texts. Tapping a video opens its URL
 * in an external viewer, asking for confirmation first when only a mobile network is available.
 * The views are set in onCreateView, so the callbacks that use them need the view created first.
 */
package com.ixteto.modelb.view.school.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.ixteto.modelb.view.school.adapter.SchoolCommonAdapter;
import com.ixteto.modelb.widget.NotificationDialog;
import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.core.util.NetworkUtils;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class SchoolCommonFragment extends ProductSwitchableFragment<SchoolPresenter.SchoolCommonCallBack>
        implements SchoolPresenter.SchoolCommonUi {

    private PullToRefreshGridView mGridView;
    private TextView text_loadFail;
    private TextView text_null_list;
    private SchoolCommonAdapter scaAdapter;
    /**
     * Bound to the thread that creates the fragment. Any message, whatever its what, puts the grid
     * into its refreshing state, and does nothing before onCreateView has set the grid.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            if (mGridView != null) {
                mGridView.setRefreshing();
            }
        }
    };

    public static SchoolCommonFragment createFragment() {
        return new SchoolCommonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_school_common, null);
        mGridView = (PullToRefreshGridView) view.findViewById(R.id.grid_school_common_data);
        text_loadFail = (TextView) view.findViewById(R.id.text_loadfail);
        text_null_list = (TextView) view.findViewById(R.id.text_null_list);
        initGridView();
        return view;
    }

    private void initGridView() {
        mGridView.getRefreshableView().setSelector(R.color.transparent);
        // Two videos per row, and the selector is made transparent so taps show no highlight.
        mGridView.getRefreshableView().setNumColumns(2);
        // Only pull-down is enabled, so a pull-up gesture does not reach onPullUpToRefresh below.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Without a request manager the pull does nothing, and the indicator stays until a
                // presenter callback or onDestroy completes it.
                if (mRequestManager != null) {
                    mRequestManager.fetchVideos();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {

            }
        });
        // The adapter is created on each view creation and is the source of every getCount check
        // below.
        scaAdapter = new SchoolCommonAdapter(getActivity());
        mGridView.setAdapter(scaAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Items come from the adapter as SchoolVideo, and a video with a null URL is
                // ignored on tap.
                final SchoolVideo sb = (SchoolVideo) parent.getAdapter().getItem(position);
                final String url = sb.getUrl();
                if (url != null) {
                    // On mobile data only, the user must confirm before the video opens; on any
                    // other connection it opens at once.
                    if (NetworkUtils.isOnlyMobileNet()) {
                        doMobileNetRequireNotify(url);
                    } else {
                        openVideo(url);
                    }
                }
            }
        });
    }



    /**
     * Confirming opens the video and then dismisses the dialog, while cancelling only dismisses
     * it, so nothing is opened.
     */
    private void doMobileNetRequireNotify(final String url){
        final NotificationDialog dialog = new NotificationDialog(getActivity());
        dialog.setContent(R.string.school_network_tip);
        dialog.setOkClickListener(R.string.school_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(url);
                dialog.dismissDialog();
            }
        });
        dialog.setCancelClickListener(R.string.school_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        // Stops any refresh still in progress before the fragment is torn down.
        if (mGridView != null) {
            mGridView.onRefreshComplete();
        }
        super.onDestroy();
    }

    @Override
    public void startListRefresh() {
        // Jumps to the first item, then 200 ms later the handler starts the refresh animation.
        mGridView.getRefreshableView().setSelection(0);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void showSchoolVideoList(final List<SchoolVideo> schoolVideos) {
        // With an empty result both the empty-list text and the failure text become visible, and
        // any items hide both.
        scaAdapter.setListData(schoolVideos);
        text_null_list.setVisibility(scaAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        text_loadFail.setVisibility(scaAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showLoadingView() {
        text_loadFail.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        mGridView.onRefreshComplete();
        // Reuses the failure text view to show the empty-list message, visible only when the
        // adapter has no items.
        text_loadFail.setText(R.string.school_null_list);
        text_loadFail.setVisibility(scaAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void populateUi() {
    }

    @Override
    public void onFailed(final IxtetoError ixtetoError) {

    }

    @Override
    public void showFailedView() {
        mGridView.onRefreshComplete();
        // The failure message appears only when nothing is loaded, so existing items stay shown
        // after a failed refresh.
        if (scaAdapter.getCount() == 0) {
            text_loadFail.setVisibility(View.VISIBLE);
            text_loadFail.setText(R.string.loadfilelistfail);
        }
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException when no app does.
     */
    private void openVideo(String url) {
        final Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public SchoolItemType getType() {
        // COMMON is the type SchoolFragmentFactory maps to this fragment.
        return SchoolItemType.COMMON;
    }

    @Override
    public void showTaskFailed(final ExceptionType type) {
        // Only NO_WIFI is handled, with a toast and an ended refresh, and other exception types
        // leave the view untouched.
        if(ExceptionType.NO_WIFI == type) {
            ToastUtils.showToast(getResources().getString(R.string.school_no_internet));
            mGridView.onRefreshComplete();
        }
    }

    @Override
    public void resetUiData4Switch() {
        // The parent reset runs first, then the adapter is cleared if the view has been created.
        super.resetUiData4Switch();
        if(scaAdapter != null){
            scaAdapter.resetData();
        }
    }
}
