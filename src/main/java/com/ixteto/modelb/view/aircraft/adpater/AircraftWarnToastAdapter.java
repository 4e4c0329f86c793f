/*
 * Keeps an ordered set of toast views and passes change notices to one DataChangeListener.
 * setListener starts a session by clearing the views and lifting the destroyed flag. onDestroy
 * ends it, and after that addView is ignored and notifyDataChange does nothing until setListener
 * is called again.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.view.View;

import java.util.ArrayList;

public class AircraftWarnToastAdapter {

    private boolean isDestroy;

    private final ArrayList<View> data = new ArrayList<>();
    private DataChangeListener listener;
    private View.OnClickListener onClickListener;


    public View getView(int position) {

        // Out-of-range positions return null. Each returned view gets the current shared click
        // listener attached.
        if (position >= 0 && data.size() > position) {

            data.get(position).setOnClickListener(onClickListener);
            return data.get(position);
        } else return null;
    }

    public synchronized void addView(View view) {

        if (view != null && !isDestroy && data != null) {
            data.add(view);
        }
    }

    public int getViewIndex(View view) {

        // Returns -1 when the view is not held.
        return data.indexOf(view);
    }

    public void setListener(DataChangeListener listener) {

        data.clear();
        isDestroy = false;
        this.listener = listener;
    }

    public synchronized void removeView(View v) {

        data.remove(v);

    }

    public synchronized void notifyDataChange() {

        if (!isDestroy && listener != null)
            listener.notifyDataChange();
    }

    public void onDestroy() {

        isDestroy = true;
        listener = null;
        data.clear();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getSize() {
        return data.size();
    }

    public interface DataChangeListener {

        void notifyDataChange();
    }


}
