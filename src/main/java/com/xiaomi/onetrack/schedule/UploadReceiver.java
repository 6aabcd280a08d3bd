package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On its broadcast, has {@link UploadScheduler} check the network and request the queued URLs. */
public class UploadReceiver extends BroadcastReceiver {
    public final UploadScheduler scheduler;

    public UploadReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(UploadScheduler.MSG_UPLOAD);
    }
}
