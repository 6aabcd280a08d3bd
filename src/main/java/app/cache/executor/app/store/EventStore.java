package app.cache.executor.app.store;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.remote.client.log.LogUtil;

/**
 * The reports' store: posted reports wait in a queue until {@link #flush()} appends them to the
 * store file (one JSON object a line: the type and the report's fields).
 */
public final class EventStore {
    public static final String FILE_NAME = "report_events.jsonl";
    private static final String TAG = "EventStore";
    private static EventStore instance;

    private final List<String> queue = new ArrayList<>();
    private File file;

    private EventStore() {
    }

    public static synchronized EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /** Queues a report: its type and its fields as JSON. */
    public synchronized void post(String type, String json) {
        try {
            queue.add(new JSONObject().put("type", type).put("data", new JSONObject(json)).toString());
        } catch (JSONException e) {
            LogUtil.d(TAG, "bad report " + type, e);
        }
    }

    /** Stores a report at once, without queueing. */
    public synchronized void handle(String type, Map<String, Object> params) {
        post(type, new JSONObject(params).toString());
        flush();
    }

    public synchronized int getCount() {
        return queue.size();
    }

    /** Appends the queued reports to the store file; they stay queued when it can't be written. */
    public synchronized void flush() {
        if (file == null || queue.isEmpty()) {
            return;
        }
        try (Writer out = new FileWriter(file, true)) {
            for (String line : queue) {
                out.write(line);
                out.write('\n');
            }
            queue.clear();
        } catch (IOException e) {
            LogUtil.d(TAG, "store not written", e);
        }
    }
}
