/*
 * Shows two switchable pull-to-refresh lists, a flat list of new-guide items and an expandable
 * list of hot FAQ groups, and opens any tapped entry's URL in SchoolWebViewActivity. The two tab
 * labels only ask mRequestManager to chooseFQAType. The actual switch happens when showFQAType is
 * called back, which sets list visibility and tab selection. Each list's pull-down fetches its own
 * data, and the show callbacks fill the matching adapter and update the shared empty and failure
 * labels. The start-refresh methods scroll a list to the top and post a handler message, 1 for
 * guides and 2 for topics, that starts its indicator 20 ms later.
 */
package com.ixteto.modelb.view.school.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.school.activity.SchoolWebViewActivity;
import com.ixteto.modelb.view.school.adapter.FlyKnowledgeSubAdapter;
import com.ixteto.modelb.view.school.adapter.FlyKnowledgeTopicsExpanAdapter;
import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.NewGuideItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolFQAType;
import com.ixteto.modelblib.lib.domain.model.school.bean.enums.SchoolItemType;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 免费课程
 */
public class FlyKnowledgeFragment extends ProductSwitchableFragment<SchoolPresenter.SchoolKnowledgeCallBack> implements SchoolPresenter.SchoolKnowledgeUi {

    /**
     * Flat list of NewGuideItem entries, refreshed through fetchNewGuides.
     */
    private PullToRefreshListView list_knowledge_guide;
    /**
     * Expandable list whose groups are HotFaqTypeItem entries and whose children come from each
     * group's questions list.
     */
    private PullToRefreshExpandableListView list_knowledge_topics;

    private FlyKnowledgeSubAdapter flyKnowledgeSubAdapter;
    private FlyKnowledgeTopicsExpanAdapter flyKnowledgeTopicsExpanAdapter;

    /**
     * Tab label for the guide list; its selected state marks it as the active tab.
     */
    private TextView text_newcomercourse;
    private TextView text_hotquestion;

    private TextView text_loadfail;
    private TextView text_null_list;

    public static FlyKnowledgeFragment createFragment() {
        return new FlyKnowledgeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_fly_knowledge_sub, null);
        list_knowledge_guide = (PullToRefreshListView) view.findViewById(R.id.list_knowledge_guide);
        // Gives the inner list view its own resource id, separate from the pull-to-refresh wrapper
        // found by the layout id.
        list_knowledge_guide.getRefreshableView().setId(R.id.free_knowledge_guide);
        list_knowledge_guide.getRefreshableView().setHeaderDividersEnabled(false);
        list_knowledge_guide.getRefreshableView().setFooterDividersEnabled(false);
        list_knowledge_topics = (PullToRefreshExpandableListView) view.findViewById(R.id.list_knowledge_topics);
        list_knowledge_topics.getRefreshableView().setId(R.id.free_knowledge_topics);
        text_newcomercourse = (TextView) view.findViewById(R.id.text_newcomercourse);
        text_hotquestion = (TextView) view.findViewById(R.id.text_hotquestion);
        text_loadfail = (TextView) view.findViewById(R.id.text_loadfail);
        text_null_list =(TextView) view.findViewById(R.id.text_null_list);

        initView();


