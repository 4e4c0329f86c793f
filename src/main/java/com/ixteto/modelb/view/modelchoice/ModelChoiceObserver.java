/*
 * Process-wide relay that passes a mode selection to every registered OnModelChoiceListener. The
 * eager singleton is fetched with getInstance, listeners register and unregister through the add
 * and remove methods, and onModuleTypeSelect calls each listener in registration order on the
 * caller's thread.
 */
package com.ixteto.modelb.view.modelchoice;

import com.ixteto.modelb.view.modelchoice.interfaces.OnModelChoiceListener;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;

import java.util.ArrayList;

public class ModelChoiceObserver {

    private static final ModelChoiceObserver ourInstance = new ModelChoiceObserver();

    private ArrayList<OnModelChoiceListener> observer;
    /**
     * Lock that guards every access to the listener list and is held for the whole notification
     * loop.
     */
    private final Object object = new Object();

    public static ModelChoiceObserver getInstance() {
        return ourInstance;
    }

    private ModelChoiceObserver() {
        observer = new ArrayList<>();
    }

    /**
     * 增加选择的观察者
     *
     * @param listener
     */
    public void addOnModelChoiceListener(OnModelChoiceListener listener) {
        synchronized (object) {
            // Adding the same listener twice keeps one entry, so it is notified once.
            if (!observer.contains(listener)) {
                observer.add(listener);
            }
        }
    }

    /**
     * 删除选择的观察者
     *
     * @param listener
     */
    public void removeOnModelChoiceListener(OnModelChoiceListener listener) {
        synchronized (object) {
            if (observer.contains(listener)) {
                observer.remove(listener);
            }
        }
    }

    /**
     * 通知选择结果
     *
     * @param type
     */
    public void onModuleTypeSelect(ModuleType type, boolean isExecuting, boolean onCancel) {
        synchronized (object) {
            for (OnModelChoiceListener listener : observer) {
                listener.onModuleTypeSelect(type, isExecuting, onCancel);
            }
        }
    }

}
