package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.stat.EocdInfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/** Slices of byte buffers that keep the source's byte order, and the zip end record lookup. */
public final class ByteBufferSlices {
    private ByteBufferSlices() {
    }

    public static EocdInfo findEocd(RandomAccessFile zip) throws IOException {
        return CentralDirLocator.findZipEndOfCentralDirectory(zip);
    }

    /** The bytes of {@code source} from {@code start} to {@code end} (absolute); the source is left as it was. */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("slice " + start + ".." + end + " of " + source.capacity());
        }
        int limit = source.limit();
        int position = source.position();
        try {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(end);
            ((Buffer) source).position(start);
            return source.slice().order(source.order());
        } finally {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(limit);
            ((Buffer) source).position(position);
        }
    }

    /** The next {@code size} bytes of {@code source}, which moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size " + size);
        }
        int limit = source.limit();
        int end = source.position() + size;
        if (end > limit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) source).limit(end);
        try {
            ByteBuffer result = source.slice().order(source.order());
            ((Buffer) source).position(end);
            return result;
        } finally {
            ((Buffer) source).limit(limit);
        }
    }
}
