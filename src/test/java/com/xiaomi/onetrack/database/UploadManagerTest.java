/*
 * Checks that UploadManager.post reaches its retry handler, which logs that it has neither a
 * session key nor a network. The expected text is two decoded strings, each followed by false, and
 * Waits.log looks for it for up to 10 s.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertNotNull;

import com.xiaomi.onetrack.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void uploadRequestReachesTheRetryHandlerWhichWaitsForASessionKeyAndNetwork() throws Exception {
        ShadowLog.clear();
        // The log was cleared first, so only lines logged after this post can match.
        UploadManager.getInstance().post(0, true);
        // the session key (hidden key algorithm) and the network check (hidden service name) stop it
        String gate = StringDecoder2.decode(new byte[]{}, 59) + false + StringDecoder.decode(new byte[]{}, 255) + false;
        assertNotNull(Waits.log(item -> item.msg.contains(gate)));
    }
}
