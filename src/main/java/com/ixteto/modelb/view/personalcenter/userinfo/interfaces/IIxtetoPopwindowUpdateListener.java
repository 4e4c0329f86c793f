/*
 * Callback each registered pop-up listener receives when the global observer broadcasts.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.interfaces;

public interface IIxtetoPopwindowUpdateListener {
    void onUpdate();
}
