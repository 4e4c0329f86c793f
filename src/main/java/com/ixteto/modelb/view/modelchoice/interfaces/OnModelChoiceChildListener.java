/*
 * Callback that reports a chosen ModuleType together with the isExecuting and onCancel flags.
 */
package com.ixteto.modelb.view.modelchoice.interfaces;

import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;

public interface OnModelChoiceChildListener {
    void onModuleTypeSelect(ModuleType type, boolean isExecuting, boolean onCancel);
}
