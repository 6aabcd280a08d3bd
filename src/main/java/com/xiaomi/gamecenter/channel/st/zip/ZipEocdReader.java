/*
 * Locates a ZIP end-of-central-directory record at the tail of a file and reads or patches the
 * central directory fields inside it. findEndRecord first tries a window of only the last 22
 * bytes, then one wide enough for the longest possible comment. A signature match counts only when
 * its comment-length field equals the bytes after the record. The record is returned as a
 * little-endian slice with its file offset, and every field accessor rejects buffers in any other
 * byte order.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.stat.EocdInfo;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public abstract class ZipEocdReader {


    /**
     * Masks off sign extension so a stored 0xFFFF reads as 65535 rather than -1; the absolute get
     * leaves the position untouched.
     */
    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return ((buffer.getShort(offset) & 0xffff));
    }


    /**
     * The record start is the buffer's current position, so a slice made by searchEndRecord, which
     * sits at position 0, can be passed in directly.
     */
    public static long getCentralDirectoryOffset(ByteBuffer buffer) {
        // 中央目录偏移位于eocd起始位置+16处。
        checkLittleEndian(buffer);
        return readUnsignedInt(buffer, buffer.position() + 16);
    }

    public static EocdInfo findEndRecord(RandomAccessFile raf) throws
            IOException {
        if (raf.length() < 22) {
            return null; // Too short to be a valid ZIP file
        }

        // 尝试的时候没有注释。
        EocdInfo info = searchEndRecord(raf, 0);
        if (info != null) {
            return info;
        }

        // The wide retry reads up to 65,557 bytes, so it runs only when no commentless record sits
        // at the very end.
        return searchEndRecord(raf, 65535);
    }

    private static EocdInfo searchEndRecord(RandomAccessFile raf, int
            maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > 65535)) {
            throw new IllegalArgumentException(StringDecoder2.instance(new byte[]{}, 90) + maxCommentSize);
        }
        long fileSize = raf.length();
        if (fileSize < 22) {
            // 需要22个。
            return null;
        }

        // Caps the window at the file size: a 100-byte file with a 65535 limit reads 78 + 22 = 100
        // bytes, starting at offset 0.
        int readSize = (int) Math.min(maxCommentSize, fileSize - 22);
        ByteBuffer buffer = ByteBuffer.allocate(22 + readSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long windowStart = fileSize - buffer.capacity();
        raf.seek(windowStart);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdOffset = findEndRecordOffset(buffer);
        if (eocdOffset == -1) {
            return null; // End record not found in the EOCD
        }
        ((Buffer) buffer).position(eocdOffset);
        // slice() starts at the found record but resets byte order to big-endian, so little-endian
        // must be set again before parsing.
        ByteBuffer eocd = buffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        // Adding the window start turns the buffer-relative offset into an absolute file offset.
        return EocdInfo.create(eocd, windowStart + eocdOffset);
    }

    public static void setCentralDirectoryOffset(
            ByteBuffer eocd, long centralDirectoryOffset) {
        checkLittleEndian(eocd);
        // the UINT32 at [start_of_the_EoCD]+16
        int offset = eocd.position() + 16;
        // Only values that fit an unsigned 32-bit field pass; the int cast keeps the low 32 bits,
        // so 0xFFFFFFFF is stored as -1 yet reads back unchanged through readUnsignedInt.
        if ((centralDirectoryOffset < 0) || (centralDirectoryOffset > 0xffffffffL)) {
            throw new IllegalArgumentException(StringDecoder2.instance(new byte[]{}, 48)  + centralDirectoryOffset);
        }
        eocd.putInt(offset, (int) centralDirectoryOffset);
    }


    /**
     * 检测指定的zip文件是否是zip64格式
     *
     * @param raf zip文件
     * @param eocdOffset eocd在zip文件中的偏移
     * @return true:zip的格式是zip64 false:zip格式不是zip64
     * @throws IOException
     */
    public static final boolean hasZip64Locator(RandomAccessFile raf, long
            eocdOffset) throws IOException {
        long zip64locatorOff = eocdOffset - 20;
        if (zip64locatorOff < 0) {
            // 没有足够的空间来放zip64_locator
            return false;
        }
        // zip64 locator位于eocd记录之前20个字节处。
        raf.seek(zip64locatorOff);
        // zip64 EOCD locator的签名是"PK\006\007"。
        if (raf.readInt() == 1347094023) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从eocd中读取中央目录的大小
     */
    public static long getCentralDirectorySize(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        return readUnsignedInt(buffer, buffer.position() + 12);
    }


    /**
     * 从给定偏移量读取32位无符号整数。
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }


    private static int findEndRecordOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < 22) {
            return -1; // Doesn't even have enough space for the minimum record
        }
        int maxCommentSize = 65535;
        int offset = capacity - 22;
        int eocdSize = 22;
        int limit = Math.min(offset, maxCommentSize);
        // counter is the number of bytes after the 22-byte record, so candidates run from the last
        // possible start back toward the front; with capacity 30, offsets 8 down to 0 are tried,
        // and a match at 0 needs a comment length of 8.
        for (int counter = 0; counter <= limit; counter++) {
            int eocdOffset = offset - counter;
            if (buffer.getInt(eocdOffset) == 0x06054b50) {
                // Found "PK\005\006"; check if the comment length specified in
                // the record accounts for the remaining data in the buffer.
                int commentSize = readUnsignedShort(
                        buffer, eocdOffset + eocdSize - 2);
                if (commentSize == counter) {
                    return eocdOffset;
                }
            }
        }
        return -1; // End record not found
    }



    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},180));
        }
    }
}
