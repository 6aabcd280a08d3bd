package com.xiaomi.gamecenter.sdk;

/** Stand-in (game-center SDK): told the end of a pay, 0 when paid. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
