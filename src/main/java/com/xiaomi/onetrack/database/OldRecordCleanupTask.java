package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.xiaomi.onetrack.config.OneTrackConfig;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class OldRecordCleanupTask implements Runnable {
    public final EventDatabase dbHelper;

    public OldRecordCleanupTask(EventDatabase dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.dbHelper)) {
            Cursor localCursor = null;
            try {
                SQLiteDatabase localSQLiteDatabase = EventDatabase.getHelper(this.dbHelper).getWritableDatabase();

                Calendar localCalendar = Calendar.getInstance();

                localCalendar.setTimeInMillis(System.currentTimeMillis());

                // midnight seven days ago
                localCalendar.set(6, localCalendar.get(6) - 7);

                localCalendar.set(11, 0);
                localCalendar.set(12, 0);
                localCalendar.set(13, 0);

                long l = localCalendar.getTimeInMillis();

                String selection = StringDecoder2.decode(new byte[]{}, 249);
                String[] selectionArgs = new String[] { Long.toString(l) };

                localCursor = localSQLiteDatabase.query(StringDecoder2.decode(new byte[]{}, 211), new String[0], selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 32));

                if (localCursor.getCount() != 0) {
                    int k = localSQLiteDatabase.delete(StringDecoder2.decode(new byte[]{}, 59), selection, selectionArgs);

                    Logger2.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 75) + k);
                }

                long l1 = EventDatabase.getInstance().count();

                OneTrackConfig.setStoreEmpty(l1 == 0L);

                Logger2.debug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 153) + l1);
            } catch (Exception localException) {
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 146) + localException);
            } finally {
                if (localCursor != null) {
                    localCursor.close();
                }
            }
        }
    }
}
