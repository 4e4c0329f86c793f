/*
 * Holds the queue of warning views that IxtetoWarnToastViewGroup plays one after another, plus the
 * listener told when new views arrive. setListener empties the queue and clears the destroyed
 * flag. onDestroy empties it and drops the listener, and after that adds and notifications are
 * ignored until setListener runs again. getView returns null outside the list, and callers rely on
 * this when probing neighbours at index plus or minus one.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.view.View;

import java.util.ArrayList;

public class IxtetoWarnToastAdapter {

    DataChangeListener listener;
    ArrayList<View> data = new ArrayList<>();
    private boolean isDestroy;


    /**
     * A view that is not queued has index -1, so getViewIndex(v) + 1 probes position 0.
     */
    public View getView(int position) {
        if (position >= 0 && data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    public synchronized void addView(View view) {
        if (isDestroy || data == null) {
            return;
        }
        data.add(view);
    }

    public int getViewIndex(View view) {
        return data.indexOf(view);
    }

    public void setListener(DataChangeListener listener) {
        data.clear();
        isDestroy = false;
        this.listener = listener;
    }

    public interface DataChangeListener {
        void notifiDataChange();
    }

    public synchronized void removeView(View v) {
        data.remove(v);
    }

    public synchronized void notifyDataChange() {
        if (isDestroy || listener == null) {
            return;
        }
        listener.notifiDataChange();
    }

    public void onDestroy() {
        isDestroy = true;
        listener = null;
        data.clear();
    }

    public int getSize() {
        return data.size();
    }

}
