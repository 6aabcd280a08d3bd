/*
 * Runnable that passes a batch of events to ConfigManager2.persistEntries for storage, and logs
 * the batch first when Logger2.DEBUG is set.
 */
package com.xiaomi.onetrack.config;

import app.config.remote.client.log.Logger2;

import java.util.ArrayList;

import app.strings.StringDecoder;

public class EventBatchTask implements Runnable {
    public final ArrayList events;
    public final ConfigManager2 manager;

    public EventBatchTask(ConfigManager2 manager, ArrayList events) {
        this.manager = manager;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger2.DEBUG) Logger2.log(StringDecoder.timer(new byte[]{}, 207), StringDecoder.timer(new byte[]{}, 238) + events);
        // This is the same list object the constructor received, so changing it before the task
        // runs changes what gets stored.
        ConfigManager2.persistEntries(manager, events);
    }
}
