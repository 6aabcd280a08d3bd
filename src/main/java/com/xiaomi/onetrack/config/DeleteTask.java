package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeleteTask implements Runnable {
    public final ConfigManager2 dbHelper;
    public final String key;

    public DeleteTask(ConfigManager2 dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(dbHelper).getWritableDatabase();
            String deleteSelection = StringDecoder.timer(new byte[]{}, 225);
            db.delete(StringDecoder2.instance(new byte[]{}, 40), deleteSelection, new String[]{key});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
