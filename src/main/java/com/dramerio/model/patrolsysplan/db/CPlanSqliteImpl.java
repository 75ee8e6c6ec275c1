/*
 * A SQLite helper that caches one instance per name, each over its own database file. The file
 * holds four tables keyed by TEXT ids: plans, pictures (keyed by url), roles and properties. Whole
 * lists are written through replace, one transaction per call, and plans can also be updated or
 * deleted one at a time by plan_id. Reads build fresh bean lists from cursors and close each
 * cursor even if reading fails. Plans and pictures are linked only by store_id, which
 * queryPicsList joins on.
 */
package com.dramerio.model.patrolsysplan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plan database: one file per table name (e.g. per user), holding plans, pictures, roles and
 * properties.
 */
public class CPlanSqliteImpl extends SQLiteOpenHelper implements IPlanSqliteDao {
    private static final String T_PLAN = "plan_list";
    private static final String T_PICS = "plan_pics";
    private static final String T_ROLE = "plan_role";
    private static final String T_PROPERTY = "plan_property";
    /**
     * One helper per name, kept for the process lifetime; getSingleton fills it.
     */
    private static final Map<String, CPlanSqliteImpl> sInstances = new HashMap<>();

    private CPlanSqliteImpl(Context context, String tableName) {
        // The application context keeps the cached helper from holding an activity. onCreate runs
        // only when the file is first created.
        super(context.getApplicationContext(), "patrolsysplan_" + tableName + ".db", null, 1);
    }

