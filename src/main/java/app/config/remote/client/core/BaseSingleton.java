package app.config.remote.client.core;

import java.util.HashMap;

/**
 * Base of the lazily created singletons: {@link #getInstance(Class)} makes one object per class
 * through its no-argument constructor and hands back the same one afterwards.
 */
public class BaseSingleton {
    private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object getInstance(Class<?> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(clazz, instance);
        }
        return instance;
    }
}
