/*
 * Handles a received intent on a worker thread. For either of two matched actions it logs, posts
 * an upload with a priority chosen from the action, and asks the upload scheduler to request an
 * upload. Any other action does nothing.
 */
package com.xiaomi.onetrack.database;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class IntentActionTask implements Runnable {
    public final EventDatabaseReceiver host;
    public final Intent intent;

    public IntentActionTask(EventDatabaseReceiver host, Intent intent) {
        this.host = host;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();

        if (action.equals(StringDecoder.decode(new byte[]{}, 171)) || action.equals(StringDecoder.decode(new byte[]{}, 128))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 255));
            // The priority test uses a third string, separate from the two matched above: a match
            // gives 0, and anything else gives 2.
            int priority = action.equals(StringDecoder.decode(new byte[]{}, 239)) ? 0 : 2;
            UploadManager.getInstance().post(priority, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
