/*
 * Tests WarnStateManager and WarnStateEvoManager over an ApplicationStateImpl. Both report
 * connected once the product type is EVO, and not connected before that or after it is set to
 * UNKNOWN. The self-check list of an X-Star is read after a default remote controller info and a
 * SLEEP gimbal state are set, and rows 7 and 8 must hold the given strings.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.SelfCheckingBean;
import com.ixteto.modelblib.lib.presenter.state.ApplicationStateImpl;
import com.ixteto.modelblib.util.ResourcesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The flight screen's warning states: both managers follow the product's connection, and the
 * self-check list shows the image transmission and the gimbal each in its own row.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnStateManagerTest {

    @Test
    public void theManagersReportTheConnectionOfTheProduct() {
        ApplicationStateImpl state = new ApplicationStateImpl();
        // Both managers share one state object, so each setProductType call is seen by both.
        WarnStateManager manager = new WarnStateManager(state);
        WarnStateEvoManager evoManager = new WarnStateEvoManager(state);
        assertFalse(manager.isConnected());
        assertFalse(evoManager.isConnected());
        state.setProductType(IxtetoProductType.EVO);
        assertTrue(manager.isConnected());
        assertTrue(evoManager.isConnected());
        // UNKNOWN returns both managers to disconnected.
        state.setProductType(IxtetoProductType.UNKNOWN);
        assertFalse(manager.isConnected());
        assertFalse(evoManager.isConnected());
    }

    @Test
    public void theSelfCheckShowsTheImageTransmissionAndTheGimbalInTheirRows() {
        ApplicationStateImpl state = new ApplicationStateImpl();
        state.setProductType(IxtetoProductType.X_STAR);
        WarnStateManager manager = new WarnStateManager(state);
        // A default RemoteControllerInfo is passed as the remote-control error, and row 7 must
        // then show aircraft_self_check_dsp_strong.
        manager.setRemoteControlError(new RemoteControllerInfo());
        manager.setGimbalState(GimbalState.SLEEP);
        List<SelfCheckingBean> rows = manager.getSelfCheckingState().getSelfCheckingList();
        // Rows are read by fixed index, 7 and 8, so any change in the list's order breaks these
        // checks.
        assertEquals(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong), rows.get(7).getState());
        // A sleeping gimbal must show self_checking_abnormal.
        assertEquals(ResourcesUtils.getString(R.string.self_checking_abnormal), rows.get(8).getState());
    }
}
