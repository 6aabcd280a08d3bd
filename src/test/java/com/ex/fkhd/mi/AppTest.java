/*
 * Checks that the application class runs its start-up work under Robolectric and passes activity
 * lifecycle events on to services found in the object registry. Both tests rely on every new
 * ObjectRegistry exposing the same registry map: the first reads an initializer put there at
 * start, the second puts a recording MainThread service in slot 0 and takes it out again in a
 * finally block.
 */
package com.ex.fkhd.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.ah.init.AppInitializer;
import com.app.registry.ObjectRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.cache.base.util.service.lifecycle.MainThread;
import app.cache.core.core.util.AdPosition;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startRunsTheRegistryInitializersAndSetsTheHolders() {
        // Robolectric builds the application named in the manifest, so App's start-up has already
        // run when the test body begins.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Takes the first AppInitializer entry from the registry.
        AppInitializer hook = (AppInitializer) new ObjectRegistry().getRegistry().get(AppInitializer.class).get(0);
        assertTrue(hook.isInitialized());
        // A non-null context shows start-up also filled the AdPosition holder.
        assertNotNull(AdPosition.getInstance().getContext());
    }

    @Test
    public void activityLifecycleReachesTheRegisteredServices() {
        final List<String> calls = new ArrayList<>();
        // Only the four activity hooks record anything. The other methods are empty, so start-up
        // calls add nothing to the list.
        MainThread service = new MainThread() {
            public void warmUp() { }
            public void initSdk(Context context) { }
            public void attachApplicationContext(Application application, Context base) { }
            public void onApplicationCreate(Application application) { }
            public void onActivityCreate(Activity activity) { calls.add("create"); }
            public void onActivityResume(Activity activity) { calls.add("resume"); }
            public void onActivityPause(Activity activity) { calls.add("pause"); }
            public void onActivityDestroy(Activity activity) { calls.add("destroy"); }
        };
        SparseArray<Object> slot = new SparseArray<>();
        slot.put(0, service);
        // Goes in under MainThread.class, where the application looks for lifecycle services.
        new ObjectRegistry().getRegistry().put(MainThread.class, slot);
        try {
            // Stop is driven as well but has no hook in the service, so it does not show up in the
            // list.
            Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        } finally {
            // Removing it in finally keeps the recording service out of later tests, even if the
            // lifecycle throws.
            new ObjectRegistry().getRegistry().remove(MainThread.class);
        }
        assertEquals("[create, resume, pause, destroy]", calls.toString());
    }
}
