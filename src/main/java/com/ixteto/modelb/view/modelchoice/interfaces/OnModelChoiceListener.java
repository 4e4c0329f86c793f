/*
 * Same callback as OnModelChoiceChildListener under another name, adding no methods.
 */
package com.ixteto.modelb.view.modelchoice.interfaces;

public interface OnModelChoiceListener extends OnModelChoiceChildListener {
}
