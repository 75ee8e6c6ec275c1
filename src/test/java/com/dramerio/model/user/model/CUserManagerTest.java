/*
 * Exercises the user manager against a backend stub seeded with two users, covering login, keeping
 * the last user in the database, binding a push id, delivering user info and caching the user
 * list. Before each test, setUp clears the manager and database singletons by reflection, starts a
 * stub with SEED, and then gets a manager for the Robolectric application. tearDown stops the
 * stub. Callbacks append to plain lists, and TestHost.until waits on those lists before any
 * assertion reads them. The static login helper creates a user and requests login, and the tests
 * reuse it.
 */
package com.dramerio.model.user.model;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.IUserSqliteDBImpl;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.interf.IUserLoginCallback;
import com.dramerio.stub.backend.BackendStub;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CUserManagerTest {
    /**
     * Two users: u1, account "ann" with password "pw", role r1 and guider g1; and u2, account
     * "bob", role r2, with no guider. The login tests read row 0 (u1) back from the stub.
     */
    static final String SEED = "{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"password\":\"pw\",\"real_name\":\"Ann\","
            + "\"role_id\":\"r1\",\"role_name\":\"Manager\",\"guider_id\":\"g1\"},{\"user_id\":\"u2\",\"account\":\"bob\",\"password\":\"x\","
            + "\"real_name\":\"Bob\",\"role_id\":\"r2\",\"role_name\":\"Clerk\"}]}}";
    private BackendStub stub;
    private CUserManager manager;

    /** The managers and the database are per process; each test gets fresh ones on its own application. */
    static void resetSingletons() throws Exception {
        // Only static fields whose declared type is exactly the class itself are cleared, which
        // are the cached instances. Other static fields keep their values from earlier tests.
        for (Class<?> c : new Class<?>[]{CUserManager.class, IUserSqliteDBImpl.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // The instance fields are not assumed to be public, so access is opened before
                    // each write.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing comes first so that getInstance below builds an instance for this test's
        // application instead of handing back one cached by an earlier test.
        resetSingletons();
        // The stub is kept so the tests can read its tables and request log, and so tearDown can
        // stop it.
        stub = TestHost.backend(SEED);
        manager = CUserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Either the logged-in IUser (on success) or the VolleyEntity (on failure) is appended to
     * results, so callers check the type of results.get(0). The user returned is the object
     * created here, and on success the callback is expected to pass back that same user.
     */
    static IUser login(CUserManager manager, String account, String password, final List<Object> results) {
        IUser user = manager.createUser(new CUser(account, password));
        user.requestLogin(new IUserLoginCallback<IUser>() {
            @Override
            public void onUserLoginSuccess(IUser iUser) {
                results.add(iUser);
            }

            @Override
            public void onUserLoginFailed(VolleyEntity entity) {
                results.add(entity);
            }
        });
        // Blocks until either callback has added its entry.
        TestHost.until(() -> !results.isEmpty());
        return user;
    }

    @Test
    public void loginKeepsTheUserInTheDatabaseAndBindsThePushId() {
        List<Object> results = new ArrayList<>();
        IUser user = login(manager, "ann", "pw", results);
        assertEquals(user, results.get(0));
        assertEquals("u1", user.getUserID());
        // After login, the token on the user must match the token field the stub stored on row 0.
        assertEquals(BackendStub.str(stub.table("users").get(0), "token"), user.getToken());
        // A successful login is expected to also fill the app-wide AppMgrUtils session with the
        // id, the token and the user's guider.
        assertEquals("u1", AppMgrUtils.getInstance().getUserID());
        assertEquals(user.getToken(), AppMgrUtils.getInstance().getToken());
        assertEquals("g1", AppMgrUtils.getInstance().getUser().getGuider_id());

        // State "1" is saved with the user, and getUserLast(null) must then hold exactly this one
        // row, with its state and token unchanged.
        manager.addUser(user, "1");
        List<IUser> last = manager.getUserLast(null);
        assertEquals(1, last.size());
        assertEquals("ann", last.get(0).getAccount());
        assertEquals("1", last.get(0).getState());
        assertEquals(user.getToken(), last.get(0).getToken());

        final List<Boolean> bound = new ArrayList<>();
        IUserBindCallback callback = new IUserBindCallback() {
            @Override
            public void onUserBindSuccess() {
                bound.add(true);
            }

            @Override
            public void onUserBindFailed() {
                bound.add(false);
            }
        };
        // Binding uses the session from the login above; bindingWithoutASessionFails covers the
        // case with no login. On success the stub writes the registration id as push_id on row 0.
        user.requestBindPush("reg-9", true, callback);
        TestHost.until(() -> bound.size() == 1);
        assertTrue(bound.get(0));
        assertEquals("reg-9", BackendStub.str(stub.table("users").get(0), "push_id"));

        // The info is stored locally, so deliveryUserInfo is expected to report it through the
        // database callback. The HTTP callbacks are left empty and are not waited on.
        manager.addUserInfo(new Gson().fromJson("{\"user_id\":\"u1\",\"real_name\":\"Ann\"}", CUserInfo.class));
        final List<IUserInfo> infos = new ArrayList<>();
        manager.deliveryUserInfo(new IUserListCallback<IUserInfo>() {
            @Override
            public void onUserListDBSuccess(IUserInfo info) {
                infos.add(info);
            }

            @Override
            public void onUserListHTTPSuccess(IUserInfo info) {
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity error) {
            }
        });
        TestHost.until(() -> infos.size() == 1);
        assertEquals("Ann", infos.get(0).getRealName());

        // Deleting the row that getUserLast returned must leave the stored list empty again.
        manager.deleteUser(last.get(0));
        assertTrue(manager.getUserLast(null).isEmpty());
    }

    @Test
    public void aWrongPasswordFailsWithTheServersCode() {
        List<Object> results = new ArrayList<>();
        IUser user = login(manager, "ann", "nope", results);
        // The failure entity carries the code the stub sends for a wrong password, and the user
        // gets no token.
        assertEquals("1001", ((VolleyEntity) results.get(0)).getCode());
        assertNull(user.getToken());
    }

    @Test
    public void bindingWithoutASessionFails() {
        // No login is requested, so the user has no session when it asks to bind.
        IUser user = manager.createUser(new CUser("ann", "pw"));
        final List<Boolean> bound = new ArrayList<>();
        user.requestBindPush("reg-9", true, new IUserBindCallback() {
            @Override
            public void onUserBindSuccess() {
                bound.add(true);
            }

            @Override
            public void onUserBindFailed() {
                bound.add(false);
            }
        });
        TestHost.until(() -> bound.size() == 1);
        assertFalse(bound.get(0));
    }

    @Test
    public void theUserListIsCachedAndReportedFromTheDatabaseNextTime() {
        final List<String> events = new ArrayList<>();
        IUserListCallback<List<IUserList>> callback = new IUserListCallback<List<IUserList>>() {
            @Override
            public void onUserListDBSuccess(List<IUserList> list) {
                events.add("db" + list.size());
            }

            @Override
            public void onUserListHTTPSuccess(List<IUserList> list) {
                // "http" is followed by the list size and the second row's name and role. For the
                // seed this gives "http" + 2 + "Bob" + "r2", which is "http2Bobr2".
                events.add("http" + list.size() + list.get(1).getRealName() + list.get(1).getRoleID());
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity error) {
                events.add("failed" + error.getCode());
            }
        };
        // Nothing is cached yet, so the first delivery reports only the HTTP result, with no
        // database event before it.
        manager.deliveryUserList(callback);
        TestHost.until(() -> events.size() == 1);
        assertEquals("http2Bobr2", events.get(0));

        // Only the next call to the list path fails, with code "5". The second delivery must first
        // report the cached two rows ("db2") and then the failure ("failed5"), in that order.
        stub.failNext("/base/user/list", "5", "busy");
        manager.deliveryUserList(callback);
        TestHost.until(() -> events.size() == 3);
        assertEquals("db2", events.get(1));
        assertEquals("failed5", events.get(2));
    }
}
