/*
 * Lets any listener's doTask run as an ITask under the given what code, with an optional result
 * callback.
 */
package com.dramerio.model.patrolsysplan.task;

import com.frame.lib.task.ITask;

/**
 * A plan-database task for the TaskManager: its work is the listener's doTask.
 */
public class PlanDBTask<T> extends ITask<T> {
    private OnTaskListener<T> mListener;

    public interface OnTaskListener<T> {
        T doTask();
    }

    /**
     * Without a callback, null is passed on to ITask.
     */
    public PlanDBTask(int what, OnTaskListener<T> listener) {
        this(what, listener, null);
    }

    public PlanDBTask(int what, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(what, callBack);
        mListener = listener;
    }

    @Override
    public T doTask() {
        // The listener must be non-null, since the work is delegated to it.
        return mListener.doTask();
    }
}
