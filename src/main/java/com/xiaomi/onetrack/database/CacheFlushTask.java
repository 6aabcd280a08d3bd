/*
 * Delivers the file log cache's records to a LogCallback on a background thread, then empties the
 * cache and clears the sending flag that FileLogCache.sendCachedLogs set before posting this task.
 */
package com.xiaomi.onetrack.database;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.LogCallback;
import app.config.remote.client.log.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class CacheFlushTask implements Runnable {

    public final LogCallback callback;

    public CacheFlushTask(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Null means the log directory is missing or empty; at most the latest 100 records
            // come back.
            List<JSONObject> logList = FileLogCache.readCachedLogs();
            if (logList != null && logList.size() > 0) {
                for (JSONObject logJSON : logList) {
                    String channel = logJSON.optString(StringDecoder2.instance(new byte[]{}, 57));
                    String data = logJSON.optString(StringDecoder2.instance(new byte[]{}, 158));
                    callback.onLog(channel, data);
                }
            }
            FileLogCache.clearCache(true);
        }catch(Exception e){
            Logger.error(StringDecoder.timer(new byte[]{}, 236), StringDecoder.timer(new byte[]{}, 218) + e.toString());
        }
        // This sits outside the try, so the flag is cleared even after an error and the next
        // sendCachedLogs call can proceed.
        FileLogCache.setSending(false);
    }
}
