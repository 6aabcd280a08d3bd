/*
 * Writes log messages to Android logcat and decides on each call whether to print and which Log
 * method to use. Tags added through addKeys go into a static map shared by all instances. That
 * map, the enabled flag and Log.isLoggable checks on the instance debug tag and on the message tag
 * can each allow output. When the debug tag is loggable at the given priority, the caller's short
 * class name, method and line are put before the message. The output tag is the instance prefix
 * followed by the message tag.
 */
package app.config.remote.client.log;

import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class AdPosition implements LogPrinter {
    /**
     * Only the keys matter, each stored with a blank value, so containsKey works as a set lookup.
     */
    public static HashMap<String, String> keys = new HashMap<>();
    public String debugTag;
    public boolean enabled = true;
    public String prefix;

    public AdPosition() {
        this.prefix = StringDecoder.decode(new byte[0], 102);
        this.debugTag = StringDecoder2.decode(new byte[0], 247);
    }

    /**
     * A null or empty list is ignored, and a duplicate tag just overwrites its existing entry.
     */
    public static void addKeys(List<String> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                keys.put(list.get(i), "");
            }
        }
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable e) {
        boolean needLog = false;
        boolean isLoggableLevel = Log.isLoggable(this.debugTag, priority);
        boolean isLoggableTag = Log.isLoggable(tag, priority);
        // Any one of these conditions is enough to print, so while enabled stays true every call
        // passes.
        if (keys == null || keys.containsKey(tag) || this.enabled || isLoggableLevel || isLoggableTag) {
            needLog = true;
        }
        if (needLog) {
            if (isLoggableLevel) {
                // Prefix the message with the calling class, method and line
                StackTraceElement caller = Thread.currentThread().getStackTrace() [5];
                String callerClazzName = caller.getClassName();
                String callerMethodName = caller.getMethodName();
                int callerLineNumber = caller.getLineNumber();
                // Keeps only the text after the last separator in the class name; if none is
                // found, lastIndexOf gives -1 and the whole name is kept.
                callerClazzName = ((callerClazzName.substring(callerClazzName.lastIndexOf(StringDecoder.decode(new byte[0], 143)) + 1) + StringDecoder.decode(new byte[0], 216)) + callerMethodName) + StringDecoder2.decode(new byte[0], 96);
                String separator = StringDecoder.decode(new byte[0], 238);
                msg = ((callerClazzName + callerLineNumber) + separator) + msg;
            }
            String str = this.prefix + tag;
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(str, msg, e);
                    return;
                case Log.DEBUG:
                    Log.d(str, msg, e);
                    return;
                case Log.INFO:
                    Log.i(str, msg, e);
                    return;
                case Log.WARN:
                    Log.w(str, msg, e);
                    return;
                case Log.ERROR:
                    Log.e(str, msg, e);
                    return;
                // Priorities outside VERBOSE to ERROR, such as ASSERT, go to Log.i and drop the
                // throwable.
                default:
                    Log.i(str, msg);
                    return;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
