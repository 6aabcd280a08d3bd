/*
 * Deletes stored records older than a cutoff seven days back, then counts the remaining records
 * and records in the config whether the store is empty. The whole run holds the lock on the
 * database's helper object, so it does not interleave with other code that synchronizes on that
 * helper. Failures are logged as warnings, and the cursor is closed in the finally block.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.xiaomi.onetrack.config.OneTrackConfig;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OldRecordCleanupTask implements Runnable {
    public final EventDatabase database;

    public OldRecordCleanupTask(EventDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.database)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(this.database).getWritableDatabase();

                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(System.currentTimeMillis());

                // midnight seven days ago
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);

                // Calendar is lenient by default, so a day-of-year below 1 rolls back into the
                // previous year: run on 3 January, day 3 minus 7 is -4, which resolves to 27
                // December.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // Milliseconds are not cleared, so a run at 14:30:05.250 gives a cutoff of
                // 00:00:00.250 on the target day.
                long cutoff = calendar.getTimeInMillis();

                String selection = StringDecoder2.decode(new byte[]{}, 249);
                String[] selectionArgs = new String[] { Long.toString(cutoff) };

                // The query only checks whether any row matches, and delete reuses the same
                // selection and arguments.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 211), new String[0], selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 32));

                if (cursor.getCount() != 0) {
                    int deleted = db.delete(StringDecoder2.decode(new byte[]{}, 59), selection, selectionArgs);

                    Logger2.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 75) + deleted);
                }

                // The count is taken after any delete, so the empty flag is set even when nothing
                // was deleted.
                long remaining = EventDatabase.getInstance().count();

                OneTrackConfig.setStoreEmpty(remaining == 0L);

                Logger2.debug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 153) + remaining);
            } catch (Exception e) {
                // An earlier failure skips setStoreEmpty and leaves the flag unchanged.
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 146) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
