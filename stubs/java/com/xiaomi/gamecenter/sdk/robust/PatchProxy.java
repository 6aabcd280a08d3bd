package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the game-center SDK's hot-patch entry: no patch is ever loaded, so every method
 * runs its own body.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
            boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
