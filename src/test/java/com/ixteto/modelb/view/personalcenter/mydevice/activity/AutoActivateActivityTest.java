/*
 * Checks that device activation works from the home screen through to the account server. The home
 * screen, connected to a SimulatedAircraft, starts AutoActivateActivity. Its action button first
 * sends the user to LoginRegisterActivity. Once the sign-in result is fed back, the same button
 * binds the aircraft's serial to the account on the AccountServer. Each activity goes through
 * open(), so stop() can destroy all of them before the server and aircraft stop. A second test
 * only requires that writing the activation state with the connection closed returns.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.activity;

import static com.ixteto.modelb.MainLooperTime.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.IxtetoHomeActivity;
import com.ixteto.modelb.view.personalcenter.userinfo.activity.LoginRegisterActivity;
import com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.reducer.MyDeviceReducer;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.sdk10.IxtetoCommunity.utils.SignModel;
import com.ixteto.sdk10.utils.Md5Utils;
import com.ixteto.stub.aircraft.SimulatedAircraft;
import com.ixteto.stub.server.AccountServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Device activation: the home screen finds the connected aircraft unbound and opens activation;
 * the user signs in there and binds the aircraft's serial number to the account on the account
 * server stand-in. Writing the activation state with the link down ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AutoActivateActivityTest {

    /**
     * Its port matches the value the test puts in ixteto.aircraft.port.
     */
    private final SimulatedAircraft aircraft = new SimulatedAircraft("127.0.0.1", 18632);
    /**
     * Port 0 here, so the test reads the real address back through url() after start().
     */
    private final AccountServer server = new AccountServer(0, "/personal");
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stop() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        server.stop();
        aircraft.stop();
    }

    @Test
    public void homeOpensActivationAndTheSignedInUserBindsTheAircraft() throws Exception {
        System.setProperty("ixteto.aircraft.port", "18632");
        // no camera: nothing listens there
        System.setProperty("ixteto.camera.port", "18639");
        // The account is stored with the MD5 of the same password the login form is given in plain
        // text below.
        server.addUser("pilot@example.com", Md5Utils.getMD5String("fly123"));
        server.start();
        // Set after start() so that url() is known; it points the app's SignModel at this server.
        System.setProperty(SignModel.PROP_URL, server.url());
        aircraft.setProduct(3);
        aircraft.start();

        // Four seconds are given for the home screen to connect and see the aircraft unbound
        // before its next started intent is read.
        IxtetoHomeActivity home = open(Robolectric.buildActivity(IxtetoHomeActivity.class));
        run(Duration.ofSeconds(4));
        Intent activation = shadowOf(home).getNextStartedActivity();
        assertNotNull("home opened no activation", activation);
        assertEquals(AutoActivateActivity.class.getName(), activation.getComponent().getClassName());
        AutoActivateActivity activate = open(Robolectric.buildActivity(AutoActivateActivity.class, activation));
        run(Duration.ofSeconds(1));

        // No user is signed in yet, so this first click of the action button starts the sign-in
        // screen.
        activate.findViewById(R.id.stv_action).performClick();
        Intent signIn = shadowOf(activate).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), signIn.getComponent().getClassName());
        LoginRegisterActivity login = open(Robolectric.buildActivity(LoginRegisterActivity.class, signIn));
        ((EditText) login.findViewById(R.id.ed_email)).setText("pilot@example.com");
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("fly123");
        login.findViewById(R.id.btn_login).performClick();
        run(Duration.ofSeconds(2));
        // Activities built separately do not pass results to each other, so the login's result
        // code is handed to the activation screen by hand, with null data.
        shadowOf(activate).receiveResult(signIn, shadowOf(login).getResultCode(), null);
        run(Duration.ofSeconds(1));

        // The second click of the same button now binds, because the user is signed in.
        activate.findViewById(R.id.stv_action).performClick();
        run(Duration.ofSeconds(2));
        // The server must have recorded the binding of the simulated aircraft's serial to the
        // signed-in email.
        assertEquals("pilot@example.com", server.boundTo("SIMFC000000001"));
        // The button's text switches to the bind success string.
        assertEquals(activate.getString(R.string.activate_bind_succeed_action),
                ((TextView) activate.findViewById(R.id.stv_action)).getText().toString());
    }

    /**
     * There are no assertions: the test passes if setActivateSuccess returns without throwing.
     */
    @Test
    public void activationWriteWithTheLinkDownEnds() {
        // Closes the shared connection singleton before the reducer tries to write.
        ConnectionManager2.getInstance_().disconnect();
        // each write fails at once: it is tried again a few times, then given up
        new MyDeviceReducer(new HashSet<PersonalCenterPresenter.PersonalCenterBaseUi>(), null, null).setActivateSuccess();
    }

    /**
     * Records the controller before setup, so stop() tears down every screen this test built.
     */
    private <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }
}
