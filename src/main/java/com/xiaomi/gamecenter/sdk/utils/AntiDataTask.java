package com.xiaomi.gamecenter.sdk.utils;

/** An anti-addiction report of page {@code dir} at the time (or for the play time) given. */
final class AntiDataTask extends ReportTask {
    private final long time;

    AntiDataTask(long time, String dir, String v) {
        super(dir, v, null, null, null, null, null, null);
        this.time = time;
    }

    @Override
    public void run() {
        send("anti", time);
    }
}
