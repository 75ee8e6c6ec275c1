package com.dramerio.tmpmisc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class AssetProbeTest {
    @Test public void probe() throws Exception {
        System.out.println("PROBE " + new String(RuntimeEnvironment.getApplication().getAssets().open("filedownloader.properties").readAllBytes()));
    }
}
