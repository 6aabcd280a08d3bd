/*
 * Runnable that deletes the rows matching one key from a table in the manager's database. Any
 * failure is printed and swallowed, so the caller never learns of it.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeleteTask implements Runnable {
    public final ConfigManager2 manager;
    public final String key;

    public DeleteTask(ConfigManager2 manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(manager).getWritableDatabase();
            String deleteSelection = StringDecoder.timer(new byte[]{}, 225);
            // The key is bound as a selection argument and is not joined into the SQL text.
            db.delete(StringDecoder2.instance(new byte[]{}, 40), deleteSelection, new String[]{key});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
