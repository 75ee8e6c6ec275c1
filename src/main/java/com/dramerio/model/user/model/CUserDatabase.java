/*
 * Wraps one SQLite DAO for stored logins, the own-profile record, the user list and the role list.
 * queryUserLast, addUser and deleteUser call the DAO directly on the caller's thread. The profile
 * and list methods instead wrap each DAO call in a UserDBTask queued on this instance's
 * TaskManager, and results come back only through the callback the caller passes. The replace
 * methods queue tasks without any callback, so callers get no signal when the write has finished.
 */
package com.dramerio.model.user.model;

import android.content.Context;

import com.frame.lib.task.ITask;
import com.frame.lib.task.MSG;
import com.frame.lib.task.TaskManager;
import com.dramerio.model.task.UserDBTask;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.user.db.IUserSqliteDBDao;
import com.dramerio.model.user.db.IUserSqliteDBImpl;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.List;

/**
 * Description：用户数据库管理类
 */
public class CUserDatabase {

    /**
     * Obtained once from IUserSqliteDBImpl.getSingleton(context) and used by every method below,
     * whether called directly or inside a queued task.
     */
    private IUserSqliteDBDao mIUserSqliteDBDao;
    private TaskManager mTaskManager;

    public CUserDatabase(Context context) {
        mIUserSqliteDBDao = IUserSqliteDBImpl.getSingleton(context);
        // Each CUserDatabase gets its own TaskManager, and all the asynchronous database work in
        // this class is queued through it.
        mTaskManager = new TaskManager();
    }

    /**
     * 获取用户登录列表
     *
     * @param lastid
     * @return
     */
    public List<IUser> queryUserLast(String lastid) {
        // Runs synchronously on the calling thread, unlike the callback-based queries further
        // down.
        return mIUserSqliteDBDao.queryUserLast(lastid);
    }

    /**
     * 添加登录用户名 （数据库插入操作）
     *
     * @param user
     */
    public void addUser(IUser user) {
        // Adding maps to the DAO's replace operation rather than a plain insert.
        mIUserSqliteDBDao.replaceUser(user);
    }

    /**
     * 删除用户名 （数据库删除操作）
     *
     * @param user
     */
    public void deleteUser(IUser user) {
        mIUserSqliteDBDao.deleteUser(user);
    }

    /**
     * 请求查询自己信息 （数据库查询）
     *
     * @param userName
     * @param callback
     */
    public void queryUserInfo(final String userName, final IUserInfoCallback<IUserInfo> callback) {
        // doTask runs the profile query and success hands msg.getObj() to the caller. No failure
        // path is wired here, so this method never calls onUserInfoFailed.
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<IUserInfo>() {
            @Override
            public IUserInfo doTask() {
                return mIUserSqliteDBDao.queryUserInfo(userName);
            }
        }, new ITask.ITaskCallBack<IUserInfo>() {
            @Override
            public void success(MSG<IUserInfo> msg) {
                // A null callback is allowed; the query still runs but its result is dropped.
                if (callback != null)
                    callback.onUserInfoSuccess(msg.getObj());
            }
        }));
    }

    /**
     * 插入自己的信息
     *
     * @param userName
     */
    public void replaceUserInfo(final String userName, final IUserInfo iUserInfo) {
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<IUserInfo>() {
            @Override
            public IUserInfo doTask() {
                // The DAO takes the profile first and the account second, the reverse of this
                // method's parameters.
                mIUserSqliteDBDao.replaceUserInfo(iUserInfo, userName);
                // Returns the same object that was passed in. No callback is attached, so the
                // value only satisfies the listener's return type.
                return iUserInfo;
            }
        }));
    }

    /**
     * 插入用户列表（数据库操作）
     *
     * @param userLists
     */
    public void replaceUserList(final List<IUserList> userLists) {
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                // Same pattern as replaceUserInfo: the write is queued, and the returned list goes
                // nowhere because no callback is given.
                mIUserSqliteDBDao.replaceUserList(userLists);
                return userLists;
            }
        }));
    }

    /**
     * 请求查询用户列表 （数据库查询）
     *
     * @param userID
     * @param back
     */
    public void queryUserList(final String userID, final ITask.ITaskCallBack<List<IUserList>> back) {
        // The caller's callback is passed to the task unchanged, so it receives the MSG whose
        // getObj() holds the query result.
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                return mIUserSqliteDBDao.queryUserList(userID);
            }
        }, back));
    }

    /**
     * 插入角色列表（数据库操作）
     *
     * @param roleLists
     */
    public void replaceRoleList(final List<IUserList> roleLists) {
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                // Role lists share the IUserList type with user lists but are written through a
                // separate DAO method.
                mIUserSqliteDBDao.replaceRoleList(roleLists);
                return roleLists;
            }
        }));
    }

    /**
     * 请求查询角色列表 （数据库查询）
     *
     * @param roleID
     * @param back
     */
    public void queryRoleList(final String roleID, final ITask.ITaskCallBack<List<IUserList>> back) {
        mTaskManager.addTask(new UserDBTask<>(0, new UserDBTask.OnTaskListener<List<IUserList>>() {
            @Override
            public List<IUserList> doTask() {
                // Mirrors queryUserList, but reads through the DAO's role-list query.
                return mIUserSqliteDBDao.queryRoleList(roleID);
            }
        }, back));
    }

}
