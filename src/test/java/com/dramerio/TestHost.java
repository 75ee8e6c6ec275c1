package com.dramerio;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.stub.backend.BackendStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the backend stand-in pointed at, and idling the main looper until a state arrives. */
public final class TestHost {
    private TestHost() {
    }

    /** Starts the backend stand-in with the seed and points the app's host keys at it. */
    public static BackendStub backend(String seedJson) {
        BackendStub stub = BackendStub.start(seedJson);
        stub.pointApp(RuntimeEnvironment.getApplication());
        return stub;
    }

    /** Idles the main looper (where Volley delivers) until cond holds; fails after 30 seconds. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("state not reached in 30 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs send, then idles until count answers to requests whose URL holds path have been delivered. */
    public static void untilAnswered(String path, int count, Runnable send) {
        AtomicInteger answered = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> counter = r -> {
            if (r.getUrl().contains(path)) answered.incrementAndGet();
        };
        RequestQueue queue = HttpManager.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(counter);
        try {
            send.run();
            until(() -> answered.get() == count);
        } finally {
            queue.removeRequestFinishedListener(counter);
        }
    }
}
