package com.dramerio.model.thridpart.http.manager;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/**
 * The manager tests' setup: the backend stand-in started with the test's seed, and the test
 * itself on the EventBus; its onEventMainThread methods put what arrives into got.
 */
public abstract class BusTestBase {
    private final String mSeed;
    protected BackendStub stub;
    protected final List<Object> got = new ArrayList<>();

    protected BusTestBase(String seed) {
        mSeed = seed;
    }

    @Before
    public void setUp() {
        stub = TestHost.backend(mSeed);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        stub.stop();
    }
}
