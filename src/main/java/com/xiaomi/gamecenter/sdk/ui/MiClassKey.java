/*
 * Exposes five public static strings, each produced once during class initialization by calling
 * one of two decoder helpers with a byte array and an integer.
 */
package com.xiaomi.gamecenter.sdk.ui;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class MiClassKey {
    public static String keyA = StringDecoder2.instance(new byte[]{
    }, 195);
    public static String keyB = StringDecoder.decode(new byte[]{
    }, 95);
    public static String keyC = StringDecoder.decode(new byte[]{
    }, 21);
    public static String keyD = StringDecoder.decode(new byte[]{
    }, 51);
    public static String keyE = StringDecoder.decode(new byte[]{
    }, 2);
}
