package com.xiaomi.gamecenter.sdk;

/** Stand-in (game-center SDK): told the player's answer in the SDK's exit dialog. */
public interface OnExitListner {
    void onExit(int code);
}
