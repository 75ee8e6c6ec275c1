package com.frame.lib.task;

import android.os.Handler;
import android.os.Looper;

import com.frame.lib.log.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the frame library's task queue (com.frame.lib.task.TaskManager): tasks run one
 * after another, in the order added, on this manager's worker thread; each result is posted to
 * the main thread as a MSG for the task's callback.
 */
public class TaskManager {
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskManager");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public <T> void addTask(final ITask<T> task) {
        mWorker.execute(() -> {
            final T result;
            try {
                result = task.doTask();
            } catch (RuntimeException e) {
                L.e("TaskManager", "task " + task.getWhat() + " failed: " + e);
                return;
            }
            final ITask.ITaskCallBack<T> cb = task.getCallBack();
            if (cb != null) {
                mMain.post(() -> cb.success(new MSG<>(task.getWhat(), result)));
            }
        });
    }
}
