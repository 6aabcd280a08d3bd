package app.config.remote.client.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** File names for cache entries: the same key always gives the same name, safe on any file system. */
public final class FileNames {
    private FileNames() {
    }

    public static String fromKey(String key) {
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
