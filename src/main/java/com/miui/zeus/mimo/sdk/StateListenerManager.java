/*
 * Singleton registry that notifies StateListeners of foreground changes. It holds each listener
 * only through a WeakReference, so registering does not keep a listener alive. Cleared references
 * are pruned at the start of every add and dispatch.
 */
package com.miui.zeus.mimo.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class StateListenerManager {

    /**
     * A plain ArrayList with no synchronization around its use.
     */
    private final List<WeakReference<StateListener>> listeners = new ArrayList<>();

    private StateListenerManager() {
    }

    public static StateListenerManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void removeClearedListeners() {
        final List<WeakReference<StateListener>> toRemove = new ArrayList<>();
        // Seeding null lets the same removeAll call drop any null element as well as the cleared
        // references.
        toRemove.add(null);
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> listenerWeakReference = listeners.get(i);
            if (listenerWeakReference != null) {
                StateListener stateListener = listenerWeakReference.get();
                if (stateListener == null) {
                    toRemove.add(listenerWeakReference);
                }
            }
        }
        listeners.removeAll(toRemove);
    }

    /**
     * Duplicates are not checked: adding the same listener twice stores two references, and each
     * dispatch then calls it twice.
     */
    public void addListener(StateListener listener) {
        removeClearedListeners();
        WeakReference<StateListener> listenerWeakReference = new WeakReference<>(listener);
        listeners.add(listenerWeakReference);
    }

    /**
     * Listeners are called in registration order. A listener collected between pruning and the
     * loop is skipped by the null check.
     */
    public void dispatchState(boolean isAppOnForeground) {
        removeClearedListeners();
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<StateListener> listenerWeakReference = listeners.get(i);
            if (listenerWeakReference != null) {
                StateListener stateListener = listenerWeakReference.get();
                if (stateListener != null) {
                    stateListener.onStateChanged(isAppOnForeground);
                }
            }
        }
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once, so exactly one manager is created.
     */
    public static class SingletonHolder {
        private static final StateListenerManager instance = new StateListenerManager();

        private SingletonHolder() {
        }

        public static StateListenerManager getInstance() {
            return instance;
        }
    }
    
}
