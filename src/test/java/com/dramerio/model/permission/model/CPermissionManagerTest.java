/*
 * Runs CPermissionManager against a BackendStub that serves two widgets and one user. Widget
 * switches are fetched with `requestAllModuleOrder` and then looked up by id. `checkUserWidget`
 * turns a widget's open flag into a yes/no right, and `queryUserFunction` checks a function code
 * for the user who holds the saved token. Results from every callback go into one shared list, so
 * each wait counts the entries so far.
 */
package com.dramerio.model.permission.model;

import com.dramerio.TestHost;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CPermissionManagerTest {
    private BackendStub stub;
    private final List<Object> results = new ArrayList<>();
    /**
     * A process-wide singleton, so state loaded in one test can remain for later calls.
     */
    private final CPermissionManager manager = CPermissionManager.getInstance();

    @Before
    public void setUp() {
        // Widget 1000091 is open ("1") and 1000115 closed ("0"); user u1 holds token t1 and one
        // function code.
        stub = TestHost.backend("{\"tables\":{\"widgets\":[{\"widget_id\":\"1000091\",\"open\":\"1\"},{\"widget_id\":\"1000115\",\"open\":\"0\"}],"
                + "\"users\":[{\"user_id\":\"u1\",\"token\":\"t1\",\"functions\":[\"100010041001\"]}]}}");
        // The manager reads the token from preferences, and t1 identifies user u1 in the stub.
        SharedPreferencesUtils.saveData(RuntimeEnvironment.getApplication(), "current_token", "t1");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Adapts both outcomes into `results`; a null success is stored as "none" so it can still be
     * counted and compared.
     */
    private <T> BaseIF<T> baseIF() {
        return new BaseIF<T>() {
            @Override
            public void onSuccess(T response) {
                results.add(response == null ? "none" : response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                results.add(response);
            }
        };
    }

    @Test
    public void widgetsAreLoadedOnceAndLookedUpByTheirIds() {
        // Makes the next call to that path fail with code "9", which arrives in `onFailed`.
        stub.failNext("/base/widget/order", "9", "down");
        manager.requestAllModuleOrder(this.<CPermissionManager.ModuleOrderEntity>baseIF());
        TestHost.until(() -> results.size() == 1);
        assertEquals("9", ((VolleyEntity) results.get(0)).getCode());

        manager.requestAllModuleOrder(this.<CPermissionManager.ModuleOrderEntity>baseIF());
        TestHost.until(() -> results.size() == 2);
        // Lookups answer at once from the loaded list: the result is asserted without waiting.
        manager.queryWidgetByWidgetId("1000091", this.<ModuleOrderBean>baseIF());
        assertEquals("1", ((ModuleOrderBean) results.get(2)).open);
        manager.queryWidgetByWidgetId("1000999", this.<ModuleOrderBean>baseIF());
        // An unknown id reports success with null.
        assertEquals("none", results.get(3));
        // The failed call and the successful retry are the only network requests; the lookups made
        // none.
        assertEquals(2, stub.requests().size());
    }

    @Test
    public void aClosedWidgetOrAFailedListGivesNoRight() {
        IPermissionCallback<Boolean> callback = new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean rights) {
                results.add(rights);
            }
        };
        manager.checkUserWidget("1000091", callback);
        TestHost.until(() -> results.size() == 1);
        // A widget whose open flag is "0" gives no right.
        manager.checkUserWidget("1000115", callback);
        TestHost.until(() -> results.size() == 2);
        // With the stub stopped the widget list cannot be fetched, and the answer is false instead
        // of an error.
        stub.stop();
        manager.checkUserWidget("1000091", callback);
        TestHost.until(() -> results.size() == 3);
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
        assertEquals(false, results.get(2));
    }

    @Test
    public void functionsAreThoseOfTheSignedInUsersRole() {
        IUserFunctionCallback<Boolean> callback = new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean valid) {
                results.add(valid);
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                results.add(entity);
            }
        };
        manager.queryUserFunction("100010041001", callback);
        TestHost.until(() -> results.size() == 1);
        // A code not in the user's function list is reported as a valid answer of false, not as a
        // failure.
        manager.queryUserFunction("100010041002", callback);
        TestHost.until(() -> results.size() == 2);
        // A token that matches no user makes the request fail with code "1002".
        SharedPreferencesUtils.saveData(RuntimeEnvironment.getApplication(), "current_token", "old");
        manager.queryUserFunction("100010041001", callback);
        TestHost.until(() -> results.size() == 3);
        assertEquals(true, results.get(0));
        assertEquals(false, results.get(1));
        assertEquals("1002", ((VolleyEntity) results.get(2)).getCode());
    }
}
