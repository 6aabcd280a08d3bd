package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in (game-center SDK's hot-patch system): whether a patch ran instead of the method. */
public class PatchProxyResult {
    public boolean isSupported;
}
