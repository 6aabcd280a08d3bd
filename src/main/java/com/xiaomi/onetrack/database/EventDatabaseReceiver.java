package com.xiaomi.onetrack.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Takes the broadcasts that flush both stores and hands them to {@link IntentActionTask}. */
public class EventDatabaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundExecutor.post(new IntentActionTask(this, intent));
    }
}
