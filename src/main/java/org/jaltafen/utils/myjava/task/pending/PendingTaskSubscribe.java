/*
 * Widens Observable.setChanged to public, so outside code can mark a change, which notifyObservers
 * needs before it notifies anyone.
 */
package org.jaltafen.utils.myjava.task.pending;

import java.util.Observable;

/**
 * 待订阅事件队列
 */
public class PendingTaskSubscribe extends Observable {
    @Override
    public synchronized void setChanged() {
        super.setChanged();
    }
}
