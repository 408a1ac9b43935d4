/*
 * Keeps analytics events in one SQLite table until they are pushed: insertEvent adds a row,
 * getEventListByLimit pages rows by _id, and deleteEventsUpTo removes a sent prefix. All three go
 * through database(), which shares one helper and rebuilds it when the running manager's context
 * changes.
 */
package com.dt.client.android.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dt.client.android.analytics.bean.DTEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored events, oldest first, in the database of the running manager's context.
 */
class DTDBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "dt_event";
    private static DTDBHelper helper;

    private final Context context;

    private DTDBHelper(Context context) {
        // File dt_event.db at version 1; onUpgrade has an empty body, so a higher version number
        // would leave the old table as it is.
        super(context, "dt_event.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id strictly rising and never reused, so ordering by _id gives
        // insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, action TEXT,"
                + " label TEXT, value INTEGER, params TEXT, user_id INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static synchronized SQLiteDatabase database() {
        Context context = DTEventManager.getInstance().getContext();
        // The context is compared by identity: a manager built with another context closes the old
        // helper and opens the file through the new one.
        if (helper == null || helper.context != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new DTDBHelper(context);
        }
        return helper.getWritableDatabase();
    }

    static void insertEvent(DTEventBean bean) {
        ContentValues values = new ContentValues();
        values.put("category", bean.category);
        values.put("action", bean.action);
        values.put("label", bean.label);
        values.put("value", bean.value);
        values.put("params", bean.params);
        values.put("user_id", bean.userId);
        values.put("time", bean.time);
        database().insert(TABLE, null, values);
    }

    static List<DTEventBean> getEventListByLimit(int offset, int limit) {
        List<DTEventBean> list = new ArrayList<>();
        // The arguments go limit first, then offset, matching the placeholders; offset 0 and limit
        // 50 give the 50 oldest rows.
        try (Cursor cursor = database().rawQuery("SELECT _id, category, action, label, value, params, user_id, time FROM "
                + TABLE + " ORDER BY _id LIMIT ? OFFSET ?", new String[]{String.valueOf(limit), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                DTEventBean bean = new DTEventBean();
                bean.id = cursor.getInt(0);
                bean.category = cursor.getString(1);
                bean.action = cursor.getString(2);
                bean.label = cursor.getString(3);
                bean.value = cursor.getLong(4);
                // A NULL params stays null, so DTEventBean.toJson leaves the key out.
                bean.params = cursor.isNull(5) ? null : cursor.getString(5);
                bean.userId = cursor.getLong(6);
                bean.time = cursor.getLong(7);
                list.add(bean);
            }
        }
        return list;
    }

    static void deleteEventsUpTo(int lastEventId) {
        // After a push of ids 1 to 50, lastEventId 50 removes those rows; events stored during the
        // push have higher ids and stay.
        database().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastEventId)});
    }
}