    /**
     * Synchronized so two threads asking for the same name at once get the same helper, not two
     * open helpers on one file.
     */
    public static synchronized IPlanSqliteDao getSingleton(Context context, String tableName) {
        CPlanSqliteImpl db = sInstances.get(tableName);
        if (db == null) {
            db = new CPlanSqliteImpl(context, tableName);
            sInstances.put(tableName, db);
        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_PLAN + " (plan_id TEXT PRIMARY KEY, plan_name TEXT, store_id TEXT, start_time TEXT, end_time TEXT, pic_url TEXT)");
        db.execSQL("CREATE TABLE " + T_PICS + " (url TEXT PRIMARY KEY, store_id TEXT, store_name TEXT, channel_name TEXT, channel TEXT, device_auto_id TEXT, create_time TEXT, pic_type TEXT, pic_path TEXT)");
        db.execSQL("CREATE TABLE " + T_ROLE + " (role_id TEXT PRIMARY KEY, role_name TEXT)");
        db.execSQL("CREATE TABLE " + T_PROPERTY + " (property_id TEXT PRIMARY KEY, property_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The column names here must match the plan table created in onCreate.
     */
    private static ContentValues values(IPlanList p) {
        ContentValues v = new ContentValues();
        v.put("plan_id", p.plan_id);
        v.put("plan_name", p.plan_name);
        v.put("store_id", p.store_id);
        v.put("start_time", p.start_time);
        v.put("end_time", p.end_time);
        v.put("pic_url", p.pic_url);
        return v;
    }

    /** Replaces the rows by primary key, in one transaction. */
    private void replace(String table, List<ContentValues> rows) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // SQLite's replace is INSERT OR REPLACE: a row with an existing primary key is deleted
            // and rewritten, other rows are inserted, and rows absent from the list stay
            // untouched.
            for (ContentValues v : rows) db.replace(table, null, v);
            // Marked successful only after every row is written; an exception skips this, so
            // endTransaction rolls all rows back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * An empty list commits an empty transaction and changes nothing.
     */
    @Override
    public void replacePlanList(List<IPlanList> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (IPlanList p : list) rows.add(values(p));
        replace(T_PLAN, rows);
    }

    @Override
    public void updatePlanList(IPlanList plan) {
        // Updates only an existing row; an unknown plan_id changes nothing and inserts nothing.
        getWritableDatabase().update(T_PLAN, values(plan), "plan_id = ?", new String[]{plan.plan_id});
    }

    @Override
    public void deletePlanList(IPlanList plan) {
        // Deletes only the plan row; pictures of its store stay in the picture table.
        getWritableDatabase().delete(T_PLAN, "plan_id = ?", new String[]{plan.plan_id});
    }

    @Override
    public List<IPlanList> queryPlanList(String now) {
        List<IPlanList> list = new ArrayList<>();
        // Times are compared as text, so plans match in time order only when now and the stored
        // times share one zero-padded format, such as yyyy-MM-dd HH:mm:ss. Both ends are
        // inclusive, and plans come earliest start first.
        Cursor c = getReadableDatabase().query(T_PLAN, new String[]{"plan_id", "plan_name", "store_id", "start_time", "end_time", "pic_url"},
                "start_time <= ? AND end_time >= ?", new String[]{now, now}, null, null, "start_time");
        try {
            while (c.moveToNext()) {
                IPlanList p = new IPlanList();
                // Column indexes follow the projection order above.
                p.plan_id = c.getString(0);
                p.plan_name = c.getString(1);
                p.store_id = c.getString(2);
                p.start_time = c.getString(3);
                p.end_time = c.getString(4);
                p.pic_url = c.getString(5);
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void replacePicsList(List<IShotPicture> list) {
        List<ContentValues> rows = new ArrayList<>();
        // Pictures are keyed by url, so when a url repeats in the list only its last entry stays
        // stored.
        for (IShotPicture p : list) {
            ContentValues v = new ContentValues();
            v.put("url", p.getUrl());
            v.put("store_id", p.getStoreID());
            v.put("store_name", p.getStoreName());
            v.put("channel_name", p.getChannelName());
            v.put("channel", p.getChannel());
            v.put("device_auto_id", p.getDeviceAutoID());
            v.put("create_time", p.getCreateTime());
            v.put("pic_type", p.getPicType());
            v.put("pic_path", p.getPicPath());
            rows.add(v);
        }
        replace(T_PICS, rows);
    }

    @Override
    public List<IShotPicture> queryPicsList(String planID, String now) {
        List<IShotPicture> list = new ArrayList<>();
        // Keeps the yyyy-MM-dd part of a longer time; a now of 10 characters or fewer is used as
        // is.
        String day = now.length() > 10 ? now.substring(0, 10) : now;
        // Returns every stored picture of the plan's store whose create_time starts with that day,
        // newest first; an unknown plan id yields an empty list.
        Cursor c = getReadableDatabase().rawQuery("SELECT p.url, p.store_id, p.store_name, p.channel_name, p.channel, p.device_auto_id, p.create_time, p.pic_type, p.pic_path FROM "
                + T_PICS + " p JOIN " + T_PLAN + " l ON p.store_id = l.store_id WHERE l.plan_id = ? AND substr(p.create_time, 1, 10) = ? ORDER BY p.create_time DESC",
                new String[]{planID, day});
        try {
            while (c.moveToNext()) {
                CShotPicture p = new CShotPicture();
                p.setUrl(c.getString(0));
                p.setStoreID(c.getString(1));
                p.setStoreName(c.getString(2));
                p.setChannelName(c.getString(3));
                p.setChannel(c.getString(4));
                p.setDeviceAutoID(c.getString(5));
                p.setCreateTime(c.getString(6));
                p.setPicType(c.getString(7));
                p.setPicPath(c.getString(8));
                list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void replaceRoleList(List<IRoleList> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (IRoleList r : list) {
            ContentValues v = new ContentValues();
            v.put("role_id", r.role_id);
            v.put("role_name", r.role_name);
            rows.add(v);
        }
        replace(T_ROLE, rows);
    }

    @Override
    public List<IRoleList> queryRoleList() {
        List<IRoleList> list = new ArrayList<>();
        // Ordered by role_id as text, so "10" sorts before "9".
        Cursor c = getReadableDatabase().query(T_ROLE, new String[]{"role_id", "role_name"}, null, null, null, null, "role_id");
        try {
            while (c.moveToNext()) {
                IRoleList r = new IRoleList();
                r.role_id = c.getString(0);
                r.role_name = c.getString(1);
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public void replacePropertyList(List<IPropertyList> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (IPropertyList r : list) {
            ContentValues v = new ContentValues();
            v.put("property_id", r.property_id);
            v.put("property_name", r.property_name);
            rows.add(v);
        }
        replace(T_PROPERTY, rows);
    }

    @Override
    public List<IPropertyList> queryPropertyList() {
        List<IPropertyList> list = new ArrayList<>();
        // Same text ordering as roles, by property_id.
        Cursor c = getReadableDatabase().query(T_PROPERTY, new String[]{"property_id", "property_name"}, null, null, null, null, "property_id");
        try {
            while (c.moveToNext()) {
                IPropertyList r = new IPropertyList();
                r.property_id = c.getString(0);
                r.property_name = c.getString(1);
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
