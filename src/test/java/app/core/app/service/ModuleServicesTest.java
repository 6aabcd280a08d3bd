/*
 * Starts and pauses GameActivity and checks what startup set up. SocialManager is initialised and
 * logged the pause, and UsageTracker is the first module in ModuleRegistry. A Clock found in
 * ObjectRegistry counts reports until it is stopped.
 */
package app.core.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.app.registry.ObjectRegistry;
import com.game.GameActivity;
import com.xyi.xz.SocialManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cache.usage.ModuleRegistry;
import app.cache.usage.UsageTracker;
import app.core.lib.api.core.module.Clock;

@RunWith(RobolectricTestRunner.class)
public class ModuleServicesTest {

    @Test
    public void theStartRegistersAndDrivesTheModuleServices() {
        Robolectric.buildActivity(GameActivity.class).setup().pause();
        assertTrue(SocialManager.getInstance().initialized);
        assertTrue(SocialManager.getInstance().steps.contains("pause:" + GameActivity.class.getName()));
        assertSame(UsageTracker.getInstance(), ModuleRegistry.getRegistry().modules.get(0));

        Clock clock = null;
        // Scans every slot of every SparseArray in the registry; if several Clocks are present,
        // the last one seen is used.
        for (SparseArray<Object> slots : new ObjectRegistry().getRegistry().values()) {
            for (int i = 0; i < slots.size(); i++) {
                if (slots.valueAt(i) instanceof Clock) {
                    clock = (Clock) slots.valueAt(i);
                }
            }
        }
        // Counts are taken relative to before, since startup may already have reported through
        // this Clock.
        int before = clock.getCount();
        clock.report("placement", "load", null);
        assertEquals(before + 1, clock.getCount());
        // After stop a report leaves the count unchanged, so before + 1 is still expected.
        clock.stop();
        clock.report("placement", "load", null);
        assertEquals(before + 1, clock.getCount());
        clock.refresh();
    }
}
