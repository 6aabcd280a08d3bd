/*
 * Pairs a section's bytes with the file offset where they start, as CentralDirLocator returns for
 * the end-of-central-directory record. The buffer is held as given, not copied, so its position
 * and limit are shared with whoever made it.
 */
package com.xiaomi.gamecenter.channel.stat;

import java.nio.ByteBuffer;

/** A section of a zip file: its bytes and the offset in the file where they start. */
public final class EocdInfo {
    private final ByteBuffer first;
    private final Long second;

    private EocdInfo(ByteBuffer first, Long second) {
        this.first = first;
        this.second = second;
    }

    public static EocdInfo of(ByteBuffer bytes, Long offset) {
        return new EocdInfo(bytes, offset);
    }

    /**
     * Boxes the primitive offset, so an instance made here never has a null offset, unlike one
     * made through of.
     */
    public static EocdInfo create(ByteBuffer bytes, long offset) {
        return of(bytes, offset);
    }

    public ByteBuffer first() {
        return first;
    }

    public Long second() {
        return second;
    }

    public ByteBuffer getFirst() {
        return first;
    }

    public Long getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
