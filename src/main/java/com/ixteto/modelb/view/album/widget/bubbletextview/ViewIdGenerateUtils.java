/*
 * Supplies view ids at runtime by delegating to View.generateViewId, whose ids do not clash with
 * resource ids.
 */
package com.ixteto.modelb.view.album.widget.bubbletextview;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

class ViewIdGenerateUtils {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generatedViewId(){
        return View.generateViewId();
    }
}
