/*
 * Sink for log calls: LogHelper passes every call to a configured printer unchanged.
 */
package app.config.remote.client.log;

public interface LogPrinter {
    void log(int priority, String tag, String msg, Throwable e);
}
