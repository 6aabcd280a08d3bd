/*
 * Keeps an in-memory cache of DataRecord objects keyed by string, backed by a SQLite table reached
 * through DatabaseHelper, with database work posted to LooperExecutor as tasks. Writes go through
 * saveEntries in a single transaction and mark each written key in the dirty map; reads go through
 * getEntry or findItem, which reload a key through load when it is not cached or is marked dirty,
 * so the next read after a write sees the stored row. The typed getters look inside the record's
 * params for a JSON array, pick the element whose match field equals the requested item, and fall
 * back to the caller's default on any miss or error. One shared instance is created lazily through
 * InstanceHolder.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.database.LooperExecutor;
import app.config.remote.client.log.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ConfigManager2 {
    private static final String TAG = null;
    private static final int DEFAULT_LIMIT = 100;
    // 缓存
    private ConcurrentHashMap<String, DataRecord> entries = new ConcurrentHashMap<>();
    /**
     * Per-key staleness flag: set to true after saveEntries writes the key and to false once load
     * caches a fresh record. A key with no flag is treated as fresh.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();
    private DatabaseHelper dbHelper;

    /**
     * Private so the only instance is the one InstanceHolder builds; the helper is made from
     * whatever AppContext.getContext() returns when that happens.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * These static methods take an explicit manager and pass through to private members, so code
     * elsewhere that holds an instance can reach the limit parser, the helper and the synchronous
     * save.
     */
    public static int readLimit(JSONObject object) {
        return parseLimit(object);
    }

    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    public static void persistEntries(ConfigManager2 manager, ArrayList list) {
        manager.saveEntries(list);
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns before anything is written; the batch is stored later when LooperExecutor runs the
     * task.
     */
    public void saveEntriesAsync(final ArrayList<DataRecord> entryLst) {
        LooperExecutor.post(new EventBatchTask(this, entryLst));
    }

    /**
     * Upserts every record inside one transaction. If any step throws, setTransactionSuccessful is
     * never reached, so endTransaction rolls back the whole batch rather than keeping part of it.
     */
    private void saveEntries(ArrayList<DataRecord> entryLst) {
        SQLiteDatabase db = null;
        boolean succeeded = false;
        boolean failed = false;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            String selection = StringDecoder.decode(new byte[]{}, 48);
            for (DataRecord entry : entryLst) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 189), entry.key);
                values.put(StringDecoder.decode(new byte[]{}, 103), entry.timestamp);
                // params and type are only put when non-null, so updating an existing row leaves
                // those columns as they were instead of clearing them.
                if (entry.params != null) {
                    values.put(StringDecoder2.instance(new byte[]{}, 67), entry.params.toString());
                }
                if (entry.type != null) {
                    values.put(StringDecoder2.instance(new byte[]{}, 50), entry.type);
                }
                // Counts rows whose selection matches this key to choose the branch: one or more
                // means update in place, zero means insert a new row.
                long counts = DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 40),
                        selection, new String[]{entry.key});
                if (counts > 0) {
                    int actLines = db.update(StringDecoder.decode(new byte[]{}, 185),
                            values, selection, new String[]{entry.key});
                    Logger2.d(StringDecoder.decode(new byte[]{}, 171),
                            StringDecoder.decode(new byte[]{}, 162) + actLines);
                } else {
                    long rowId = db.insert(StringDecoder.decode(new byte[]{}, 195), null, values);
                    Logger2.d(StringDecoder.decode(new byte[]{}, 232),
                            StringDecoder.decode(new byte[]{}, 198) + rowId);
                }
                // Marked dirty per entry, before the commit. After a rollback the flags stay set,
                // which only causes an extra reload on the next read.
                dirty.put(entry.key, true);
            }
            db.setTransactionSuccessful();
            succeeded = true;
        } catch (Exception e) {
            Logger2.exception(StringDecoder.decode(new byte[]{}, 244),
                    StringDecoder.decode(new byte[]{}, 33), e);
            failed = true;
        } finally {
            // db is null only if getWritableDatabase threw, in which case no transaction was begun
            // and there is nothing to end.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    // each outcome of the transaction logs its own message
                    if (succeeded) {
                        Logger2.e(StringDecoder2.instance(new byte[]{}, 8),
                                StringDecoder.decode(new byte[]{}, 115) + e1);
                    } else if (failed) {
                        Logger2.e(StringDecoder2.instance(new byte[]{}, 223),
                                StringDecoder2.instance(new byte[]{}, 136) + e1);
                    } else {
                        Logger2.e(StringDecoder2.instance(new byte[]{}, 0),
                                StringDecoder2.instance(new byte[]{}, 2) + e1);
                    }
                }
            }
        }
    }

    /**
     * Posts the DeleteTask wrapped in a FutureTask with a null result and blocks with no timeout
     * until it has run. Any failure, including interruption, is only printed.
     */
    public void refreshAndWait(String key) {
        DeleteTask deleteRunnable = new DeleteTask(this, key);
        FutureTask<DataRecord> task = new FutureTask<DataRecord>(deleteRunnable, null);
        LooperExecutor.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty key. Otherwise it may return null when nothing is cached
     * and loading finds nothing.
     */
    public DataRecord getEntry(String key) {
        Logger2.d(StringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 116) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger2.d(StringDecoder2.instance(new byte[]{}, 196),
                StringDecoder.decode(new byte[]{}, 216) + dirty +
                        StringDecoder2.instance(new byte[]{}, 222) + entries.get(key));
        try {
            //没有缓存，或者有缓存但已经过期
            if (entries.get(key) == null
                    || (dirty.containsKey(key) && dirty.get(key).booleanValue())) {
                load(key);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 247),
                    StringDecoder2.instance(new byte[]{}, 64) + e.getMessage());
        }
        return entries.get(key);
    }

    /**
     * Returns 0 when there is no record, no params, or the field is missing, since optInt falls
     * back to 0.
     */
    public int getPriority(String key) {
        DataRecord record = getEntry(key);
        return record != null && record.params != null ?
                record.params.optInt(StringDecoder.decode(new byte[]{}, 59)) : 0;
    }

    public String getExtra(String key) {
        DataRecord record = getEntry(key);
        return record != null && record.params != null ?
                record.params.optString(StringDecoder.decode(new byte[]{}, 225)) : "";
    }

    public String getValue(String key) {
        DataRecord record = getEntry(key);
        // Can still be null when the record exists but its type is null.
        return record != null ? record.type : "";
    }

    /**
     * Runs the QueryTask on LooperExecutor and waits at most 5 seconds for it. A timeout or
     * failure is logged and leaves the cache untouched.
     */
    public void load(String key) {
        QueryTask loadRunnable = new QueryTask(this, key);
        FutureTask<DataRecord> task = new FutureTask<DataRecord>(loadRunnable);
        LooperExecutor.post(task);
        try {
            DataRecord record = task.get(5L, TimeUnit.SECONDS);
            // A null result leaves both maps unchanged, so a dirty key stays dirty and is queried
            // again on every read.
            if (record != null) {
                entries.put(key, record);
                dirty.put(key, false);

                if (Logger2.debug) {
                    Logger2.d(StringDecoder.decode(new byte[]{}, 227),
                            StringDecoder.decode(new byte[]{}, 125) + key + StringDecoder2.instance(new byte[]{}, 3) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 220),
                    StringDecoder2.instance(new byte[]{}, 99) + e.toString());
        }
    }

    /**
     * Uses the same reload rule as getEntry, then returns the first element of the params array
     * whose match field equals item, or null.
     */
    private JSONObject findItem(String key, String item) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(item)) {
            return null;
        }
        try {
            if (entries.get(key) == null
                    || (dirty.containsKey(key) && dirty.get(key).booleanValue())) {
                load(key);
            }
            DataRecord record = entries.get(key);
            if (record != null && record.params != null) {
                JSONArray array = record.params.optJSONArray(StringDecoder.decode(new byte[]{}, 72));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws if an element is not an object. The catch below
                        // then turns that into a null result for the whole lookup.
                        JSONObject object = array.getJSONObject(i);
                        // optString yields an empty string for a missing field, and item has
                        // already been checked to be non-empty, so elements without the field
                        // never match.
                        if (TextUtils.equals(item, object.optString(StringDecoder2.instance(new byte[]{}, 239)))) {
                            if (Logger2.debug) {
                                Logger2.d(StringDecoder2.instance(new byte[]{102, 9, 103, 1, 104, 15, 75, 41, 100, 5, 107, 10, 109, 8, 122}, 37),
                                        StringDecoder.decode(new byte[]{}, 109) + (object != null ? object.toString() : ""));
                            }
                            return object;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.instance(new byte[]{}, 161),
                    StringDecoder.decode(new byte[]{}, 53) + e.toString());
        }

        return null;
    }

    /**
     * Clamps the configured value to the range 0 to 100. For example 30 stays 30, while 250 or -5
     * become 100. A null object throws, which is caught, so 100 is returned.
     */
    private static int parseLimit(JSONObject object) {
        int limit = DEFAULT_LIMIT;
        try {
            limit = object.optInt(StringDecoder2.instance(new byte[]{}, 214), DEFAULT_LIMIT);
            if (limit < 0 || limit > DEFAULT_LIMIT) {
                limit = DEFAULT_LIMIT;
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 7),
                    StringDecoder.decode(new byte[]{}, 65) + e.getMessage());
        }
        return limit;
    }

    /**
     * Unlike getEntry, this reloads only when the key is not cached at all, so a dirty cached
     * record is used as it is.
     */
    public long getExpiry(String key, String item) {
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_LIMIT;
        }

        try {
            if (entries.get(key) == null) {
                load(key);
            }
            if (entries.get(key) != null) {
                // -1 is the sentinel for "no per-item value". A stored value of -1 is therefore
                // indistinguishable from a missing one and also falls through to record.value.
                int limit = getInt(key, item, StringDecoder2.instance(new byte[]{}, 193), -1);
                if (limit == -1) {
                    DataRecord record = entries.get(key);
                    if (record != null) {
                        Logger2.d(StringDecoder.decode(new byte[]{}, 52),
                                StringDecoder.decode(new byte[]{}, 78) + record.value);
                        return record.value;
                    }
                }
                Logger2.d(StringDecoder2.instance(new byte[]{}, 24),
                        StringDecoder2.instance(new byte[]{}, 76) + limit);
                return limit;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 192),
                    StringDecoder2.instance(new byte[]{}, 3) + e.toString());
        }
        // Reached when the key stays uncached after loading or when a step throws; the default 100
        // is returned.
        Logger2.d(StringDecoder.decode(new byte[]{}, 171),
                StringDecoder2.instance(new byte[]{}, 233));
        return DEFAULT_LIMIT;
    }

    public boolean getFlag(String key, String item) {
        try {
            DataRecord record = getEntry(key);
            // The has check makes an absent item return false explicitly. optBoolean also accepts
            // the string "true" as true.
            if (record != null && record.params != null && record.params.has(item)) {
                return record.params.optBoolean(item);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 27),
                    StringDecoder2.instance(new byte[]{}, 206) + e.toString());
        }
        return false;
    }


    /**
     * A missing item returns defaultValue directly. A present item whose field is missing or
     * cannot be converted makes getInt throw, and that is caught and also returns defaultValue.
     */
    public int getInt(String key, String item, String field, int defaultValue) {
        try {
            JSONObject object = findItem(key, item);
            if (object == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 143),
                        StringDecoder2.instance(new byte[]{}, 108));
                return defaultValue;
            }
            return object.getInt(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.instance(new byte[]{}, 115),
                    StringDecoder2.instance(new byte[]{}, 45) + e.toString());
        }
        return defaultValue;
    }


    /**
     * Same lookup and fallback as getInt, reading the field with getLong.
     */
    public long getLong(String key, String item, String field, long defaultValue) {
        try {
            JSONObject object = findItem(key, item);
            if (object == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 41),
                        StringDecoder.decode(new byte[]{}, 90));
                return defaultValue;
            }
            return object.getLong(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.instance(new byte[]{}, 167),
                    StringDecoder2.instance(new byte[]{}, 116) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup and fallback as getInt, reading the field with getDouble.
     */
    public double getDouble(String key, String item, String field, double defaultValue) {
        try {
            JSONObject object = findItem(key, item);
            if (object == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 22),
                        StringDecoder.decode(new byte[]{}, 73));
                return defaultValue;
            }
            return object.getDouble(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 128),
                    StringDecoder.decode(new byte[]{}, 53) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup and fallback as getInt. getString also converts non-string JSON values to text
     * rather than failing.
     */
    public String getString(String key, String item, String field, String defaultValue) {
        try {
            JSONObject object = findItem(key, item);
            if (object == null) {
                Logger2.d(StringDecoder2.instance(new byte[]{}, 61),
                        StringDecoder2.instance(new byte[]{}, 238));
                return defaultValue;
            }
            return object.getString(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.instance(new byte[]{}, 241),
                    StringDecoder2.instance(new byte[]{}, 226) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup and fallback as getInt. getBoolean accepts real booleans and the strings "true"
     * or "false"; other values throw and give defaultValue.
     */
    public boolean getBoolean(String key, String item, String field, boolean defaultValue) {
        try {
            JSONObject object = findItem(key, item);
            if (object == null) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 68),
                        StringDecoder.decode(new byte[]{}, 252));
                return defaultValue;
            }
            return object.getBoolean(field);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.instance(new byte[]{}, 207),
                    StringDecoder.decode(new byte[]{}, 33) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and JVM class initialization runs that exactly once even with concurrent
     * callers.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {
            // do nothing
        }

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }
    }
}
