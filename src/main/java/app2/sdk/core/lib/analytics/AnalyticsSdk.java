/*
 * Sends usage events to SdkReporter with a log line for each, and fetches a remote string over
 * HTTP on a background task. Static state holds a progress level that only rises and the time of
 * the first rise. Each rise to levels 1 to 3 sends an event carrying the device ABI and the
 * elapsed time, and one of these events also sends the id once, guarded by a stored flag. Every
 * send overload goes through sSend, which copies the map before reporting it.
 */
package app2.sdk.core.lib.analytics;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.reporting.SdkReporter;

import java.util.HashMap;
import java.util.Map;

import app.strings.Codec;
import app.strings.StringDecoder;
import app.config.remote.client.http.HttpClientManager;
import app.config.remote.client.http.HttpResult;
import app.config.remote.client.task.TaskExecutor;
import app.config.remote.client.prefs.Bootstrap;
import app.config.remote.client.log.Logger2;
import app.config.remote.client.prefs.PrefsStore;

public final class AnalyticsSdk {
    /**
     * Starting at -1 lets any first value of 0 or more through; 0 sets ssTime but sends nothing,
     * since no case matches it.
     */
    public static int state = -1;
    /**
     * Stays 0 until the first accepted setState call, and that call is the only place it is set,
     * so getStartTime returns 0 before then.
     */
    public static long ssTime;

    /**
     * The callback may be null and runs on the executor's thread, receiving the response content
     * on success or an empty string otherwise.
     */
    public static void req(String word, AnalyticsSdk.ResultCallback callback) {
        String url = Codec.decode(new byte[]{}, 84) + word;
        Logger2.log(StringDecoder.decode(new byte[]{}, 255), url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult resp = HttpClientManager.getInstance().post(word, "");
                // Only an exact 200 counts as success; any other code, including other 2xx codes,
                // takes the empty-string path.
                if (resp.getCode() == 200) {
                    String dUrl = Codec.decode(new byte[]{}, 85) + resp.getContent();
                    Logger2.log(StringDecoder.decode(new byte[]{}, 140), dUrl);
                    if (callback != null) {
                        callback.onResult(resp.getContent());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger2.log(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 36));
                }
            }
        });
    }

    public static long getStartTime() {
        return ssTime;
    }

    /**
     * Copies entry by entry into a new map, and null content becomes an empty map rather than
     * null.
     */
    public static void sSend(String word, Map<String, String> content, boolean usernameFail) {
        final Map<String, String> copy = new HashMap<>();
        if (content != null) {
            for (String key : content.keySet()) {
                copy.put(key, content.get(key));
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 100) + word;
        Logger2.log(Codec.decode(new byte[]{}, 90), message);
        SdkReporter.reportChannelStat(word, copy);
    }

    public static void send(String word, Map<String, String> content) {
        sSend(word, content, false);
    }

    /**
     * The single value goes into a one-entry map whose key is the event name itself.
     */
    public static void send(String word, String value) {
        ArrayMap<String, String> content = new ArrayMap<>(1);
        content.put(word, value);
        send(word, content);
    }

    /**
     * For example, trackEvent("x") sends event x with the map {x=x}.
     */
    public static void trackEvent(String text) {
        send(text, text);
    }

    public static void setState(int newState) {
        // The strict comparison makes equal or lower levels no-ops, so each level's event fires at
        // most once unless state is assigned directly.
        if (newState > state) {
            state = newState;
            if (ssTime == 0) {
                ssTime = System.currentTimeMillis();
            }
            String evt = "";
            switch (					state
            ) {
                case 1:
                    evt = Codec.decode(new byte[]{}, 87);
                    break;
                case 2:
                    evt = StringDecoder.decode(new byte[]{}, 27);
                    break;
                case 3:
                    evt = StringDecoder.decode(new byte[]{}, 127);
                    break;
            }
            // For levels outside 1 to 3, evt stays empty, so state and ssTime update but nothing
            // is sent.
            if (evt.length() > 0) {
                ArrayMap<String, String> content = new ArrayMap<>(1);
                content.put(StringDecoder.decode(new byte[]{}, 241), Build.CPU_ABI);
                // elapsed time since the first state change, capped at 10 minutes and rounded down to 100 ms
                long useTime = System.currentTimeMillis() - ssTime;
                // For example, 12345 ms becomes 12300, 700000 becomes 600000, and a negative gap
                // from a clock moved backwards becomes -1.
                if (useTime > 600000) {
                    useTime = 600000;
                } else if (useTime < 0) {
                    useTime = -1;
                } else {
                    useTime = useTime / 100 * 100;
                }
                content.put(Codec.decode(new byte[]{}, 110), useTime + "");
                // When evt equals this one name, an extra event with the same map is sent before
                // evt itself.
                if (evt.equals(Codec.decode(new byte[]{}, 219))) {
                    send(Codec.decode(new byte[]{}, 238), content);
                }
                send(evt, content);
                if (TextUtils.equals(evt, Codec.decode(new byte[]{}, 168))) {
                    // the id is reported only once
                    int hasUploadId = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 189), 0);
                    if (hasUploadId == 0) {
                        Map<String, String> idMap = new HashMap<>();
                        idMap.put(StringDecoder.decode(new byte[]{}, 175), Bootstrap.getInstance().getId() + "");
                        // The flag is stored before the send, so later calls skip this block
                        // whatever happens to the send.
                        PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 189), 1);
                        send(StringDecoder.decode(new byte[]{}, 206), idMap);
                    }
                }
            }
        }
    }

    /**
     * Receives either the fetched content or an empty string from req.
     */
    public interface ResultCallback {
        void onResult(String str);
    }
}
