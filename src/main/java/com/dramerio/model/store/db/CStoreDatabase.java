/*
 * SQLite helper, version 1, with two tables. One holds areas (provinces, cities, districts) keyed
 * by area id and type. The other holds the last picture seen per store channel, keyed by store,
 * device and channel. replaceStoreArea writes areas in one transaction, and they are read back by
 * parent and type. Each replaceStoreHistory call overwrites a channel's row with the current time.
 */
package com.dramerio.model.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：门店数据库（省市区、通道最后画面）
 */
public class CStoreDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "store.db";
    private static final String T_AREA = "store_area";
    private static final String T_HISTORY = "store_history";

    public CStoreDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key lets one area id appear once per type. replace then overwrites
        // the row with the same id and type.
        db.execSQL("CREATE TABLE " + T_AREA + " (area_id TEXT, parent_area_id TEXT, area_name TEXT, level TEXT, last_uptime TEXT, sort_letter TEXT, area_type INTEGER, PRIMARY KEY (area_id, area_type))");
        db.execSQL("CREATE TABLE " + T_HISTORY + " (store_id TEXT, device_auto_id TEXT, channel_id TEXT, store_name TEXT, alias TEXT, pic_path TEXT, visit_time INTEGER, PRIMARY KEY (store_id, device_auto_id, channel_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Areas under a parent area: type 0 provinces (parent "1"), 1 cities, 2 districts; in name order.
     */
    public List<IStoreArea> queryStoreAreaByStoreAnyan(String parentAreaId, int type) {
        List<IStoreArea> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(T_AREA, null, "parent_area_id = ? AND area_type = ?",
                new String[]{parentAreaId, String.valueOf(type)}, null, null, "sort_letter, area_name");
        try {
            while (c.moveToNext()) {
                // Columns are read by position, so this must follow the CREATE TABLE order: id,
                // parent, name, level, uptime, sort letter, type.
                list.add(new CStoreArea(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getInt(6)));
            }
        } finally {
            // Closed in finally, so an exception while reading does not leak the cursor.
            c.close();
        }
        return list;
    }

    public void replaceStoreArea(List<IStoreArea> list) {
        SQLiteDatabase db = getWritableDatabase();
        // If the loop throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch.
        db.beginTransaction();
        try {
            for (IStoreArea area : list) {
                ContentValues v = new ContentValues();
                v.put("area_id", area.getAreaId());
                v.put("parent_area_id", area.getParentAreaId());
                v.put("area_name", area.getAreaName());
                v.put("level", area.getLevel());
                v.put("last_uptime", area.getLastUpTime());
                // The stored sort key comes from paserSortLetter, not from getSortLetter.
                v.put("sort_letter", area.paserSortLetter());
                v.put("area_type", area.getType());
                db.replace(T_AREA, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Keeps the last picture seen on a channel; an empty path clears it.
     */
    public void replaceStoreHistory(IStoreChannel channel, String picPath) {
        if (channel == null)
            return;
        ContentValues v = new ContentValues();
        v.put("store_id", channel.getStoreId());
        v.put("device_auto_id", channel.getDeviceAutoId());
        v.put("channel_id", channel.getChannelID());
        v.put("store_name", channel.getStoreName());
        v.put("alias", channel.getAlias());
        // The whole row is replaced, so store name and alias are refreshed along with the path.
        v.put("pic_path", picPath);
        // Wall-clock milliseconds at the time of this write, set on every call.
        v.put("visit_time", System.currentTimeMillis());
        getWritableDatabase().replace(T_HISTORY, null, v);
    }
}
