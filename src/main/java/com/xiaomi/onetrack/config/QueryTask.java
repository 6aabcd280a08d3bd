/*
 * Callable that looks up one record by key in the manager's database and builds a DataRecord from
 * the first matching row. call just runs query, so the task can go to an executor and its result
 * can be read from the Future. The value is not read from a column; it is derived from the parsed
 * params through ConfigManager2.readLimit. The cursor is closed on every exit path. Ordinary
 * exceptions give a null result, while other throwables are rethrown.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.config.remote.client.log.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class QueryTask implements Callable {
    public final ConfigManager2 manager;
    public final String key;

    public QueryTask(ConfigManager2 manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    // Reads the first record matching the key; null when none is found or the query fails.
    public DataRecord query() throws Exception {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(manager).getWritableDatabase();
            String selection = StringDecoder.timer(new byte[]{}, 124);
            cursor = db.query(StringDecoder2.instance(new byte[]{}, 208), null, selection, new String[]{key}, null, null, null);

            // Column indexes are looked up once, before any row is read.
            int keyIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 128));
            int paramsIndex = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 122));
            int typeIndex = cursor.getColumnIndex(StringDecoder2.instance(new byte[]{}, 36));
            int timeIndex = cursor.getColumnIndex(StringDecoder2.instance(new byte[]{}, 180));

            // Only the first row is used, and any further rows with the same key are ignored.
            if (cursor.moveToNext()) {
                DataRecord lastRecord = new DataRecord();
                lastRecord.key = cursor.getString(keyIndex);

                String paramsStr = cursor.getString(paramsIndex);
                // Null or empty params text leaves params null instead of an empty JSONObject.
                // Invalid JSON throws, and the outer catch then returns null.
                if (!TextUtils.isEmpty(paramsStr)) {
                    lastRecord.params = new JSONObject(paramsStr);
                }
                // This runs after params is set because readLimit takes the parsed params, which
                // may still be null.
                lastRecord.value = ConfigManager2.readLimit(lastRecord.params);
                lastRecord.type = cursor.getString(typeIndex);
                lastRecord.timestamp = cursor.getLong(timeIndex);

                // A failed close is only logged, and the record already built is still returned.
                try {
                    cursor.close();
                } catch (Exception ex) {
                    Logger2.log(StringDecoder2.instance(new byte[]{}, 160), StringDecoder2.instance(new byte[]{}, 34));
                }
                return lastRecord;
            }
            try {
                cursor.close();
            } catch (Exception ex) {
                Logger2.log(StringDecoder2.instance(new byte[]{}, 36), StringDecoder2.instance(new byte[]{}, 42));
            }
            return null;
        } catch (Exception ex) {
            Logger2.log(StringDecoder.timer(new byte[]{}, 246), ex.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeEx) {
                    Logger2.log(StringDecoder.timer(new byte[]{}, 181), StringDecoder.timer(new byte[]{}, 87));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeEx) {
                    Logger2.log(StringDecoder.timer(new byte[]{}, 241), StringDecoder.timer(new byte[]{}, 120));
                }
            }
            throw t;
        }
    }

    @Override
    public Object call() throws Exception {
        return query();
    }

}
