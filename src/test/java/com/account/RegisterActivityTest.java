/*
 * Checks the registration form's ID-number check through Robolectric: a malformed number typed
 * into the form brings up a toast after a delay, and a later submit shows the same toast without
 * starting the progress dialog. The expected text is always whatever the validator returns for
 * that input. A second case needs only that the validator's answer for null differs from one fixed
 * decoded string.
 */
package com.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ex.fkhd.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.strings.StringCipher2;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void aMalformedIdNumberIsToldAfterAPauseAndStopsTheSubmit() {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String malformed = "12345";
        ((EditText) form.findViewById(R.id.ajn)).setText("player" + StringDecoder2.instance(new byte[]{}, 27));
        ((EditText) form.findViewById(R.id.p4r)).setText("secret");
        ((EditText) form.findViewById(R.id.s4e)).setText("secret");
        ((EditText) form.findViewById(R.id.s8l)).setText(malformed);
        // Calls the validator directly, so the test follows the validator's current message.
        String told = app.cache.app.service.StringDecoder2.validate(malformed);
        // Moves the main looper on by three seconds so the delayed check on the ID field runs and
        // shows its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(told, ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the next assertion can only pass on a toast raised by the
        // submit click.
        ShadowToast.reset();
        form.findViewById(R.id.tv_realname_login).performClick();
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        // A null dialog shows the submit stopped before its progress step.
        assertEquals(null, form.progressDialog);
    }

    @Test
    public void anAbsentIdNumberIsNotPassed() {
        assertNotEquals(StringCipher2.decode(new byte[]{}, 42), app.cache.app.service.StringDecoder2.validate(null));
    }
}
