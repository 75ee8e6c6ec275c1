package com.frame.lib.task;

/**
 * Stand-in for the frame library's task (com.frame.lib.task.ITask): doTask runs on the
 * TaskManager's worker thread, and its result reaches the callback on the main thread.
 */
public abstract class ITask<T> {
    private final int mWhat;
    private final ITaskCallBack<T> mCallBack;

    public interface ITaskCallBack<T> {
        void success(MSG<T> msg);
    }

    public ITask(int what) {
        this(what, null);
    }

    public ITask(int what, ITaskCallBack<T> callBack) {
        mWhat = what;
        mCallBack = callBack;
    }

    public abstract T doTask();

    public int getWhat() {
        return mWhat;
    }

    public ITaskCallBack<T> getCallBack() {
        return mCallBack;
    }
}