        return view;
    }

    private void initView() {
        // Both tabs share one listener that dispatches on the clicked view's id. It is a field
        // initialised at construction, so it already exists when initView attaches it.
        text_newcomercourse.setOnClickListener(onNoContinuousClickListener);
        text_hotquestion.setOnClickListener(onNoContinuousClickListener);


        flyKnowledgeSubAdapter = new FlyKnowledgeSubAdapter(getActivity());
        flyKnowledgeTopicsExpanAdapter = new FlyKnowledgeTopicsExpanAdapter(getActivity());
        list_knowledge_guide.getRefreshableView().setAdapter(flyKnowledgeSubAdapter);
        list_knowledge_topics.getRefreshableView().setAdapter(flyKnowledgeTopicsExpanAdapter);


        list_knowledge_guide.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Each list refreshes only its own data; without a request manager the pull
                // fetches nothing.
                if (mRequestManager != null) {
                    mRequestManager.fetchNewGuides();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });

        list_knowledge_topics.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {

                if (mRequestManager != null) {
                    mRequestManager.fetchHotFAQs();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {

            }
        });

        list_knowledge_guide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the item at the tapped position to NewGuideItem and opens its URL. It
                // reads from parent's adapter rather than flyKnowledgeSubAdapter, so if the list
                // wraps its adapter for header views, the position offset is handled by that
                // wrapper.
                startWebView(((NewGuideItem)parent.getAdapter().getItem(position)).getUrl());
            }
        });

        list_knowledge_topics.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Finds the child's URL through the group at groupPosition, using childPosition as
                // an index into that group's questions list. Returning false leaves the click
                // unconsumed.
                startWebView(((HotFaqTypeItem)parent.getExpandableListAdapter().getGroup(groupPosition)).questions.get(childPosition).getUrl());
                return false;
            }
        });
    }

    /**
     * Scrolls the topics list to its first row; message 2 then starts its refresh indicator after
     * 20 ms.
     */
    @Override
    public void startHotFQARefresh() {
        list_knowledge_topics.getRefreshableView().setSelection(0);
        handler.sendEmptyMessageDelayed(2, 20L);
    }

    /**
     * Scrolls the guide list to its first row; message 1 then starts its refresh indicator after
     * 20 ms.
     */
    @Override
    public void startNewGuideRefresh() {
        list_knowledge_guide.getRefreshableView().setSelection(0);
        handler.sendEmptyMessageDelayed(1, 20L);
    }

    @Override
    public void showFQAType(SchoolFQAType fqaType) {

        // TOPICS shows the expandable FAQ list and selects the hot-question tab; GUIDE shows the
        // guide list and selects the newcomer tab. After either case exactly one list is visible,
        // and any other value leaves the views unchanged.
        switch (fqaType) {
            case TOPICS:
                list_knowledge_guide.setVisibility(View.GONE);

                list_knowledge_topics.setVisibility(View.VISIBLE);
                switchButton(R.id.text_hotquestion);

                break;

            case GUIDE:
                list_knowledge_guide.setVisibility(View.VISIBLE);

                list_knowledge_topics.setVisibility(View.GONE);
                switchButton(R.id.text_newcomercourse);
                break;

            default:
                break;

        }
    }

    @Override
    public void showSchoolHotFQAs(List<HotFaqTypeItem> schoolCommonBeen) {

        // Stops the topics indicator before loading data. Both lists share text_null_list, so it
        // reflects whichever list reported last; here it shows when there are zero groups.
        list_knowledge_topics.onRefreshComplete();
        flyKnowledgeTopicsExpanAdapter.setListData(schoolCommonBeen);
        text_null_list.setVisibility(flyKnowledgeTopicsExpanAdapter.getGroupCount() == 0?View.VISIBLE:View.GONE);
        text_loadfail.setVisibility(View.GONE);
    }

    @Override
    public void showSchoolNewGuides(List<NewGuideItem> schoolCommonBeen) {
        list_knowledge_guide.onRefreshComplete();

        flyKnowledgeSubAdapter.setListData(schoolCommonBeen);

        // Zero guide items shows the shared empty label, and the failure label is hidden because
        // data arrived.
        text_null_list.setVisibility(flyKnowledgeSubAdapter.getCount()==0?View.VISIBLE:View.GONE);
        text_loadfail.setVisibility(View.GONE);
    }
    @Override
    public void pauseUI(){
        // Stops both indicators; either list is null if the view was never created.
        if (list_knowledge_guide != null){
            list_knowledge_guide.onRefreshComplete();
        }

        if (list_knowledge_topics != null){
            list_knowledge_topics.onRefreshComplete();
        }


    }

    @Override
    public void onDestroy() {
        if (list_knowledge_guide != null) {
            list_knowledge_guide.onRefreshComplete();
        }
        if (list_knowledge_topics != null) {
            list_knowledge_topics.onRefreshComplete();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void populateUi() {

    }

    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void showFailedView() {

        // The failure text appears only when both lists are empty, so a failure while either list
        // has data leaves its items in place. Both indicators are stopped in every case.
        if (flyKnowledgeSubAdapter.getCount() == 0 && flyKnowledgeTopicsExpanAdapter.getGroupCount() == 0){
            text_loadfail.setText(R.string.loadfilelistfail);
            text_loadfail.setVisibility(View.VISIBLE);
        }

        list_knowledge_guide.onRefreshComplete();
        list_knowledge_topics.onRefreshComplete();

    }

    @Override
    public SchoolItemType getType() {
        return SchoolItemType.FLYKNOWLEDGE;
    }

    @Override
    public void showTaskFailed(ExceptionType type) {
        // Only NO_WIFI is handled, with a toast and both indicators stopped; other types leave the
        // UI unchanged.
        if (ExceptionType.NO_WIFI == type) {
            ToastUtils.showToast(getResources().getString(R.string.school_no_internet));
            list_knowledge_guide.onRefreshComplete();
            list_knowledge_topics.onRefreshComplete();
        }
    }

    /**
     * Passes the URL as the string extra named URL.
     */
    private void startWebView(String url) {

        Intent intent = new Intent(getActivity(), SchoolWebViewActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * Selects only the tab whose id matches checkedId; any other id deselects both tabs.
     */
    private void switchButton(int checkedId) {

        text_newcomercourse.setSelected(R.id.text_newcomercourse == checkedId);
        text_hotquestion.setSelected(R.id.text_hotquestion == checkedId);

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 产品切换 重置数据
     */
    @Override
    public void resetUiData4Switch() {
        super.resetUiData4Switch();
        // Both adapters are created together in initView, so this check only skips the reset
        // before the view exists.
        if (flyKnowledgeSubAdapter != null && flyKnowledgeTopicsExpanAdapter != null) {
            flyKnowledgeSubAdapter.resetData();
            flyKnowledgeTopicsExpanAdapter.resetData();
        }
    }

    /**
     * Maps each tab to its FAQ type, and the request manager then decides what to show. Clicks on
     * other views, or before a request manager exists, do nothing.
     */
    private final View.OnClickListener onNoContinuousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRequestManager != null) {
                int i = v.getId();
                switch (i) {
                    case R.id.text_newcomercourse:
                         mRequestManager.chooseFQAType(SchoolFQAType.GUIDE);
                        break;
                    case R.id.text_hotquestion:
                        mRequestManager.chooseFQAType(SchoolFQAType.TOPICS);
                        break;
                    default:
                }
            }
        }
    };
    /**
     * Initialised at construction, so the start-refresh methods can post to it as soon as the view
     * exists. Message 1 refreshes the guide list and 2 the topics list. Other values are ignored,
     * and null lists are skipped.
     */
    private final Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){

                if (list_knowledge_guide != null) {
                    list_knowledge_guide.setRefreshing();
                }
            } else if ( msg.what ==2){
                if (list_knowledge_topics != null) {
                    list_knowledge_topics.setRefreshing();
                }
            }
        }
    };
}
