package com.xiaomi.onetrack.database;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of stored events read for upload: the records, their row ids, and whether it is the last batch. */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean lastBatch;

    public QueryResult(JSONArray events, int count, ArrayList<Long> ids, boolean lastBatch) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.lastBatch = lastBatch;
    }
}
