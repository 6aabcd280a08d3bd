/*
 * Initialises AdInfo with a channel manager, stores "12" under a decoded key, and places a
 * 6000-price order through the pay AdController. The pay listener must get RESULT_OVER_QUOTA
 * exactly once, and the channel must stay logged out. A notice mentioning 200 must show and then
 * close when OK is clicked.
 */
package app.pay.order2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ex.fkhd.mi.R;
import com.jaltetro.XiaomiSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.remote.client.prefs.PrefsStore;
import app.pay.order.info.AdController;
import app.pay.order.info.PayFailOption;
import app.strings.StringTable;
import core.platform.channel.api.AdInfo;

@RunWith(RobolectricTestRunner.class)
public class QuotaTrackerTest {

    @Test
    public void aMinorsPayOverThePerPayLimitIsRefusedWithTheNotice() {
        // A foreground activity is created before the order is placed.
        Robolectric.buildActivity(Activity.class).setup();
        XiaomiSdkManager channel = new XiaomiSdkManager();
        AdInfo.getInstance().init(RuntimeEnvironment.getApplication(), channel);
        PrefsStore.putString(StringTable.decode(new byte[]{}, 193), "12");
        final List<Integer> results = new ArrayList<>();
        AdController.getInstance().setPayListener(o -> results.add(o.getResultCode()));
        HashMap<String, Object> order = new HashMap<>();
        order.put(PayFailOption.KEY_PRODUCT, "gems");
        // The price of 6000 must exceed the per-pay limit for this case; the notice text is only
        // checked to contain 200.
        order.put(PayFailOption.KEY_PRICE, 6000);
        AdController.getInstance().orderPay(order);
        // Idling the main looper runs the posted result and the notice dialog before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element list prints as [code], so this checks for a single callback with that
        // result.
        assertEquals("[" + AdController.RESULT_OVER_QUOTA + "]", results.toString());
        // The order is refused without a channel login, so loggedIn stays false.
        assertTrue(!channel.loggedIn);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        String text = ((TextView) notice.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("200"));
        // Clicking OK must dismiss the notice.
        notice.findViewById(R.id.tv_OK).performClick();
        assertTrue(!notice.isShowing());
    }
}
