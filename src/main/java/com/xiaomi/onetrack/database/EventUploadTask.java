/*
 * Stores one event record in the database and hands the same record to the cleanup package's
 * database singleton. It then logs the record's source id and extra data and asks the upload
 * manager to post an upload for the event's type.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.core.EventRecord;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class EventUploadTask implements Runnable {
    public final EventRecord event;
    public final EventDatabase database;

    public EventUploadTask(EventDatabase database, EventRecord event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // The insert runs first, so a record that fails to store never reaches the later
            // steps.
            EventDatabase.doInsert(this.database, this.event);

            com.xiaomi.onetrack.cleanup.EventDatabase.getInstance().runAsync(this.event);

            Logger2.debug(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 70) + event.getSourceId() + StringDecoder.decode(new byte[]{}, 15) + event.getExtra().toString());

            int eventType = event.getType();
            UploadManager.getInstance().post(eventType, false);
        } catch (Exception e) {
            // Any exception ends the run here, and the steps after the failing one are skipped.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 156), e);
        }
    }
}
