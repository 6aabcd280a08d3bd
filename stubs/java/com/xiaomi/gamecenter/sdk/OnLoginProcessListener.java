package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Stand-in (game-center SDK): told the end of a sign-in, with 0 and the account on success. */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo info);
}
