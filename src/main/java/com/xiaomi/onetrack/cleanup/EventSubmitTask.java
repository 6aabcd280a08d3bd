/*
 * Stores each record of a batch event in the database, then asks the upload scheduler to run, on
 * whatever thread runs this task.
 */
package com.xiaomi.onetrack.cleanup;

import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.schedule.UploadScheduler;

/** Queues the tracking URLs an event carries and asks for them to be requested. */
public class EventSubmitTask implements Runnable {
    public final EventDatabase database;
    /**
     * Fully qualified because the imported EventRecord is the model type of the records inside a
     * batch.
     */
    public final com.xiaomi.onetrack.core.EventRecord event;

    public EventSubmitTask(EventDatabase database, com.xiaomi.onetrack.core.EventRecord event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other event kind, or a batch with a null list, is skipped without an upload request;
        // an empty list still requests one.
        if (!(event instanceof EventBatch) || ((EventBatch) event).getEvents() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) event).getEvents()) {
            EventDatabase.insertEvent(database, record);
        }
        UploadScheduler.getInstance().requestUpload();
    }
}
