/*
 * Stores analytics events in an encrypted SQLite table, returns them in size-capped batches, and
 * deletes them by id. A lazily created singleton owns one DatabaseHelper, and inserts and deletes
 * synchronize on that helper. saveRecord and the constructor's cleanup run as tasks posted to
 * LooperExecutor. Each event's extra payload is turned into JSON text and encrypted with a key
 * derived from Codec.getKey before insert, and is decrypted the same way when queried. A
 * successful insert clears the store-empty flag in config, and a delete recomputes that flag from
 * the remaining row count.
 */
package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.CryptoUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.core.EventRecord;
import com.xiaomi.onetrack.util.AppInfo;
import app.config.remote.client.log.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventDatabase {
    private static final String DECODED_TEXT = StringDecoder.decode(new byte[]{}, 76);
    private static final String DECODED_EXTRA_TEXT = StringDecoder.decode(new byte[]{}, 251);
    private static final boolean DEBUG = false;
    /**
     * insertRecord drops any event whose encrypted payload is longer than 200 * 1024 = 204800
     * bytes and logs an error instead.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    /**
     * queryRecords ends a batch once the summed length of decrypted payload text reaches 307200
     * characters, and the row that crosses the cap is still included.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024;
    private static final int CACHE_LIMIT = 300;
    private static final int RETENTION_DAYS = 7;
    private static EventDatabase instance;
    /**
     * Created once when the class loads and registered only by initialize, so there is one
     * receiver per process.
     */
    private static BroadcastReceiver receiver = new EventDatabaseReceiver();
    private DatabaseHelper dbHelper;

    /**
     * Private, so instances come only from initialize. loadCache posts a cleanup task, so that
     * cleanup runs after construction rather than inside it.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        loadCache();
    }

    /**
     * Static accessor that lets callers outside this class reach the helper of a given instance.
     */
    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Static bridge into the private insert path, for callers that hold an instance but cannot
     * call insertRecord directly.
     */
    public static void doInsert(EventDatabase database, EventRecord event) {
        database.insertRecord(event);
    }

    /**
     * Removes every row of the table. Failures are printed and swallowed. queryRecords calls this
     * when a stored blob is too big to read.
     */
    private void deleteAll() {
        try {
            this.dbHelper.getWritableDatabase().delete(StringDecoder2.decode(new byte[]{}, 123), null, null);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 140));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holding the dbHelper lock makes inserts and deleteRecords run one at a time. Events that
     * fail isValid are logged with their source id and not stored.
     */
    private void insertRecord(EventRecord event) {
        synchronized (this.dbHelper) {
            if (!event.isValid()) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 2) + event.getSourceId());
                return;
            }
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 177), event.getEventName());
            values.put(StringDecoder2.decode(new byte[]{}, 187), event.getCategory());
            values.put(StringDecoder2.decode(new byte[]{}, 141), event.getSourceId());
            values.put(StringDecoder.decode(new byte[]{}, 115), event.getType());
            values.put(StringDecoder.decode(new byte[]{}, 42), System.currentTimeMillis());
            String data = event.getExtra().toString();
            // Encryption happens before the size check, so the limit applies to ciphertext length,
            // not to the JSON text.
            byte[] encrypted = encrypt(data);
            if (encrypted.length <= MAX_BLOB_SIZE) {
                values.put(StringDecoder2.decode(new byte[]{}, 26), encrypted);
                long id = db.insert(StringDecoder2.decode(new byte[]{}, 58), null, values);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 15) + id);
                // SQLiteDatabase.insert returns -1 on failure, so the last-event time and the
                // store-empty flag change only after a row was actually written.
                if (id != -1) {
                    if (Logger2.debugEnabled) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 119) + count());
                    }
                    long now = System.currentTimeMillis();
                    // The app's last event time is updated only for events whose source id matches
                    // this one value.
                    if (StringDecoder2.decode(new byte[]{}, 64).equals(event.getSourceId())) {
                        AppInfo.setLastEventTime(now);
                    }
                    OneTrackConfig.setStoreEmpty(false);
                }
            } else {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 197));
            }
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries on a readable database, without taking the
     * dbHelper lock.
     */
    public long count() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 65));
    }

    /**
     * Creates the singleton on first use through initialize, using the application context from
     * AppContext.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            initialize(AppContext.getContext());
        }
        return instance;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 147));
        filter.addAction(StringDecoder.decode(new byte[]{}, 14));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test stops two racing threads from both constructing it and registering the receiver
     * twice.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                    registerReceiver(context);
                }
            }
        }
    }

    /**
     * Does not write here. It wraps the record in an EventUploadTask and posts it to
     * LooperExecutor, so the method returns without waiting for that task.
     */
    public synchronized void saveRecord(EventRecord record) {
        Runnable task = new EventUploadTask(this, record);
        LooperExecutor.post(task);
    }

    /**
     * Returns null when there are no rows, when the first row's priority exceeds limit, or on any
     * error. Otherwise it returns the parsed records, their ids and count, and lastBatch. Example:
     * with limit 2 and rows of priority 1 then 3, if row one reaches the size cap, the loop
     * breaks. The peek below then finds priority 3 > 2, so lastBatch is true.
     */
    public QueryResult queryRecords(int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode(new byte[]{}, 200), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 241));
            int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 16));
            int nameIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 67));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 7));
            cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 191));
            int priorityIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 104));
            int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 58));
            int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 159));
            JSONArray records = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int count = 0;
            int totalSize = 0;
            boolean isFirst = true;
            boolean lastBatch = false;
            // Only the first row's priority is checked inside the loop. Later rows are added
            // whatever their priority until the cursor ends or the size cap is hit.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(timeIndex);
                cursor.getString(nameIndex);
                byte[] encryptedData = cursor.getBlob(dataIndex);
                String data = null;
                if (encryptedData != null) {
                    data = decrypt(encryptedData);
                }
                // Nothing is returned when the first row's priority is above the limit
                if (isFirst) {
                    int priority = cursor.getInt(priorityIndex);
                    if (priority > limit) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 24) + limit + StringDecoder2.decode(new byte[]{}, 136) + priority);
                        return null;
                    }
                    isFirst = false;
                }
                // A payload that does not parse as JSON throws here. The outer catch then ends the
                // whole query with null, so the records gathered so far are lost.
                JSONObject record = new JSONObject(data);
                try {
                    records.put(record);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 35), e);
                }
                // Size is counted in characters of decrypted text, after the row is already in the
                // batch.
                totalSize = totalSize + data.length();
                if (totalSize >= MAX_BATCH_SIZE) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 87) + totalSize);
                    break;
                }
            }
            if (ids.size() > 0) {
                // isAfterLast means the loop used up every row. Otherwise the loop stopped at the
                // size cap, and the next row is peeked to see whether another batch remains.
                if (cursor.isAfterLast()) {
                    lastBatch = true;
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 41));
                } else if (!cursor.moveToNext() || cursor.getInt(priorityIndex) > limit) {
                    lastBatch = true;
                }
                return new QueryResult(records, count, ids, lastBatch);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 130), e);
            deleteAll();
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 152), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Posts an OldRecordCleanupTask for this instance to LooperExecutor. The constructor calls it,
     * and it returns at once.
     */
    public void loadCache() {
        Runnable task = new OldRecordCleanupTask(this);
        LooperExecutor.post(task);
    }

    /**
     * Deletes every listed id in one statement whose WHERE clause is built in a StringBuilder. It
     * returns the number of rows deleted, or 0 for a null or empty list, or on error.
     */
    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Initial capacity guesses (digits of the first id + 1) per id plus 16. For
                // example, ten 3-digit ids give 4 * 10 + 16 = 56 characters, and the builder grows
                // if longer ids follow.
                StringBuilder builder = new StringBuilder((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16);
                builder.append(StringDecoder2.decode(new byte[]{}, 242));
                builder.append(StringDecoder.decode(new byte[]{}, 235));
                builder.append(ids.get(0));
                int size = ids.size();
                // The separator goes before each id after the first, so the list has no trailing
                // separator.
                for (int i = 1; i < size; i++) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 11));
                    builder.append(ids.get(i));
                }
                builder.append(StringDecoder.decode(new byte[]{}, 96));
                int deleted = db.delete(StringDecoder.decode(new byte[]{}, 108), builder.toString(), null);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 72) + deleted);
                // The count comes from the singleton and not from this, then sets store-empty to
                // true only when no rows remain.
                long remaining = getInstance().count();
                OneTrackConfig.setStoreEmpty(remaining == 0);
                Logger2.debug(StringDecoder.decode(new byte[]{81, 84, 100, 83, 80, 69, 103, 70, 90, 65, 112, 114, 68, 71, 107, 98, 10}, 4), StringDecoder.decode(new byte[]{}, 102) + remaining);
                return deleted;
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 47) + e);
            }
            return 0;
        }
    }

    /**
     * The key is the hex text of Codec.getKey(), used as bytes. The payload uses the platform
     * default charset, and decrypt rebuilds the String with that same default, so both sides must
     * match.
     */
    public static byte[] encrypt(String data) {
        String key = DigestUtils.toHexString(Codec.getKey(), true);
        return CryptoUtils.encrypt(data.getBytes(), key.getBytes());
    }

    public static String decrypt(byte[] encryptedData) {
        String key = DigestUtils.toHexString(Codec.getKey(), true);
        byte[] decrypted = CryptoUtils.decrypt(encryptedData, key.getBytes());
        return new String(decrypted);
    }

    /**
     * Opens the events database at version 1. onCreate runs the single create statement when the
     * database file is first made.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_FILE = null;
        public static final String TABLE_NAME = null;
        public static final String ID_COLUMN = null;
        public static final String NAME_COLUMN = null;
        public static final String TYPE_COLUMN = null;
        public static final String SIZE_COLUMN = null;
        public static final String FLAG_COLUMN = null;
        public static final String DATA_COLUMN = null;
        public static final String CREATED_COLUMN = null;
        public static final String UPDATED_COLUMN = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 249), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createTableSql = StringDecoder.decode(new byte[]{}, 0);
            db.execSQL(createTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
