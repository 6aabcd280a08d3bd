package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** One batch of queued tracking URLs; {@code done} is set when the batch reached the end of the queue. */
public class EventBatch {
    public final int count;
    public final List<EventRecord> records;
    public final boolean done;

    public EventBatch(int count, ArrayList<EventRecord> records, boolean done) {
        this.count = count;
        this.records = records;
        this.done = done;
    }
}
