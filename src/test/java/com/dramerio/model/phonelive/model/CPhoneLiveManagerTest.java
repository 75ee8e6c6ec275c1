/*
 * Drives CPhoneLiveManager against a BackendStub holding two devices and one user. It checks that
 * the phone list returns only phone-enabled device ids, that a failed response reaches the failure
 * callback with its code, and that creating a serial number depends on the saved token. Both tests
 * append to one results list and wait on its size.
 */
package com.dramerio.model.phonelive.model;

import com.dramerio.TestHost;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CPhoneLiveManagerTest {
    private BackendStub stub;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Only d1 is marked as a phone device; d2 has no `phone` field.
        stub = TestHost.backend("{\"tables\":{\"devices\":[{\"device_auto_id\":\"d1\",\"phone\":\"1\"},{\"device_auto_id\":\"d2\"}],"
                + "\"users\":[{\"user_id\":\"u1\",\"token\":\"t1\"}]}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Stores the list's `data` on success or the error entity on failure, so order of arrival is
     * what the assertions index.
     */
    private final IPhoneLiveListCallback<PhoneListEntity> listCallback = new IPhoneLiveListCallback<PhoneListEntity>() {
        @Override
        public void onPhoneLiveListHTTPSuccess(PhoneListEntity entity) {
            results.add(entity.data);
        }

        @Override
        public void onPhoneLiveListHTTPFailed(VolleyEntity entity) {
            results.add(entity);
        }
    };

    @Test
    public void thePhoneCamerasAreListedAndARefusalFails() {
        CPhoneLiveManager.getInstance().requestPhoneList(listCallback);
        TestHost.until(() -> results.size() == 1);
        // The list holds only d1, the device marked with "1".
        assertEquals(Arrays.asList("d1"), results.get(0));
        // Makes the next phone-list request fail with code "4".
        stub.failNext("/base/device/enterprise_phone", "4", "off");
        CPhoneLiveManager.getInstance().requestPhoneList(listCallback);
        TestHost.until(() -> results.size() == 2);
        assertEquals("4", ((VolleyEntity) results.get(1)).getCode());
    }

    @Test
    public void aSerialNumberNeedsASignedInUser() {
        IPhoneLiveCreateSNCallback<PhoneSNEntity> callback = new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
            @Override
            public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity entity) {
                results.add(entity.data.sn);
            }

            @Override
            public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity entity) {
                results.add(entity);
            }
        };
        SharedPreferencesUtils.saveData(RuntimeEnvironment.getApplication(), "current_token", "t1");
        CPhoneLiveManager.getInstance().requestPhoneCreateSN(callback);
        TestHost.until(() -> results.size() == 1);
        // A successful serial number starts with "PH".
        assertTrue(((String) results.get(0)).startsWith("PH"));
        // With an empty token, the create request fails with code "1002".
        SharedPreferencesUtils.saveData(RuntimeEnvironment.getApplication(), "current_token", "");
        CPhoneLiveManager.getInstance().requestPhoneCreateSN(callback);
        TestHost.until(() -> results.size() == 2);
        assertEquals("1002", ((VolleyEntity) results.get(1)).getCode());
    }
}
