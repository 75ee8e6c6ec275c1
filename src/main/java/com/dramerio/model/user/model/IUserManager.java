/*
 * The user module's operations behind one interface: local account records (create, list the
 * latest logins, add with or without a state, delete, store the profile), profile lookup by phone,
 * and server requests. Those requests cover the upgrade check, feedback and its list, the role
 * list, profile edits and password changes. Profile lookup and server requests report through
 * callback objects rather than return values.
 */
package com.dramerio.model.user.model;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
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

public interface IUserManager {
    void requestAppUpgrade(String version, String plaform, String upgrade, IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> callback);

    IUser createUser(IUser user);

    List<IUser> getUserLast(String lastid);

    void addUser(IUser user);

    void deleteUser(IUser user);

    void addUser(IUser user, String state);

    void requestFeedback(String msg, IFeedbackCallback callback);

    void requestFeedbackList(IFeedbackListCallback callback);

    void addUserInfo(IUserInfo iUserInfo);

    void queryUserInfo(String phone, IUserInfoCallback<IUserInfo> callback);

    void requestRoleList(IRoleListCallback<List<IUserList>> callback);

    void requestEditSelf(Map<String, String> params, IUserEditCallback<Void> callback);

    void requestEditPassword(String oldPwd, String newPwd, IUserEditCallback<Void> callback);
}
