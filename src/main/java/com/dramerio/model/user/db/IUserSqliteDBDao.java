/*
 * Storage calls for the user database: saved logins kept and removed by account, one profile per
 * user name, and user and role lists written whole and read back either all together or by one id.
 */
package com.dramerio.model.user.db;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.user.db.bean.IUser;

import java.util.List;

public interface IUserSqliteDBDao {
    List<IUser> queryUserLast(String lastid);

    void replaceUser(IUser user);

    void deleteUser(IUser user);

    IUserInfo queryUserInfo(String userName);

    void replaceUserInfo(IUserInfo iUserInfo, String userName);

    void replaceUserList(List<IUserList> userLists);

    List<IUserList> queryUserList(String userID);

    void replaceRoleList(List<IUserList> roleLists);

    List<IUserList> queryRoleList(String roleID);
}
