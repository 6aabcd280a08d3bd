/*
 * Plugs into the AppInitializer lifecycle as a hook whose two init callbacks only write a log line
 * under a decoded tag, using neither the Application nor the second context, and it reports an SDK
 * version of zero.
 */
package com.app.lifecycle;

import android.app.Application;
import android.content.Context;

import com.ah.init.AppInitializer;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.config.remote.client.log.Logger2;

public class LifecycleHook extends AppInitializer {

    /**
     * Decoded once per instance, public and not final, so any code can replace the tag later.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 107);

    @Override
    public void initSdk(Application context) {
        Logger2.log(logTag, StringDecoder2.decode(new byte[]{}, 5));
    }

    @Override
    public void initWithContext(Application context, Context daemonContext) {
        Logger2.log(logTag, StringDecoder2.decode(new byte[]{}, 68));
    }

    @Override
    public int getSdkVersion() { return 0; }
}
