/*
 * A process-wide singleton that puts one CUserNetwork for HTTP calls in front of one CUserDatabase
 * for local storage. Most methods simply forward to one of the two. deliveryUserList combines
 * them: it first returns the cached database list if it is not empty, then always fetches from the
 * network. The network result is queued for storage before being passed on, and requestRoleList
 * likewise stores roles on HTTP success. The own-profile record is keyed by the current account
 * read from AppMgrUtils.
 */
package com.dramerio.model.user.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.model.user.model.interf.IFeedbackCallback;
import com.dramerio.model.user.model.interf.IFeedbackListCallback;
import com.dramerio.model.user.model.interf.IRoleListCallback;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.List;
import java.util.Map;

/**
 * Description：用户管理类
 */
public class CUserManager implements IUserManager, IUserFactory {

    private CUserNetwork mUserNetwork;
    private CUserDatabase mUserDatabase;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile CUserManager instance = null;

    private CUserManager(Context context) {
        mUserNetwork = new CUserNetwork();
        mUserDatabase = new CUserDatabase(context);
    }

    /**
     * Only the first call's context is used to build the network and database objects; contexts
     * passed in later calls are ignored.
     */
    public static CUserManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CUserManager.class) {
                if (instance == null)
                    instance = new CUserManager(context);
            }
        }
        return instance;
    }

    @Override
    public void requestAppUpgrade(String version, String plaform, String upgrade, final IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> callback) {
        mUserNetwork.requestAppUpgrade(version, plaform, upgrade, callback);
    }

    @Override
    public IUser createUser(IUser user) {
        // Gives the user this manager's shared network object. The same object is modified and
        // returned; no copy is made.
        user.setUserNetwork(mUserNetwork);
        return user;
    }

    @Override
    public List<IUser> getUserLast(String lastid) {
        return mUserDatabase.queryUserLast(lastid);
    }

    @Override
    public void addUser(IUser user) {
        mUserDatabase.addUser(user);
    }

    @Override
    public void deleteUser(IUser user) {
        mUserDatabase.deleteUser(user);
    }

    @Override
    public void addUser(IUser user, String state) {
        // The state is set only when user is non-null, but the null user is still forwarded to the
        // database.
        if (user != null)
            user.setState(state);
        mUserDatabase.addUser(user);
    }

    @Override
    public void requestFeedback(String msg, final IFeedbackCallback callback) {
        mUserNetwork.feedback(msg, callback);
    }

    @Override
    public void requestFeedbackList(IFeedbackListCallback callback) {
        mUserNetwork.feedbackList(callback);
    }

    @Override
    public void addUserInfo(IUserInfo iUserInfo) {
        // Stores the profile under the account that AppMgrUtils currently holds, not under any
        // value carried in iUserInfo.
        mUserDatabase.replaceUserInfo(AppMgrUtils.getInstance().getAccount(), iUserInfo);
    }

    @Override
    public void queryUserInfo(String phone, IUserInfoCallback<IUserInfo> callback) {
        mUserDatabase.queryUserInfo(phone, callback);
    }

    @Override
    public IUserInfo deliveryUserInfo() {
        // Reads the in-memory profile from AppMgrUtils, whereas the overload below reads the
        // stored copy from the database.
        return AppMgrUtils.getInstance().getUserInfo();
    }

    @Override
    public void deliveryUserInfo(final IUserListCallback<IUserInfo> callback) {
        // Reports through onUserListDBSuccess. The failure branch is empty, and
        // CUserDatabase.queryUserInfo never calls it anyway.
        mUserDatabase.queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (callback != null)
                    callback.onUserListDBSuccess(iUserInfo);
            }

            @Override
            public void onUserInfoFailed(VolleyEntity error) {
            }
        });
    }

    @Override
    public void deliveryUserList(final IUserListCallback<List<IUserList>> callback) {
        // Queries with a null user id.
        mUserDatabase.queryUserList(null, new ITask.ITaskCallBack<List<IUserList>>() {
            @Override
            public void success(final MSG<List<IUserList>> msg) {
                // A null or empty cached list skips the database callback. For example, with 0
                // stored rows the caller hears only the HTTP result.
                if (msg.getObj() != null && msg.getObj().size() != 0) {
                    if (callback != null)
                        callback.onUserListDBSuccess(msg.getObj());
                }
                // Runs in every case, so a caller with cached data gets two callbacks:
                // onUserListDBSuccess first, then onUserListHTTPSuccess or onUserListHTTPFailed.
                requestUserList(callback);
            }
        });
    }

    @Override
    public void requestRoleList(final IRoleListCallback<List<IUserList>> callback) {
        mUserNetwork.requestRoleList(new IRoleListCallback<List<IUserList>>() {
            @Override
            public void onRoleListHTTPSuccess(List<IUserList> iUserLists) {
                // The write to the database is only queued, so it may not have finished when the
                // caller's success callback runs.
                mUserDatabase.replaceRoleList(iUserLists);
                if (callback != null)
                    callback.onRoleListHTTPSuccess(iUserLists);
            }

            @Override
            public void onRoleListHTTPFailed(VolleyEntity error) {
                if (callback != null)
                    callback.onRoleListHTTPFailed(error);
            }
        });
    }

    @Override
    public void requestEditSelf(Map<String, String> params, IUserEditCallback<Void> callback) {
        mUserNetwork.requestUserEditSelf(params, callback);
    }

    @Override
    public void requestEditPassword(String oldPwd, String newPwd, IUserEditCallback<Void> callback) {
        mUserNetwork.requestUserEditPWD(oldPwd, newPwd, callback);
    }

    /**
     * 请求用户列表数据
     */
    private void requestUserList(final IUserListCallback<List<IUserList>> callback) {
        // The inner onUserListDBSuccess is left empty because this path reports only HTTP results.
        // Success queues the list for storage before notifying the caller.
        mUserNetwork.requestUserList(new IUserListCallback<List<IUserList>>() {
            @Override
            public void onUserListHTTPSuccess(List<IUserList> iUserLists) {
                mUserDatabase.replaceUserList(iUserLists);
                if (callback != null)
                    callback.onUserListHTTPSuccess(iUserLists);
            }

            @Override
            public void onUserListDBSuccess(List<IUserList> iUserLists) {

            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity error) {
                if (callback != null)
                    callback.onUserListHTTPFailed(error);
            }
        });
    }

}
