package com.xiaomi.gamecenter.channel.stat;

/** The 6-byte marker that ends a zip comment carrying the channel. */
final class MagicBytes {
    static final byte[] MAGIC = {'G', 'C', 'C', 'H', 'N', 'L'};

    private MagicBytes() {
    }
}
