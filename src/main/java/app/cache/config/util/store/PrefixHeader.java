package app.cache.config.util.store;

import java.util.Date;

import app.cache.core.util.common.Clock;

/** The date that the A/B entries are checked against: the reports' {@link Clock}. */
public final class PrefixHeader {
    private static final PrefixHeader INSTANCE = new PrefixHeader();

    private PrefixHeader() {
    }

    public static PrefixHeader getInstance() {
        return INSTANCE;
    }

    public Date date() {
        return Clock.getInstance().getDate();
    }
}
