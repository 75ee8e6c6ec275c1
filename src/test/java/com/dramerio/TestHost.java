package com.dramerio;

import android.os.Looper;

import com.dramerio.stub.backend.BackendStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
}
