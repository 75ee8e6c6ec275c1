/*
 * A single SQLiteOpenHelper on the application context keeps four tables: logins keyed by account,
 * profiles stored as JSON under a user name, and user and role lists stored item by item as JSON
 * under an id. Single rows are written with replace, so a repeated key overwrites its row, while
 * the lists are swapped whole inside a transaction. Every read and write runs in a method
 * synchronized on the one instance; the public list calls do so through their private helpers.
 */
package com.dramerio.model.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.model.user.db.bean.CUserList;
import com.dramerio.model.user.db.bean.IUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：用户数据库（登录过的用户、自己的信息、用户列表、角色列表）
 */
public class IUserSqliteDBImpl extends SQLiteOpenHelper implements IUserSqliteDBDao {

    private static final String DB_NAME = "user.db";
    private static final String T_USER = "user";
    private static final String T_USER_INFO = "user_info";
    private static final String T_USER_LIST = "user_list";
    private static final String T_ROLE_LIST = "role_list";
    private static IUserSqliteDBImpl sSingleton;
    private final Gson mGson = new Gson();

    public static synchronized IUserSqliteDBImpl getSingleton(Context context) {
        if (sSingleton == null)
            sSingleton = new IUserSqliteDBImpl(context.getApplicationContext());
        return sSingleton;
    }

    private IUserSqliteDBImpl(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // queryUserLast reads these columns by position, so their order here must match its
        // indexes.
        db.execSQL("CREATE TABLE " + T_USER + " (account TEXT PRIMARY KEY, user_id TEXT, token TEXT, role_id TEXT, guider_id TEXT, state TEXT, last_time INTEGER)");
        db.execSQL("CREATE TABLE " + T_USER_INFO + " (user_name TEXT PRIMARY KEY, data TEXT)");
        // There is no key on id, so ids may repeat; replaceList clears the table before refilling
        // it.
        db.execSQL("CREATE TABLE " + T_USER_LIST + " (id TEXT, data TEXT)");
        db.execSQL("CREATE TABLE " + T_ROLE_LIST + " (id TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Users that logged in here, the latest first; a non-empty lastid gives only that account.
     */
    @Override
    public synchronized List<IUser> queryUserLast(String lastid) {
        List<IUser> list = new ArrayList<>();
        // A null or empty lastid means no filter, so every saved login is returned.
        boolean one = !TextUtils.isEmpty(lastid);
        Cursor c = getReadableDatabase().query(T_USER, null, one ? "account = ?" : null, one ? new String[]{lastid} : null,
                null, null, "last_time DESC");
        try {
            while (c.moveToNext()) {
                // There is no password column, so users read back carry a null password.
                list.add(new CUser(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getLong(6)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public synchronized void replaceUser(IUser user) {
        ContentValues v = new ContentValues();
        v.put("account", user.getAccount());
        v.put("user_id", user.getUserID());
        v.put("token", user.getToken());
        v.put("role_id", user.getRoleID());
        v.put("guider_id", user.getGuider_id());
        v.put("state", user.getState());
        v.put("last_time", user.getLastTime());
        // replace removes any row with the same account before inserting, so logging in again
        // overwrites it and its new last_time moves it to the top.
        getWritableDatabase().replace(T_USER, null, v);
    }

    @Override
    public synchronized void deleteUser(IUser user) {
        getWritableDatabase().delete(T_USER, "account = ?", new String[]{user.getAccount()});
    }

    @Override
    public synchronized IUserInfo queryUserInfo(String userName) {
        // String.valueOf turns a null name into the text "null", which is then matched like any
        // other name.
        Cursor c = getReadableDatabase().query(T_USER_INFO, new String[]{"data"}, "user_name = ?", new String[]{String.valueOf(userName)}, null, null, null);
        try {
            // Only the first row is read, and with none the result is null; stored JSON is always
            // parsed as CUserInfo.
            return c.moveToFirst() ? mGson.fromJson(c.getString(0), CUserInfo.class) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public synchronized void replaceUserInfo(IUserInfo iUserInfo, String userName) {
        ContentValues v = new ContentValues();
        v.put("user_name", userName);
        v.put("data", mGson.toJson(iUserInfo));
        getWritableDatabase().replace(T_USER_INFO, null, v);
    }

    @Override
    public void replaceUserList(List<IUserList> userLists) {
        replaceList(T_USER_LIST, userLists, false);
    }

    @Override
    public List<IUserList> queryUserList(String userID) {
        return queryList(T_USER_LIST, userID);
    }

    @Override
    public void replaceRoleList(List<IUserList> roleLists) {
        replaceList(T_ROLE_LIST, roleLists, true);
    }

    @Override
    public List<IUserList> queryRoleList(String roleID) {
        return queryList(T_ROLE_LIST, roleID);
    }

    /**
     * The table's rows become the list's, each under its user id (or role id).
     */
    private synchronized void replaceList(String table, List<IUserList> list, boolean byRole) {
        SQLiteDatabase db = getWritableDatabase();
        // If anything in the loop throws, endTransaction runs without the success mark and the
        // delete is rolled back, keeping the old rows.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (IUserList item : list) {
                ContentValues v = new ContentValues();
                // Role lists key each item by its role id, and user lists by its user id.
                v.put("id", byRole ? item.getRoleID() : item.getUserID());
                v.put("data", mGson.toJson(item));
                db.insert(table, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every row, or with an id only that one's.
     */
    private synchronized List<IUserList> queryList(String table, String id) {
        List<IUserList> list = new ArrayList<>();
        boolean one = !TextUtils.isEmpty(id);
        // No order is given, so rows come back in whatever order SQLite yields.
        Cursor c = getReadableDatabase().query(table, new String[]{"data"}, one ? "id = ?" : null, one ? new String[]{id} : null, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(mGson.fromJson(c.getString(0), CUserList.class));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
