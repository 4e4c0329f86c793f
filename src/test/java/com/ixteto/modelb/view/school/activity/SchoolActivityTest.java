/*
 * Checks that the school screen fills its two lists from a SchoolServer: two videos land in the
 * grid of the default page, and after switching to flying knowledge and its hot questions tab, one
 * FAQ category heads the expandable list. The server's address reaches the app only through the
 * ixteto.school.url system property, so it is set before the activity is built.
 */
package com.ixteto.modelb.view.school.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static com.ixteto.modelb.MainLooperTime.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.school.bean.HotFaqTypeItem;
import com.ixteto.modelblib.lib.domain.model.school.bean.SchoolVideo;
import com.ixteto.stub.server.SchoolServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * School: the video courses and the flying knowledge (hot questions) come from the school server
 * stand-in and show in their lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SchoolActivityTest {

    /**
     * The server is built with port 0, and its address is read with url() only after start().
     */
    private final SchoolServer server = new SchoolServer(0);
    private ActivityController<SchoolActivity> screen;

    @After
    public void stop() {
        // screen is assigned only inside the test, so this tear-down needs the test to have
        // reached buildActivity.
        screen.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void videosAndHotQuestionsFromTheServer() throws Exception {
        server.start();
        server.addVideo("First flight");
        server.addVideo("Return home");
        server.addFaq("Battery", "How long does it fly?");
        System.setProperty("ixteto.school.url", server.url());

        screen = Robolectric.buildActivity(SchoolActivity.class).setup();
        SchoolActivity school = screen.get();
        GridView grid = ((PullToRefreshGridView) school.findViewById(R.id.grid_school_common_data)).getRefreshableView();
        // The adapter may still be missing or empty right after setup, so the test waits for
        // exactly the two added videos before reading the grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        ListAdapter videos = grid.getAdapter();
        assertEquals("First flight", ((SchoolVideo) videos.getItem(0)).getTitle());

        school.findViewById(R.id.tv_fly_knowledge).performClick();
        // A second of run time passes between the tab click and the hot-question click, giving the
        // knowledge page time to be in place first.
        run(Duration.ofSeconds(1));
        school.findViewById(R.id.text_hotquestion).performClick();
        ExpandableListView topics = ((PullToRefreshExpandableListView) school.findViewById(R.id.list_knowledge_topics))
                .getRefreshableView();
        waitFor(() -> topics.getExpandableListAdapter() != null && topics.getExpandableListAdapter().getGroupCount() == 1);
        // Group 0 must be a HotFaqTypeItem whose faqCategory is the first argument given to
        // addFaq.
        assertEquals("Battery", ((HotFaqTypeItem) topics.getExpandableListAdapter().getGroup(0)).faqCategory);
    }
}
