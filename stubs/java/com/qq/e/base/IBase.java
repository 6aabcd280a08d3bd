package com.qq.e.base;

/**
 * Stand-in for the base interface of Tencent's ad SDK (com.qq.e, not served by any registry): a
 * marker the game's main activity carries; the report pipeline times that activity's launch.
 */
public interface IBase {
}
