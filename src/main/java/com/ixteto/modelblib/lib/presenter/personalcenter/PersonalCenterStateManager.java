/*
 * Holds two plain boolean flags, registering and login, which start false. The presenter creates
 * one instance and passes it to both of its reducers, which therefore share these flags.
 */
package com.ixteto.modelblib.lib.presenter.personalcenter;

import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

public class PersonalCenterStateManager {

    private final ApplicationState applicationState;

    private boolean isRegistering;
    private boolean isLogin;

    public PersonalCenterStateManager(ApplicationState applicationState) {
        this.applicationState = applicationState;
    }

    public boolean isRegistering() {
        return isRegistering;
    }

    public void setRegistering(boolean registering) {
        isRegistering = registering;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
