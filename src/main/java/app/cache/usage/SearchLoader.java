package app.cache.usage;

/** A monitor whose lifecycle {@link ModuleRegistry} drives. */
public interface SearchLoader {
    void init();

    void start();

    void stop();

    void destroy();
}
