/*
 * Abstract base for an SDK initialiser. Subclasses supply a version number and two init entry
 * points, and the public initialized field backs isInitialized.
 */
package com.ah.init;

import android.app.Application;
import android.content.Context;

public abstract class AppInitializer {
    public boolean initialized = false;

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract int getSdkVersion();

    public abstract void initSdk(Application application);

    public abstract void initWithContext(Application application, Context context);
}
