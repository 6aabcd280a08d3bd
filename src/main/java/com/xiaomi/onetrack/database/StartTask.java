/*
 * Runnable held by a RetryReceiver that calls startWork on the receiver's handler. If the network
 * is connected, it then queues upload messages 0, 1 and 2, each with its configured delay.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.config.OneTrackConfig;
import com.xiaomi.onetrack.net.NetworkUtils;
import app.config.remote.client.log.Logger2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class StartTask implements Runnable {

    public final RetryReceiver receiver;

    public StartTask(RetryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // startWork runs before the network check, so it happens even when offline.
        this.receiver.handler.startWork();
        try {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            Logger2.log(StringDecoder2.decode(new byte[]{-52, -68, -48, -65, -34, -70, -18, -121, -22, -113, -3}, 153), StringDecoder2.decode(new byte[]{}, 22) + isNetworkConnected);
            if (isNetworkConnected) {
                // These are sent directly instead of through schedule(), so they are queued even
                // while a backoff message is pending.
                for (int i : new int[]{0, 1, 2}) {
                    int delay = OneTrackConfig.getDelay(i);
                    // Codes already queued are skipped, so their pending timers are not reset.
                    if (!this.receiver.handler.hasMessages(i)) {
                        this.receiver.handler.sendEmptyMessageDelayed(i, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 77) + e);
        }
    }
}
