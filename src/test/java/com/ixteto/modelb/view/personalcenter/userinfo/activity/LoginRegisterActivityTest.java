/*
 * Drives sign-in and profile edits against an AccountServer that holds one user. Before each test
 * the server starts and its URL goes into the SignModel system property. After each test every
 * recorded screen is destroyed and the server stops. The home screen test follows sign-in back to
 * the personal center fragment and checks what sign-in stored: the saved account id and the
 * remembered email. The other tests build the sign-in screen from a bare intent, either with a
 * wrong password or as a step before renaming or picking a country.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.fragment.PersonalCenterFragment;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.data.db.DHUserEmail;
import com.ixteto.modelblib.util.SharedPreferencesStore;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;
import com.ixteto.sdk10.utils.Md5Utils;
import com.ixteto.stub.server.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Personal center: from the home screen the user opens the sign-in page, signs in against the
 * account server stand-in and lands in the personal center; a wrong password is told below the
 * email; a signed-in user changes the name and the country on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LoginRegisterActivityTest {

    /**
     * Port 0 here; url() gives the real address once started.
     */
    private final AccountServer server = new AccountServer(0, "/personal");
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Every test starts from the same single registered account, stored with the MD5 of its
     * password.
     */
    @Before
    public void startServer() throws Exception {
        server.addUser("pilot@example.com", Md5Utils.getMD5String("fly123"));
        server.start();
        System.setProperty(SignModel.PROP_URL, server.url());
    }

    @After
    public void stopServer() {
        // the presenters outlive a test: screens left attached would take the next test's answers
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void signInFromHomeOpensThePersonalCenter() throws Exception {
        // Recorded in screens so stopServer() destroys it with the rest.
        ActivityController<IxtetoHomeActivity> homeScreen = Robolectric.buildActivity(IxtetoHomeActivity.class).setup();
        screens.add(homeScreen);
        Activity home = homeScreen.get();
        // The user area on the home screen starts LoginRegisterActivity, which the next started
        // intent must name.
        home.findViewById(R.id.rl_user_container).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), open.getComponent().getClassName());

        LoginRegisterActivity login = signIn(open, "fly123");

        // A successful sign-in finishes the page with RESULT_OK.
        assertTrue("sign-in page still open", login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The account email must be saved under sp_personal_center_ixteto_id in the setting_config
        // store.
        assertEquals("pilot@example.com",
                SharedPreferencesStore.getString("setting_config", "sp_personal_center_ixteto_id"));
        // the signed-in email is remembered first, with order 5, and deleted by that id
        assertTrue(DHUserEmail.instance().deleteEmailCache(5));
        // After the deletion, no cached email is returned for 5.
        assertTrue(DHUserEmail.instance().getEmailCacheLimitBy(5).isEmpty());
        // Results do not pass between separately built activities, so the OK result is handed to
        // home by hand.
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        run(Duration.ofMillis(500));
        // Home must then show PersonalCenterFragment in its personal center container.
        assertTrue(((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_personal_center_container) instanceof PersonalCenterFragment);
    }

    @Test
    public void wrongPasswordIsTold() throws Exception {
        // A bare intent is enough, since only the password matters here.
        LoginRegisterActivity login = signIn(new Intent(), "wrong1");

        // A failed sign-in leaves the page open.
        assertTrue(!login.isFinishing());
        assertEquals(login.getString(R.string.personal_center_login_failed),
                ((TextView) login.findViewById(R.id.tv_bottom)).getText().toString());
    }

    @Test
    public void signedInUserChangesTheName() throws Exception {
        // Signs in first, so the rename request is made as the signed-in user.
        signIn(new Intent(), "fly123");
        ActivityController<NameModifyActivity> controller = Robolectric.buildActivity(NameModifyActivity.class,
                new Intent().putExtra("userName", "pilot")).setup();
        screens.add(controller);
        NameModifyActivity rename = controller.get();
        ((EditText) rename.findViewById(R.id.et_username)).setText("Ada");
        rename.findViewById(R.id.btn_submit).performClick();
        run(Duration.ofSeconds(2));

        // The new name comes back in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        assertEquals("Ada", shadowOf(rename).getResultIntent().getStringExtra("userName"));
    }

    @Test
    public void signedInUserPicksTheCountry() throws Exception {
        signIn(new Intent(), "fly123");
        ActivityController<CountrySelectActivity> controller = Robolectric.buildActivity(CountrySelectActivity.class).setup();
        screens.add(controller);
        CountrySelectActivity countries = controller.get();
        run(Duration.ofSeconds(1));
        RecyclerView list = countries.findViewById(R.id.rv_country_list);
        // Unspecified measure, then a 1920x1080 layout, so the rows have view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1080);
        // row 0 is the letter A, row 1 its first country
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        assertEquals("Afghanistan", first.getText().toString());
        ((View) first.getParent()).performClick();
        run(Duration.ofSeconds(2));

        assertEquals(Activity.RESULT_OK, shadowOf(countries).getResultCode());
        // The chosen country comes back under userCountry.
        assertEquals("Afghanistan", shadowOf(countries).getResultIntent().getStringExtra("userCountry"));
    }

    /**
     * Fills in the email and the given password, taps login and waits two seconds. It returns the
     * activity whether or not sign-in succeeded, so callers check isFinishing() or the error text.
     * The controller is recorded so stopServer() can destroy it.
     */
    private LoginRegisterActivity signIn(Intent intent, String password) throws InterruptedException {
        ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup();
        screens.add(controller);
        LoginRegisterActivity login = controller.get();
        ((EditText) login.findViewById(R.id.ed_email)).setText("pilot@example.com");
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        run(Duration.ofSeconds(2));
        return login;
    }
}
