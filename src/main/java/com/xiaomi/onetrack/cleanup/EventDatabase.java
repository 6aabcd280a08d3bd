/*
 * Keeps upload event records in one local SQLite table behind a lazily created process-wide
 * singleton. Records enter through doInsert, either directly via insertEvent or through runAsync's
 * background task. queryEvents hands out batches of up to 100 rows whose retry backoff has
 * elapsed. Afterwards updateStatus or deleteByIds change or remove those rows by id. The
 * database-touching methods other than getRecordCount and clearTable lock on the shared dbHelper,
 * so a read, status change and delete never interleave on the same connection.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.thread.BackgroundHandler;
import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.core.AppContext;
import app.config.remote.client.log.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * One instance per process; dbHelper is both the connection factory and the monitor that
 * serializes all reads and writes below.
 */
public class EventDatabase {
    private static final String TAG = null;
    private static final int MAX_DB_BYTES = 204800;
    /**
     * Upper bound on how many due rows queryEvents collects into one EventBatch.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_LEVEL = 4;
    private static final int MAX_RECORD_AGE_SECONDS = 300;
    private static final String TABLE_NAME = null;
    private static final int RETENTION_DAYS = 7;
    /**
     * Set only inside init under the class lock; getInstance creates it on first use.
     */
    private static EventDatabase instance;
    /**
     * Also the lock object, so code using getHelper can synchronize on the same monitor.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Opens the events database, whose file name and schema come from StringDecoder strings rather
     * than from the column constants.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_SESSION = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_TYPE = null;
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String TABLE_EVENTS = null;

        public DatabaseHelper(Context context) {
            // A null cursor factory makes SQLite use its default cursors; version 1 matches
            // DB_VERSION.
            super(context, StringDecoder2.instance(new byte[]{}, 185), null, DB_VERSION);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, so schema changes here do not
            // reach existing installs.
            db.execSQL(StringDecoder.timer(new byte[]{}, 101));
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Static bridge to the private doInsert; returns the new row id, or -1 for an invalid record
     * or a failed write.
     */
    public static long insertEvent(EventDatabase self, EventRecord event) {
        return self.doInsert(event);
    }

