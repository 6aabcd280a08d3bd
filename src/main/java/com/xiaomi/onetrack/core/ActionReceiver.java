/*
 * Logs an info message when a broadcast carries either of two accepted actions, choosing between
 * two message texts by comparing the action with a third decoded value. Every other action is
 * ignored.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.instance(new byte[]{}, 171)) || action.equals(StringDecoder2.instance(new byte[]{}, 54))) {
            // Any action not equal to that third value, including the other accepted action, gets
            // the second message.
            String message = action.equals(StringDecoder.decode(new byte[]{}, 173)) ? StringDecoder.decode(new byte[]{}, 226) : StringDecoder2.instance(new byte[]{}, 228);
            Logger2.info(StringDecoder2.instance(new byte[]{}, 139), message);
        }
    }
}
