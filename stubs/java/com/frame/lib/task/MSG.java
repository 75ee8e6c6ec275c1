package com.frame.lib.task;

/** Stand-in for the frame library's task result (com.frame.lib.task.MSG): the task id and what doTask returned. */
public class MSG<T> {
    private int what;
    private T obj;

    public MSG(int what, T obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public T getObj() {
        return obj;
    }
}
