package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in (game-center SDK's hot-patch system): a patch for a class; none is ever loaded. */
public interface ChangeQuickRedirect {
}
