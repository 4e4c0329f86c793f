package com.ixteto.modelb.view.youtube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.youtube.fragment.Youtube_Fragment_Create_QuickLive;
import com.ixteto.modelb.view.youtube.service.Youtube_Live_Service;
import com.ixteto.modelb.view.youtube.utils.YoutubeServiceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * YouTube live: the screen binds the live service and opens on the create page; with no live
 * running, the top-right button opens the help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class Youtube_Activity_MainTest {

    private ActivityController<Youtube_Activity_Main> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        YoutubeServiceUtils.getInstance().unBindYoutubeLiveService();
    }

    @Test
    public void opensOnTheCreatePageAndHelp() throws Exception {
        // the service is bound in this process, as Android would
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, Youtube_Live_Service.class);
        Youtube_Live_Service service = Robolectric.buildService(Youtube_Live_Service.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, Youtube_Live_Service.class), service.onBind(bind));

        screen = Robolectric.buildActivity(Youtube_Activity_Main.class).setup();
        Youtube_Activity_Main live = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(live.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof Youtube_Fragment_Create_QuickLive);
        assertEquals(service, YoutubeServiceUtils.getInstance().getYoutubeLiveService());

        live.findViewById(R.id.tv_right).performClick();
        assertEquals(Youtube_Activity_Help.class.getName(),
                shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
