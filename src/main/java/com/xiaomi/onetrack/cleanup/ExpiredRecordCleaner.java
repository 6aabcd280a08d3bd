/*
 * Deletes old event rows once they pass a cutoff set to midnight seven days before the current
 * time. It holds the lock on the manager's database helper, queries one table for rows that match
 * a selection bound to that cutoff, and deletes from a table with the same selection only when the
 * query returned rows. It logs the number deleted, logs the remaining record count in debug
 * builds, and logs any exception instead of throwing it.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.remote.client.log.Logger2;

import java.util.Calendar;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ExpiredRecordCleaner implements Runnable {
    public final EventDatabase manager;

    public ExpiredRecordCleaner(EventDatabase eventDatabase) {
        this.manager = eventDatabase;
    }

    @Override
    public void run() {
        // Any other block that locks this same helper object cannot run between the query and the
        // delete.
        synchronized (EventDatabase.getHelper(this.manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.manager).getWritableDatabase();
                // Start of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar.getInstance() is lenient, so going below day 1 rolls back into the
                // previous year; for example, day 3 minus 7 gives -4, which becomes a
                // late-December date.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                String selection = StringDecoder2.decode(new byte[0], 0);
                // The cutoff in milliseconds is passed as a string bind argument, the form that
                // both query and delete take.
                String[] selectionArgs = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDecoder.decode(new byte[0], 124), new String[0], selection, selectionArgs, null, null, StringDecoder.decode(new byte[0], 189));
                // The cursor only decides whether the delete runs, and none of its columns are
                // read.
                if (cursor.getCount() != 0) {
                    int deleted = writableDatabase.delete(StringDecoder2.decode(new byte[0], 34), selection, selectionArgs);
                    Logger2.info(StringDecoder2.decode(new byte[0], 128), StringDecoder2.decode(new byte[0], 235) + deleted);
                }
                if (Logger2.DEBUG) {
                    Logger2.info(StringDecoder2.decode(new byte[0], 195), StringDecoder.decode(new byte[0], 226) + this.manager.getRecordCount());
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so the runnable still ends normally and
                // the finally block still closes the cursor.
                Logger2.error(StringDecoder.decode(new byte[0], 122), StringDecoder.decode(new byte[0], 227) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
