/*
 * Computes a message digest of a zip archive that holds a signing block between its entries and
 * its central directory, as that digest would be if one pair were dropped from the block.
 * digestFile finds the end-of-central-directory record, checks the central directory bounds, reads
 * the block through its 24-byte footer and splits it into id/value pairs with decodePairs. When
 * the pair with id 1296648281 is present it is removed and encodePairs rebuilds the block. The
 * file is then streamed through the digest with the rebuilt block and a reduced central directory
 * offset put in place of the original bytes, and the digest is returned as hex.
 */
package com.xiaomi.gamecenter.channel.stat;

import com.xiaomi.gamecenter.channel.st.st.HexEncoder;
import com.xiaomi.gamecenter.channel.st.zip.ByteBufferSlices;
import com.xiaomi.gamecenter.channel.st.zip.CentralDirLocator;
import com.xiaomi.gamecenter.channel.st.zip.SigningException;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ApkDigester {

    private final ByteBuffer header;

    private final long blockSize;

    private final long offset;

    private final long length;

    private final ByteBuffer trailer;

    /**
     * Stores the five arguments as given, with no checks; digestFile and the helpers below are
     * static and do not read these fields.
     */
    public ApkDigester(ByteBuffer header, long blockSize,
                       long offset, long length, ByteBuffer trailer) {
        this.header = header;
        this.blockSize = blockSize;
        this.offset = offset;
        this.length = length;
        this.trailer = trailer;
    }



    /**
     * Returns null when the path does not exist or the block has no pair with id 1296648281, and
     * throws SigningException for any structural mismatch. algorithm is passed to
     * MessageDigest.getInstance, so an unknown name raises NoSuchAlgorithmException.
     */
    public static String digestFile(String aFilePath, String algorithm)
            throws SigningException, IOException, NoSuchAlgorithmException {
        File file = new File(aFilePath);
        if (!file.exists()) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 75))) {
            // The returned pair holds the EOCD record bytes (first) and its file offset (second);
            // both are reused later for the offset rewrite.
            EocdInfo eocdInfo = CentralDirLocator.findZipEndOfCentralDirectory(apk);
            ByteBuffer eocd = eocdInfo.getFirst();
            long eocdOffset = eocdInfo.getSecond();
            if (ZipEocdReader.hasZip64Locator(apk, eocdOffset)) {
                throw new SigningException(StringDecoder2.decode(new byte[]{}, 36));
            } else {
                long cdStartOffset = ZipEocdReader.getCentralDirectoryOffset(eocd);
                // The central directory must end exactly where the EOCD record starts, so its
                // start cannot lie past that offset and start plus size must equal it.
                if (cdStartOffset > eocdOffset) {
                    throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[]{}, 59)).append(cdStartOffset).append
                            (StringDecoder.decode(new byte[]{}, 4)).append(eocdOffset).toString());
                } else if (ZipEocdReader.getCentralDirectorySize(eocd) + cdStartOffset != eocdOffset) {
                    throw new SigningException(StringDecoder.decode(new byte[]{}, 96));
                } else if (cdStartOffset < 32L) {
                    throw new SigningException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 132)).append(cdStartOffset).toString());
                } else {
                    ByteBuffer footer = ByteBuffer.allocate(24);
                    footer.order(ByteOrder.LITTLE_ENDIAN);
                    apk.seek(cdStartOffset - footer.capacity());
                    apk.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
                    // The footer is three little-endian longs: the block size at 0, then two fixed
                    // values at 8 and 16 that must both match the constants written by
                    // encodePairs.
                    if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                        long blockSizeBeforeFooter = footer.getLong(0);
                        // The upper bound keeps size plus the leading 8-byte field within int
                        // range. Example: a footer size of 4088 gives a 4096-byte block starting
                        // at cdStartOffset - 4096.
                        if (blockSizeBeforeFooter >= (long) footer.capacity() && blockSizeBeforeFooter <= 2147483639L) {
                            int totalSizeOfblock = (int) (blockSizeBeforeFooter + 8L);
                            long offsetOfblock = cdStartOffset - (long) totalSizeOfblock;
                            if (offsetOfblock < 0L) {
                                throw new SigningException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 44)).append(offsetOfblock).toString());
                            } else {
                                ByteBuffer signingBlockBuffer = ByteBuffer.allocate(totalSizeOfblock);
                                signingBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                apk.seek(offsetOfblock);
                                apk.readFully(signingBlockBuffer.array(), signingBlockBuffer.arrayOffset(), signingBlockBuffer.capacity());
                                long total = signingBlockBuffer.getLong(0);
                                // The size stored at the start of the block must equal the one in
                                // its footer, otherwise the two copies disagree and the block is
                                // rejected.
                                if (total != blockSizeBeforeFooter) {
                                    throw new SigningException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 77)).append(total).append
                                            (StringDecoder.decode(new byte[]{}, 67)).append(blockSizeBeforeFooter).toString());
                                } else {
                                    EocdInfo signingBlock = EocdInfo.of(signingBlockBuffer, Long.valueOf(offsetOfblock));
                                    EocdInfo centralDirectory = EocdInfo.of(readRange(apk, cdStartOffset, (int) (eocdOffset - cdStartOffset)), Long.valueOf(cdStartOffset));
                                    // Everything from file start up to the block; its length is
                                    // later used as the block's start offset.
                                    EocdInfo beforeSigningBlock = EocdInfo.of(readRange(apk, 0L, (int) signingBlock.getSecond().longValue()), Long.valueOf(0L));
                                    // Only a holder for the four regions, so the streaming loop
                                    // can read offsets and lengths back from one place.
                                    ChannelCommentWriter channelCommentWriter = new ChannelCommentWriter();
                                    channelCommentWriter.beforeSigningBlock = beforeSigningBlock;
                                    channelCommentWriter.signingBlock = signingBlock;
                                    channelCommentWriter.centralDirectory = centralDirectory;
                                    channelCommentWriter.eocd = eocdInfo;
                                    Map map = decodePairs(signingBlock.getFirst());
                                    // The id -262969152 must be present or the block is rejected;
                                    // a missing 1296648281 is not an error and just yields null.
                                    if (!map.containsKey(-262969152)) {
                                        throw new SigningException(StringDecoder.decode(new byte[]{}, 79));
                                    } else if (!map.containsKey(1296648281)) {
                                        return null;
                                    } else {
                                        map.remove(Integer.valueOf(1296648281));
                                        // Re-encoding keeps the remaining pairs in their original
                                        // order because decodePairs returns a LinkedHashMap.
                                        ByteBuffer newSignDigester = encodePairs(map);
                                        byte newSignDigesterBA[] = newSignDigester.array();
                                        int startOffsetBeforeSign = channelCommentWriter.beforeSigningBlock.getFirst().remaining();
                                        long signingBlockSize = channelCommentWriter.signingBlock.getFirst().remaining();
                                        long cdOffset = channelCommentWriter.centralDirectory.getSecond();
                                        // position of the central directory offset field inside the EOCD record
                                        int cdOffsetFieldPosition = 16 + (int) channelCommentWriter.eocd.getSecond().longValue();
                                        // A second handle on the same path does the streaming; it
                                        // is closed explicitly after the loop.
                                        RandomAccessFile in = new RandomAccessFile(aFilePath, StringDecoder2.decode(new byte[]{}, 242));
                                        byte[] buffer = new byte[8192];
                                        long length = in.length();
                                        int fileOffset = 0;
                                        long bytesRead = 0;
                                        boolean cdOffsetDigested = false;
                                        boolean atCdOffsetField = false;
                                        boolean atSigningBlock = false;
                                        boolean signingBlockDigested = false;
                                        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                                        // The loop copies the file in chunks of at most 8192
                                        // bytes, but cuts a chunk short so that it ends exactly at
                                        // the block start and, later, exactly at the offset field;
                                        // the next pass then injects the replacement bytes.
                                        while (fileOffset < length) {
                                            if (atSigningBlock && signingBlockDigested == false) {
                                                // digest the rebuilt signing block in place of the original one
                                                messageDigest.update(newSignDigesterBA);
                                                // Seeking to the central directory start skips the
                                                // original block, and fileOffset jumps by its full
                                                // size so later positions stay in original file
                                                // coordinates.
                                                in.seek(cdOffset);
                                                fileOffset += signingBlockSize;
                                                signingBlockDigested = true;
                                            }
                                            if (atCdOffsetField && cdOffsetDigested == false) {
                                                // digest the central directory offset adjusted to the rebuilt block size
                                                int adjustedCdOffset = (int) (channelCommentWriter.centralDirectory.getSecond() - (signingBlockSize - newSignDigester.remaining()));
                                                // Written as four little-endian bytes, matching the
                                                // 32-bit offset field it replaces; the original four
                                                // bytes are skipped.
                                                byte content[] = new byte[]{ (byte) (adjustedCdOffset),
                                                        (byte) ((adjustedCdOffset) >> 8),
                                                        (byte) ((adjustedCdOffset) >> 16),
                                                        (byte) ((adjustedCdOffset) >>> 24)};
                                                messageDigest.update(content);
                                                in.skipBytes(4);
                                                fileOffset += 4;
                                                cdOffsetDigested = true;
                                            }
                                            int byteRead;
                                            // Each of these branches fires at most once. Example:
                                            // with the block at 20000, reads of 8192 and 8192
                                            // bring fileOffset to 16384, then 16384 + 8192 > 20000
                                            // so only 3616 bytes are read.
                                            if (atSigningBlock == false && fileOffset + 8192 > startOffsetBeforeSign) {
                                                bytesRead = startOffsetBeforeSign - fileOffset;
                                                atSigningBlock = true;
                                            } else if (atCdOffsetField == false && fileOffset + 8192 > cdOffsetFieldPosition) {
                                                bytesRead = cdOffsetFieldPosition - fileOffset;
                                                atCdOffsetField = true;
                                            } else {
                                                // Ordinary chunk: 8192 bytes or whatever remains
                                                // before the end of the file.
                                                byteRead = ((length - fileOffset) > 8192) ? (8192) : ((int) (length - fileOffset));
                                                bytesRead = byteRead;
                                            }
                                            byteRead = in.read(buffer, 0, (int) bytesRead);
                                            // End of stream stops the loop even if fileOffset has
                                            // not reached length.
                                            if (byteRead == -1) {
                                                break;
                                            }
                                            fileOffset += byteRead;
                                            messageDigest.update(buffer, 0, byteRead);
                                        }
                                        in.close();
                                        return HexEncoder.encode(messageDigest.digest());
                                    }
                                }
                            }
                        } else {
                            throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[]{}, 144)).append
                                    (blockSizeBeforeFooter).toString());
                        }
                    } else {
                        throw new SigningException(StringDecoder2.decode(new byte[]{}, 212));
                    }
                }
            }
        }
    }

    /**
     * Reads exactly length bytes from offset into a new little-endian buffer; readFully throws if
     * the file ends first.
     */
    private static ByteBuffer readRange(RandomAccessFile file, long offset, int length)throws IOException {
        ByteBuffer result = ByteBuffer.allocate(length);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Lays out the block as leading size, then per pair an 8-byte length (value size + 4), a
     * 4-byte id and the value, then the size again and two fixed longs. An empty or null map
     * throws.
     */
    private static ByteBuffer encodePairs(Map pairs) {
        if (pairs != null && !pairs.isEmpty()) {
            // 24 covers the trailing size and the two fixed longs; each pair adds 12 for its
            // length and id fields. Example: one 10-byte value gives 24 + 22 = 46, and the buffer
            // is 8 + 46 = 54 bytes.
            long resultSize = 24L;
            Iterator si = pairs.entrySet().iterator();

            while (si.hasNext()) {
                Map.Entry pair = (Map.Entry) si.next();
                ByteBuffer value = (ByteBuffer) pair.getValue();
                resultSize += (long) (value.remaining() + 12);
            }

            ByteBuffer result = ByteBuffer.allocate((int) (8L + resultSize));
            result.order(ByteOrder.LITTLE_ENDIAN);
            result.putLong(resultSize);
            si = pairs.entrySet().iterator();

            while (si.hasNext()) {
                Map.Entry pair = (Map.Entry) si.next();
                ByteBuffer value = (ByteBuffer) pair.getValue();
                result.putLong((long) (4 + value.remaining()));
                result.putInt(((Integer) pair.getKey()).intValue());
                // Copies only the value's remaining bytes, from its current position, without
                // moving that position.
                result.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
            }

            result.putLong(resultSize);
            result.putLong(2334950737559900225L);
            result.putLong(3617552046287187010L);
            // Any leftover space would mean the size computation and the writes disagree, so the
            // buffer must be exactly full.
            if (result.remaining() > 0) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 152));
            } else {
                ((Buffer) result).flip();
                return result;
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 238));
        }
    }

    /**
     * Expects a whole block in little-endian order, including the leading size and the 24-byte
     * footer, and returns id to value pairs in file order.
     */
    private static Map decodePairs(ByteBuffer apkSignatureSchemeV2Block) throws SigningException {
        if (apkSignatureSchemeV2Block.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 116));
        } else {
            // Takes the region after the leading 8-byte size and before the 24-byte footer, so
            // only pair records are parsed.
            ByteBuffer pairs = ByteBufferSlices.sliceFromTo(apkSignatureSchemeV2Block, 8, apkSignatureSchemeV2Block.capacity() - 24);
            LinkedHashMap result = new LinkedHashMap();

            int pairIndex = 0;
            while (pairs.hasRemaining()) {
                pairIndex++;
                if (pairs.remaining() < 8) {
                    throw new SigningException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 80)).append(pairIndex).toString());
                }

                long lengthLong = pairs.getLong();
                // A length below 4 cannot hold the id, and the upper bound keeps the int cast
                // exact; other values throw with the pair's 1-based index.
                if (lengthLong >= 4L && lengthLong <= 2147483647L) {
                    int nextEntryPos = pairs.position() + (int) lengthLong;
                    if ((int) lengthLong > pairs.remaining()) {
                        throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[]{}, 218)).append(pairIndex)
                                .append(StringDecoder.decode(new byte[]{}, 144)).append
                                        ((int) lengthLong).append(StringDecoder.decode(new byte[]{}, 129)).append(pairs.remaining()).toString());
                    }

                    int id = pairs.getInt();
                    // The value covers the length minus the 4 id bytes; a repeated id replaces the
                    // earlier value but keeps its original place in the map.
                    ByteBuffer value = ByteBufferSlices.getByteBuffer(pairs, (int) lengthLong - 4);
                    result.put(Integer.valueOf(id), value);
                    ((Buffer) pairs).position(nextEntryPos);
                } else {
                    throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[]{}, 7)).append
                            (pairIndex).append(StringDecoder2.decode(new byte[]{}, 43)).append(lengthLong).toString());
                }
            }

            // A block with no pairs at all is rejected rather than returned as an empty map.
            if (result.isEmpty()) {
                throw new SigningException(new StringBuilder(StringDecoder.decode(new byte[]{}, 242))
                        .append(pairIndex).toString());
            } else {
                return result;
            }
        }
    }

}
