package app.config.parse;

/** Told once when a {@link PollingTask} ends (its wait is over or it was forced to stop). */
public interface TaskChangeListener {
    void onTopChanged();
}
