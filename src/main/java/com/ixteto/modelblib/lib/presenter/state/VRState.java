/*
 * An enum with no constants, so no VRState value can exist.
 */
package com.ixteto.modelblib.lib.presenter.state;

enum VRState {
    ;
}
