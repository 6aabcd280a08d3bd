/*
 * Keeps a lazily created singleton whose constructor hands the application context to a background
 * task. Separately, it registers one shared ActionReceiver for two decoded actions on whatever
 * context register is given.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.strings.StringDecoder2;

public class ReceiverManager {
    private static ReceiverManager instance;
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String tag = StringDecoder2.instance(new byte[]{}, 180);

    private ReceiverManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        com.xiaomi.onetrack.database.BackgroundExecutor.post(new ReceiverInitTask(this, applicationContext));
    }

    public static void init(Context context) {
        // Only the first init call builds the instance and posts the task. Later calls, even with
        // another context, do nothing.
        if (instance == null) {
            instance = new ReceiverManager(context);
        }
    }

    /**
     * Does not need init to have run, because it uses only the static receiver.
     */
    public static void register(Context context) {
        registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.instance(new byte[]{}, 131));
        intentFilter.addAction(StringDecoder2.instance(new byte[]{}, 163));
        context.registerReceiver(receiver, intentFilter);
    }
}
