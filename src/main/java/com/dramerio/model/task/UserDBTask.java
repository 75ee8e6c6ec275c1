package com.dramerio.model.task;

import com.frame.lib.task.ITask;

/**
 * A user database job for the TaskManager: doTask runs the listener's work.
 */
public class UserDBTask<T> extends ITask<T> {

    public interface OnTaskListener<T> {
        T doTask();
    }

    private final OnTaskListener<T> mListener;

    public UserDBTask(int what, OnTaskListener<T> listener) {
        this(what, listener, null);
    }

    public UserDBTask(int what, OnTaskListener<T> listener, ITaskCallBack<T> callBack) {
        super(what, callBack);
        mListener = listener;
    }

    @Override
    public T doTask() {
        return mListener.doTask();
    }
}