    /**
     * Deletes every row (null where clause); it takes no lock itself and is only called from
     * queryEvents while dbHelper is held. Failures are printed and swallowed.
     */
    private void clearTable() {
        try {
            SQLiteDatabase db = this.dbHelper.getWritableDatabase();
            db.delete(StringDecoder2.instance(new byte[]{}, 61), null, null);
            Logger2.i(StringDecoder.timer(new byte[]{}, 206), StringDecoder.timer(new byte[]{}, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any error; otherwise an EventBatch holding the collected count, the records
     * and whether the cursor reached the end.
     */
    public EventBatch queryEvents() {
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getReadableDatabase();
                cursor = db.query(StringDecoder2.instance(new byte[]{}, 22), null, null, null, null, null, StringDecoder2.instance(new byte[]{}, 110));
                int idIdx = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 148));
                cursor.getColumnIndex(StringDecoder2.instance(new byte[]{}, 77));
                cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 162));
                cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 69));
                int timeIdx = cursor.getColumnIndex(StringDecoder.timer(new byte[]{}, 197));
                int urlIdx = cursor.getColumnIndex(StringDecoder2.instance(new byte[]{}, 252));
                int retryIdx = cursor.getColumnIndex(StringDecoder2.instance(new byte[]{}, 58));
                ArrayList<EventRecord> events = new ArrayList<>();
                // One timestamp for the whole scan, so every row is judged against the same
                // instant.
                long nowMs = System.currentTimeMillis();
                int count = 0;
                while (true) {
                    boolean hasNext = cursor.moveToNext();
                    if (!hasNext) {
                        break;
                    }
                    int retryCount = cursor.getInt(retryIdx);
                    long recordTime = cursor.getLong(timeIdx);
                    // Rows that are not yet due are skipped without counting, so one call may walk
                    // far more than 100 rows.
                    if (isDueForUpload(nowMs, recordTime, retryCount)) {
                        int id = cursor.getInt(idIdx);
                        String url = cursor.getString(urlIdx);
                        EventRecord entry = new EventRecord();
                        entry.setUrl(url);
                        entry.setRowId(id);
                        entry.setTimestamp(recordTime);
                        entry.setRetryCount(retryCount);
                        events.add(entry);
                        count++;
                        // Example: with 250 due rows the first call stops at 100 and leaves the
                        // cursor mid-table.
                        if (count >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }
                boolean done;
                if (events.size() > 0) {
                    String tag = StringDecoder.timer(new byte[]{}, 29);
                    byte[] bArr = new byte[29];
                    bArr[0] = 99;
                    bArr[1] = 82;
                    bArr[2] = 82;
                    bArr[3] = 103;
                    bArr[4] = 81;
                    bArr[5] = 67;
                    bArr[6] = 70;
                    bArr[7] = 70;
                    bArr[8] = 90;
                    bArr[9] = 81;
                    bArr[10] = 104;
                    bArr[11] = 110;
                    bArr[12] = 67;
                    bArr[13] = 87;
                    bArr[14] = 65;
                    bArr[15] = 85;
                    bArr[16] = 101;
                    bArr[17] = 119;
                    bArr[18] = 107;
                    bArr[19] = 112;
                    bArr[20] = 87;
                    bArr[21] = 106;
                    bArr[22] = 78;
                    bArr[23] = 74;
                    bArr[24] = 76;
                    bArr[25] = 65;
                    bArr[26] = 119;
                    bArr[27] = 50;
                    bArr[28] = 10;
                    Logger2.i(tag, StringDecoder.timer(bArr, 22) + events.size());
                    // True only when moveToNext ran out of rows. If exactly 100 rows are due and
                    // the 100th is the last row, the cap breaks first, done is false, and the next
                    // call returns an empty batch with done true.
                    done = cursor.isAfterLast();
                    if (done) {
                        Logger2.i(StringDecoder2.instance(new byte[]{}, 177), StringDecoder.timer(new byte[]{}, 142));
                    }
                } else {
                    // No due rows means nothing remains to send, even if rows still wait on
                    // backoff.
                    done = true;
                }
                return new EventBatch(count, events, done);
            } catch (SQLiteBlobTooBigException blobEx) {
                Logger2.e(StringDecoder2.instance(new byte[]{}, 233), StringDecoder2.instance(new byte[]{}, 65), blobEx);
                clearTable();
                return null;
            } catch (Exception ex) {
                Logger2.i(StringDecoder.timer(new byte[]{}, 107), "", ex);
                return null;
            } finally {
                // Runs on every return path, including the two null returns above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Posted to the background handler so the constructor does not run cleanup on the caller's
     * thread.
     */
    public void removeExpiredRecords() {
        BackgroundHandler.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Deletes rows matching a StringDecoder where clause bound to the value 4, logging the deleted
     * count; errors are logged at debug level and not rethrown.
     */
    public void deleteSentRecords() {
        long total;
        synchronized (this.dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                String whereClause = StringDecoder2.instance(new byte[]{}, 54);
                String[] whereArgs = {Long.toString(4)};
                String table = StringDecoder2.instance(new byte[]{}, 195);
                String orderBy = StringDecoder.timer(new byte[]{}, 231);
                // The count query only decides whether a delete is needed; the delete reuses the
                // same clause and arguments so both match the same rows.
                cursor = db.query(table, new String[0], whereClause, whereArgs, null, null, orderBy);
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(StringDecoder.timer(new byte[]{}, 36), whereClause, whereArgs);
                    byte[] bArr = new byte[25];
                    bArr[0] = 89;
                    bArr[1] = 103;
                    bArr[2] = 90;
                    bArr[3] = 76;
                    bArr[4] = 74;
                    bArr[5] = 69;
                    bArr[6] = 111;
                    bArr[7] = 106;
                    bArr[8] = 86;
                    bArr[9] = 122;
                    bArr[10] = 104;
                    bArr[11] = 75;
                    bArr[12] = 66;
                    bArr[13] = 50;
                    bArr[14] = 89;
                    bArr[15] = 73;
                    bArr[16] = 97;
                    bArr[17] = 81;
                    bArr[18] = 53;
                    bArr[19] = 114;
                    bArr[20] = 71;
                    bArr[21] = 81;
                    bArr[22] = 61;
                    bArr[23] = 61;
                    bArr[24] = 10;
                    Logger2.i(StringDecoder.timer(bArr, 35), StringDecoder.timer(new byte[]{}, 118) + deleted);
                }
                // The extra COUNT query runs only in debug builds of the logger.
                if (Logger2.DEBUG) {
                    total = getRecordCount();
                    Logger2.i(StringDecoder.timer(new byte[]{}, 20), StringDecoder2.instance(new byte[]{}, 62) + total);
                }
            } catch (Exception ex) {
                Logger2.d(StringDecoder.timer(new byte[]{}, 51), StringDecoder2.instance(new byte[]{}, 54) + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * COUNT(*) through DatabaseUtils.queryNumEntries. It takes no lock, but every caller in this
     * class already holds dbHelper.
     */
    public long getRecordCount() {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        String table = StringDecoder2.instance(new byte[]{}, 243);
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Exposes the helper, and with it the lock, to code outside the instance.
     */
    public static DatabaseHelper getHelper(EventDatabase self) {
        return self.dbHelper;
    }

    /**
     * The first call without a prior init builds the instance from the application context held by
     * AppContext.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        // The outer check skips the lock once created; the inner check stops two racing threads
        // from each building an instance.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Private so the only path is init; each construction opens a helper and schedules
     * expired-record cleanup.
     */
    private EventDatabase() {
        Context ctx = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(ctx);
        removeExpiredRecords();
    }

    /**
     * Queues the insert on the background handler; a failure to post is logged with its message
     * and the event is dropped.
     */
    public void runAsync(com.xiaomi.onetrack.core.EventRecord event) {
        try {
            BackgroundHandler.post(new EventSubmitTask(this, event));
        } catch (Throwable th) {
            Logger2.i(StringDecoder2.instance(new byte[]{}, 91), StringDecoder.timer(new byte[]{}, 80) + th.getMessage());
        }
    }

    private long doInsert(EventRecord raw) {
        synchronized (this.dbHelper) {
            try {
                // Invalid records are rejected before the database is opened, returning -1 like a
                // failed insert.
                if (!raw.isValid()) {
                    Logger2.w(StringDecoder2.instance(new byte[]{}, 116), StringDecoder2.instance(new byte[]{}, 225) + raw.getSourceId());
                    return -1L;
                }
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Five fields are written; other columns take whatever defaults the create
                // statement defines.
                values.put(StringDecoder2.instance(new byte[]{}, 134), raw.getUrl());
                values.put(StringDecoder2.instance(new byte[]{}, 24), raw.getSource());
                values.put(StringDecoder2.instance(new byte[]{}, 62), raw.getSourceId());
                values.put(StringDecoder.timer(new byte[]{}, 52), Long.valueOf(raw.getTimestamp()));
                values.put(StringDecoder2.instance(new byte[]{}, 245), raw.getEventName());
                String table = StringDecoder.timer(new byte[]{}, 214);
                // SQLiteDatabase.insert itself returns -1 on a constraint or write error, so -1
                // covers both rejection paths.
                long rowId = db.insert(table, null, values);
                Logger2.i(StringDecoder.timer(new byte[]{}, 240), StringDecoder2.instance(new byte[]{}, 217) + rowId);
                if (Logger2.DEBUG) {
                    long total = getRecordCount();
                    byte[] bArr = new byte[16];
                    bArr[0] = 61;
                    bArr[1] = 89;
                    bArr[2] = 20;
                    bArr[3] = 123;
                    bArr[4] = 21;
                    bArr[5] = 124;
                    bArr[6] = 8;
                    bArr[7] = 103;
                    bArr[8] = 21;
                    bArr[9] = 88;
                    bArr[10] = 57;
                    bArr[11] = 87;
                    bArr[12] = 54;
                    bArr[13] = 81;
                    bArr[14] = 52;
                    bArr[15] = 70;
                    Logger2.i(StringDecoder2.instance(bArr, 124), StringDecoder2.instance(new byte[]{}, 36) + total);
                }
                return rowId;
            } catch (Throwable e) {
                Logger2.i(StringDecoder2.instance(new byte[]{}, 197), StringDecoder.timer(new byte[]{}, 116) + e.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Returns the number of rows removed, or 0 for a null or empty list and for any error.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = this.dbHelper.getWritableDatabase();
                // Capacity guess sized from the first id's length. For ids [12, 345, 6] it is
                // (2+1)*3+16 = 25 characters, and the builder grows if longer ids exceed it.
                StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                sb.append(StringDecoder.timer(new byte[]{}, 138));
                sb.append(StringDecoder.timer(new byte[]{}, 184));
                // The first id goes in without a leading separator; each later id is preceded by
                // the separator string, giving a comma-style list.
                sb.append(ids.get(0));
                int count = ids.size();
                for (int i = 1; i < count; i++) {
                    sb.append(StringDecoder.timer(new byte[]{}, 171));
                    sb.append(ids.get(i));
                }
                String whereClause = StringDecoder2.instance(new byte[]{}, 29);
                sb.append(whereClause);
                // Ids are written into the clause text rather than bound, so whereArgs is null.
                int deleted = db.delete(StringDecoder2.instance(new byte[]{}, 212), sb.toString(), null);
                Logger2.i(StringDecoder2.instance(new byte[]{}, 98), StringDecoder2.instance(new byte[]{}, 110) + deleted);
                if (Logger2.DEBUG) {
                    long total = getRecordCount();
                    Logger2.i(StringDecoder2.instance(new byte[]{}, 47), StringDecoder.timer(new byte[]{}, 124) + total);
                }
                return deleted;
            } catch (Exception ex) {
                Logger2.e(StringDecoder.timer(new byte[]{}, 19), StringDecoder2.instance(new byte[]{}, 65) + ex);
                return 0;
            }
        }
    }

    /**
     * Applies the status change and a fresh attempt time to every id inside one transaction, so
     * either all listed rows change or none do.
     */
    public void updateStatus(ArrayList<Integer> ids) {
        synchronized (this.dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                StringDecoder2.instance(new byte[]{}, 125);
                SQLiteDatabase db = null;
                try {
                    try {
                        db = this.dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        Iterator<Integer> it = ids.iterator();
                        while (it.hasNext()) {
                            int id = it.next().intValue();
                            String sql = StringDecoder.timer(new byte[]{}, 48);
                            String table = StringDecoder2.instance(new byte[]{}, 70);
                            byte[] bArr = new byte[17];
                            bArr[0] = 54;
                            bArr[1] = 52;
                            bArr[2] = 55;
                            bArr[3] = 103;
                            bArr[4] = 104;
                            bArr[5] = 78;
                            bArr[6] = 117;
                            bArr[7] = 52;
                            bArr[8] = 49;
                            bArr[9] = 54;
                            bArr[10] = 76;
                            bArr[11] = 77;
                            bArr[12] = 117;
                            bArr[13] = 65;
                            bArr[14] = 61;
                            bArr[15] = 61;
                            bArr[16] = 10;
                            String sent = StringDecoder.timer(bArr, 152);
                            byte[] bArr2 = new byte[17];
                            bArr2[0] = 52;
                            bArr2[1] = 111;
                            bArr2[2] = 102;
                            bArr2[3] = 112;
                            bArr2[4] = 106;
                            bArr2[5] = 100;
                            bArr2[6] = 75;
                            bArr2[7] = 120;
                            bArr2[8] = 51;
                            bArr2[9] = 113;
                            bArr2[10] = 118;
                            bArr2[11] = 70;
                            bArr2[12] = 115;
                            bArr2[13] = 81;
                            bArr2[14] = 61;
                            bArr2[15] = 61;
                            bArr2[16] = 10;
                            String status = StringDecoder.timer(bArr2, 145);
                            String idColumn = StringDecoder2.instance(new byte[]{}, 83);
                            // The format string receives table, the two decoded values, the id
                            // column and the id, in that order.
                            String statement = String.format(sql, table, sent, status, idColumn, Integer.valueOf(id));
                            db.execSQL(statement);
                            // the retry backoff counts from this attempt, not from the creation time
                            ContentValues attempted = new ContentValues();
                            // Same StringDecoder call as the time column that queryEvents reads,
                            // so isDueForUpload measures elapsed time from here.
                            attempted.put(StringDecoder.timer(new byte[]{}, 197), System.currentTimeMillis());
                            db.update(table, attempted, idColumn + "=?", new String[]{String.valueOf(id)});
                        }
                        // Marked successful only after every id succeeded; an exception on any id
                        // skips this.
                        db.setTransactionSuccessful();
                    } catch (Exception e2) {
                        Logger2.e(StringDecoder2.instance(new byte[]{}, 229), StringDecoder.timer(new byte[]{}, 30) + e2.getMessage());
                        if (db != null) {
                            try {
                                // Ending without setTransactionSuccessful rolls back every id
                                // already processed in this call.
                                db.endTransaction();
                                db.close();
                                return;
                            } catch (Exception e3) {
                                Logger2.e(StringDecoder.timer(new byte[]{}, 239), StringDecoder2.instance(new byte[]{}, 179) + e3.getMessage());
                                return;
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e4) {
                            Logger2.e(StringDecoder.timer(new byte[]{}, 163), StringDecoder2.instance(new byte[]{}, 203) + e4.getMessage());
                        }
                    }
                    // Rethrown to the outer catch, which logs it, so nothing escapes updateStatus.
                    throw th;
                }
                if (db != null) {
                    try {
                        // On the normal path this commits the transaction, then closes the
                        // connection.
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        Logger2.e(StringDecoder.timer(new byte[]{}, 73), StringDecoder2.instance(new byte[]{}, 234) + e.getMessage());
                    }
                }
            } catch (Throwable th2) {
                Logger2.i(StringDecoder2.instance(new byte[]{}, 35), StringDecoder2.instance(new byte[]{}, 118) + th2.getMessage());
            }
        }
    }

    // Fresh records always qualify; retried ones only once their backoff delay has passed, and none after 4 retries.
    public boolean isDueForUpload(long now, long timestamp, int retryCount) {
        // Example: a new record with retryCount 0 is sent on the very next queryEvents call.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < 4) {
            // The delay table is zero-based, so the first retry uses getDelay(0) and retry 3 uses
            // getDelay(2).
            int interval = OneTrackConfig.getDelay(retryCount - 1);
            // The absolute value makes a clock set backwards count as elapsed time instead of
            // blocking the row forever.
            long elapsed = Math.abs(now - timestamp);
            // The interval is compared directly against the millisecond difference. If getDelay(1)
            // were 60000, a retry-2 row stamped 50 s ago gives 50000 < 60000 and is skipped this
            // round.
            return elapsed >= ((long) interval);
        }
        return false;
    }
}
