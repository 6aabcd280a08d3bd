package com.xiaomi.onetrack.core;

import android.content.Context;

/** Registers the receiver of {@link ReceiverManager} off the calling thread. */
public class ReceiverInitTask implements Runnable {
    public final ReceiverManager manager;
    public final Context context;

    public ReceiverInitTask(ReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverManager.register(context);
    }
}
