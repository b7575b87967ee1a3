/*
 * An Observer that runs execute with its stored data, its first view and its view list each time
 * the observed object notifies it. count limits how long it stays registered. At the default of
 * -1, count only decreases, never reaches 0, and the task stays subscribed. setCount(n) with n of
 * 0 or more lets it run n+1 times and deregister on the last run.
 */
package org.jaltafen.utils.myjava.task.pending;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 待处理事件队列元素
 */
public abstract class PendingTask<D, V> implements Observer {
    protected D data;
    protected V view;
    protected List<V> arr;
    protected int count=-1;

    public PendingTask(D data, V view) {
        this.data = data;
        this.view = view;
        List<V> list = new ArrayList<V>();
        list.add(view);
        this.arr = list;
    }

    /**
     * Zero views makes view[0] throw ArrayIndexOutOfBoundsException. arr is a fixed-size list
     * backed by the varargs array.
     */
    public PendingTask(D data, V... view) {
        super();
        this.data = data;
        this.arr = Arrays.asList(view);
        this.view = view[0];
    }

    @Override
    public void update(Observable o, Object arg) {
        if (count==0){
            // Removal comes before commit, so this last notification still runs execute. Example:
            // setCount(2) executes at counts 2, 1 and 0.
            o.deleteObserver(this);
        }
        commit();
        count--;
    }

    public void commit(){
        execute(data,view,arr);
    }


    public abstract void execute(D data, V view, List<V> list);

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
