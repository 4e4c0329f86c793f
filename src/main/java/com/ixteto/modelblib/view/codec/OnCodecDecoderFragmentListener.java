/*
 * Queries a host answers on whether the codec view is visible and full-screen.
 */
package com.ixteto.modelblib.view.codec;

public interface OnCodecDecoderFragmentListener {

    boolean isCodecVisible();

    boolean isCodecFullScreen();
}
