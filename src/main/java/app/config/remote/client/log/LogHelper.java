/*
 * Single entry point that passes each log call to an optional custom LogPrinter and to an
 * AdPosition logcat printer. The custom printer gets the full message, while logcat gets pieces of
 * at most 3000 characters, each with the same level, tag and throwable. A null or empty message
 * skips logcat but still reaches the custom printer.
 */
package app.config.remote.client.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogHelper {
    public static volatile LogHelper instance;
    public static ReentrantLock lock = new ReentrantLock();
    public LogPrinter logger;
    public AdPosition logcatPrinter = new AdPosition();

    /**
     * Double-checked creation: the volatile field lets callers skip the lock once it is set, and
     * the second check inside the lock stops two threads from both creating an instance.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogHelper();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addKeys(List<String> keys) {
        AdPosition.addKeys(keys);
    }

    public void setEnabled(boolean enabled) {
        if (logcatPrinter != null) {
            logcatPrinter.setEnabled(enabled);
        }
    }

    public void log(int level, String tag, String msg, Throwable e) {
        if (logger != null) {
            logger.log(level, tag, msg, e);
        }
        if (logcatPrinter != null && !TextUtils.isEmpty(msg)) {
            // Split long messages into 3000-character chunks; the last chunk takes the remainder
            int loopTimes = (msg.length() + 2999) / 3000;
            if (loopTimes > 1) {
                for (int i = 0; i < loopTimes; i++) {
                    String subMsg;
                    if (i == loopTimes - 1) {
                        subMsg = msg.substring(3000 * i);
                    } else {
                        subMsg = msg.substring(3000 * i, (i + 1) * 3000);
                    }
                    this.logcatPrinter.log(level, tag, subMsg, e);
                }
                return;
            }
            this.logcatPrinter.log(level, tag, msg, e);
        }
    }
}
