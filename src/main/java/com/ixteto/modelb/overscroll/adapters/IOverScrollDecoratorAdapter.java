package com.ixteto.modelb.overscroll.adapters;

import android.view.View;

/**
* A interface that is implemented in the {@code OverScrollDecorAdapter} classes.
* It defines and allows the query of the overscroll states.
*/
public interface IOverScrollDecoratorAdapter {

    /**
     * Gets the view wrapped by this implementation.
     */
    View getView();

    /**
     * Returns {@code True} if the view is currently in the absolute start position of the scroll.
     * That is to say, that the view can not be scrolled more to the start (left/top).
     */
    boolean isInAbsoluteStart();

    /**
     * Returns {@code True} if the view is currently in the absolute end position of the scroll.
     * That is to say, that the view can not be scrolled more to the end (right/bottom).
     */
    boolean isInAbsoluteEnd();

}
