/*
 * Checks where AdPosition's three ids come from. With no meta-data, the first and second fall back
 * to decoded default strings and the third to an empty string. Once the app's manifest meta-data
 * holds entries, all three are read from it.
 */
package app.config.remote.client.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.strings.StringPool;
import app.strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class AdPositionTest {

    @Test
    public void idsComeFromMetaDataThenSyncedKeyThenDefault() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(StringTable.decode(new byte[]{}, 111), AdPosition.getFirstId(context));
        assertEquals(StringPool.decode(new byte[]{}, 241), AdPosition.getSecondId(context));
        assertEquals("", AdPosition.getThirdId(context));

        Bundle metaData = new Bundle();
        metaData.putString(StringPool.decode(new byte[]{}, 33), "first");
        // The second and third entries sit under keys built by prefixedKey, while the first uses a
        // decoded key as it is.
        metaData.putString(AdPosition.prefixedKey(StringTable.decode(new byte[]{}, 144)), "second");
        // The third id is stored as the int 3 and comes back as the string "3", so the getter
        // turns non-string meta-data into text.
        metaData.putInt(AdPosition.prefixedKey(StringTable.decode(new byte[]{}, 212)), 3);
        // Replacing the Bundle on the package info Robolectric keeps for this app is what the
        // getters see on their next lookup.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("first", AdPosition.getFirstId(context));
        assertEquals("second", AdPosition.getSecondId(context));
        assertEquals("3", AdPosition.getThirdId(context));
    }
}
