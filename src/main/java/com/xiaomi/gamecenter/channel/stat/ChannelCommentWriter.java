/*
 * Embeds an encrypted text string in the comment area of a ZIP end-of-central-directory (EOCD)
 * record, and later reads it, removes it or hashes the file around it. The trailer at the very end
 * of the file is the encrypted bytes, then their count as a little-endian 16-bit value, then a
 * 6-byte magic marker. Every reader first checks the last 6 bytes for the marker, then steps back
 * 2 bytes for the length and back that many bytes more for the data. writeComment also enlarges
 * the EOCD comment-length field so the archive still accounts for the trailer. encryptComment and
 * decryptComment build their 16-byte key the same way through hexToBytes.
 */
package com.xiaomi.gamecenter.channel.stat;

import com.xiaomi.gamecenter.channel.st.zip.ByteBufferSlices;
import com.xiaomi.gamecenter.channel.st.zip.ZipEocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipException;
import com.xiaomi.gamecenter.channel.st.st.HexEncoder;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ChannelCommentWriter {
    /**
     * These four fields are only read by toString in this class; nothing here assigns them.
     */
    public EocdInfo beforeSigningBlock, signingBlock, centralDirectory, eocd;

    // Checks that the given bytes are exactly the 6-byte magic marker
    private static boolean isMagic(byte[] bytes) {
        // Any array whose length is not 6 fails at once, so the loop never indexes past either
        // array.
        int length = bytes.length;
        byte[] MAGIC = MagicBytes.MAGIC;
        if (length != 6)
            return false;
        for (int index = 0; index < 6; index++) {
            if (bytes[index] != MAGIC[index]) {
                return false;
            }
        }
        return true;
    }

    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] buffer = new byte[2];
        dataInput.readFully(buffer);
        // The value is signed, so a stored length of 0x8000 or more comes back negative; e.g.
        // bytes {0x20, 0x00} give 32.
        return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static void writeLittleEndianShort(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        // Only the low 16 bits of value are kept by the cast.
        order.putShort((short)value);
        dataOutput.write(order.array());
    }

    private static boolean hasMagicTrailer(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.timer(new byte[] {}, 56));
            long length = randomAccessFile.length();
            byte[] trailerBytes = new byte[6];
            // A file shorter than 6 bytes gives a negative seek position, which makes the seek
            // throw an IOException.
            randomAccessFile.seek(length - 6L);
            randomAccessFile.readFully(trailerBytes);
            boolean isMagic = isMagic(trailerBytes);
            // The file is closed on the success path here and on the failure path in the catch, so
            // the handle is released either way.
            randomAccessFile.close();
            return isMagic;
        } catch (Throwable error) {
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw error;
        }
    }

    public static String readComment(File file) throws Exception {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.timer(new byte[] {}, 37));
            long length = randomAccessFile.length();
            byte[] trailerBytes = new byte[6];
            long magicOffset = length - 6L;
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailerBytes);
            if (!isMagic(trailerBytes)) {
                throw new Exception(StringDecoder2.instance(new byte[] {}, 114));
            }
            // The 2-byte encrypted length sits directly before the 6-byte marker, i.e. 8 bytes
            // from the end.
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short encryptedLength = readLittleEndianShort(randomAccessFile);
            // A zero length, or a negative one read from a stored value above 32767, skips
            // decryption and reaches the exception below.
            if (encryptedLength > 0) {
                // Example: in a 1000-byte file with a stored length of 32, the data starts at 992
                // - 32 = 960.
                randomAccessFile.seek(lengthOffset - ((long)encryptedLength));
                byte[] encrypted = new byte[encryptedLength];
                randomAccessFile.readFully(encrypted);
                String str = new String(
                        decryptComment(encrypted),
                        StringDecoder.timer(new byte[] {}, 155));
                randomAccessFile.close();
                return str;
            }
            throw new Exception(StringDecoder.timer(new byte[] {}, 245));
        } catch (Throwable error) {
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw error;
        }
    }

    public static boolean removeComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder.timer(new byte[] {},
                    103)).append(file).toString());
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file,
                    StringDecoder2.instance(new byte[] {}, 199));
            long length = randomAccessFile.length();
            byte[] trailerBytes = new byte[6];
            long magicOffset = length - 6L;
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailerBytes);
            if (!isMagic(trailerBytes)) {
                throw new Exception(
                        StringDecoder.timer(new byte[] {}, 0));
            }
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short encryptedLength = readLittleEndianShort(randomAccessFile);
            if (encryptedLength > 0) {
                // This lands on the 2 bytes just before the encrypted data. When the trailer was
                // written into an archive with no earlier comment, those bytes are the EOCD
                // comment-length field, and writing 0 restores it.
                randomAccessFile.seek((lengthOffset - ((long)encryptedLength)) - 2);
                writeLittleEndianShort(0, randomAccessFile);
                // Cuts off the data, the 2-byte length and the 6-byte marker; e.g. 1000 bytes with
                // length 32 become 960.
                randomAccessFile.setLength(file.length() - ((long)(encryptedLength + 6 + 2)));
                randomAccessFile.close();
                return true;
            }
            throw new Exception(StringDecoder2.instance(new byte[] {}, 215));
        } catch (Throwable error) {
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw error;
        }
    }

    public static boolean stripComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(new StringBuilder(StringDecoder2.instance(new byte[] {},
                    226)).append(file).toString());
        }
        // The trailer is fully read and decrypted before anything is written, so a missing marker,
        // bad length or failed decryption throws and leaves the file unchanged.
        readComment(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file,
                    StringDecoder.timer(new byte[] {}, 79));
            long length = randomAccessFile.length();
            byte[] trailerBytes = new byte[6];
            long magicOffset = length - 6L;
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailerBytes);
            if (!isMagic(trailerBytes)) {
                throw new Exception(
                        StringDecoder2.instance(new byte[] {}, 224));
            }
            long lengthOffset = magicOffset - 2;
            randomAccessFile.seek(lengthOffset);
            short encryptedLength = readLittleEndianShort(randomAccessFile);
            if (encryptedLength > 0) {
                randomAccessFile.seek((lengthOffset - ((long)encryptedLength)) - 2);
                writeLittleEndianShort(0, randomAccessFile);
                randomAccessFile.setLength(file.length() - ((long)(encryptedLength + 6 + 2)));
                randomAccessFile.close();
                return true;
            }
            throw new Exception(
                    StringDecoder2.instance(new byte[] {}, 47));
        } catch (Throwable error) {
            if (randomAccessFile != null)
                randomAccessFile.close();
            throw error;
        }
    }

    // Appends the encrypted comment, its length and the magic marker to the ZIP comment area
    public static void writeComment(File file, String str) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || str == null || str.isEmpty()) {
            throw new Exception(new StringBuilder(StringDecoder.timer(new byte[] {},
                    140)).append(file)
                    .append(StringDecoder.timer(new byte[] {}, 43)).append(str)
                    .toString());
        }
        // Encrypting first means a key or cipher failure throws before the file is opened for
        // writing.
        byte[] encryptComment = encryptComment(str);
        EocdInfo findEocd;
        if (file == null || !file.exists() || !file.isFile()) {
            findEocd = null;
        } else {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file,
                    StringDecoder.timer(new byte[] {}, 63))) {
                // first() is used as the EOCD record buffer and second() as its file offset.
                findEocd = ByteBufferSlices.findEocd(randomAccessFile);
                // Archives with a ZIP64 locator are rejected; try-with-resources still closes the
                // file.
                if (ZipEocdReader.hasZip64Locator(randomAccessFile, findEocd.second())) {
                    throw new ZipException(
                            StringDecoder2.instance(new byte[] {}, 132));
                }
            }
        }
        // A remaining size of exactly 22 means the EOCD has no comment, so its comment-length
        // field is the file's last 2 bytes.
        if (findEocd.first().remaining() == 22) {
            RandomAccessFile randomAccessFile2 = new RandomAccessFile(file,
                    StringDecoder.timer(new byte[] {}, 149));
            randomAccessFile2.seek(file.length() - 2);
            // The new comment length covers data, length and marker; e.g. 32 encrypted bytes give
            // 32 + 2 + 6 = 40.
            writeLittleEndianShort((encryptComment.length + 2 + 6), randomAccessFile2);
            randomAccessFile2.write(encryptComment);
            writeLittleEndianShort(encryptComment.length, randomAccessFile2);
            randomAccessFile2.write(MagicBytes.MAGIC);
            randomAccessFile2.close();
            return;
        }
        // An archive that already ends in the marker is left untouched, so a second call does not
        // stack another trailer.
        if (hasMagicTrailer(file)) {
            return;
        }
        // Offset 20 in the EOCD record is its comment-length field, which holds the size of the
        // existing comment.
        int commentLength = ZipEocdReader.readUnsignedShort(findEocd.first(), 20);
        // Example: an existing 10-byte comment and 32 encrypted bytes give 44 here, and the field
        // becomes 44 + 6 = 50.
        int length = encryptComment.length + commentLength + 2;
        RandomAccessFile randomAccessFile3 = new RandomAccessFile(file,
                StringDecoder.timer(new byte[] {}, 129));
        randomAccessFile3.seek(((findEocd.second() + 22) - 2L));
        writeLittleEndianShort(length + 6, randomAccessFile3);
        // The new trailer is written right after the existing comment, at EOCD offset + 22 + old
        // comment length.
        randomAccessFile3.seek((findEocd.second() + 22) + ((long)commentLength));
        randomAccessFile3.write(encryptComment);
        writeLittleEndianShort(encryptComment.length, randomAccessFile3);
        randomAccessFile3.write(MagicBytes.MAGIC);
        randomAccessFile3.close();
    }

    public static byte[] encryptComment(String str) throws Exception {
        try {
            byte[] hexToBytes = hexToBytes(StringDecoder2.instance(new byte[] {},
                    185));
            // hexToBytes returns null for an odd-length string, which is treated as an unusable
            // key.
            if (hexToBytes == null) {
                System.out.print(
                        StringDecoder.timer(new byte[] {}, 41));
                throw new Exception(StringDecoder.timer(new byte[] {}, 121));
            }
            // Only a 16-byte key is accepted; any other size throws.
            if (hexToBytes.length == 16) {
                Cipher instance = Cipher.getInstance(
                        StringDecoder2.instance(new byte[] {}, 164));
                instance.init(Cipher.ENCRYPT_MODE,
                        new SecretKeySpec(hexToBytes, StringDecoder.timer(new byte[] {}, 112)));
                return instance.doFinal(str.getBytes(
                        StringDecoder2.instance(new byte[] {}, 224)));
            }
            throw new Exception(
                    StringDecoder2.instance(new byte[] {}, 25));
        } catch (Exception cause) {
            System.out.println(StringDecoder.timer(new byte[] {}, 203));
            throw new Exception(StringDecoder.timer(new byte[] {}, 152), cause);
        }
    }

    public static byte[] decryptComment(byte[] encrypted) throws Exception {
        try {
            byte[] hexToBytes = hexToBytes(StringDecoder.timer(new byte[] {}, 183));
            if (hexToBytes == null) {
                System.out.print(StringDecoder2.instance(new byte[] {}, 115));
                throw new Exception(StringDecoder.timer(new byte[] {}, 120));
            }
            // decryptComment uses the same 16-byte key check as encryptComment, so text written by
            // one can only be read back if both build the same key.
            if (hexToBytes.length == 16) {
                Cipher instance = Cipher.getInstance(StringDecoder.timer(new byte[] {}, 246));
                instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes,
                        StringDecoder2.instance(new byte[] {}, 153)));
                return instance.doFinal(encrypted);
            }
            throw new Exception(
                    StringDecoder.timer(new byte[] {}, 247));
        } catch (Exception cause) {
            System.out.println(StringDecoder.timer(new byte[] {}, 152));
            throw new Exception(StringDecoder.timer(new byte[] {}, 134), cause);
        }
    }

    // Reports whether both looked-up entries are present
    public static boolean hasValidJarEntries(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            JarEntry jarEntry = jarFile.getJarEntry(
                    StringDecoder2.instance(new byte[] {}, 45));
            // The scan stops at the first entry whose name matches the pattern, then fetches that
            // entry again by its name.
            Enumeration<JarEntry> entries = jarFile.entries();
            JarEntry matchedEntry;
            while (true) {
                if (!entries.hasMoreElements()) {
                    matchedEntry = null;
                    break;
                }
                JarEntry nextElement = entries.nextElement();
                if (nextElement
                        .getName().matches(StringDecoder.timer(new byte[] {}, 131))) {
                    matchedEntry = jarFile.getJarEntry(nextElement.getName());
                    break;
                }
            }
            // True only when both the directly named entry and a pattern-matching entry exist.
            if (jarEntry != null && matchedEntry != null) {
                return true;
            }
            return false;
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static String computeFileDigest(String fileName, String algorithm) throws IOException, NoSuchAlgorithmException {
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(fileName, StringDecoder2.instance(new byte[] {},
                127))) {
            long length = randomAccessFile.length();
            byte[] trailerBytes = new byte[6];
            long magicOffset = length - 6L;
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(trailerBytes);
            if (isMagic(trailerBytes)) {
                randomAccessFile.seek(magicOffset - 2);
                short encryptedLength = readLittleEndianShort(randomAccessFile);
                // Without a marker and a positive length, no digest is computed and null is
                // returned.
                if (encryptedLength > 0) {
                    randomAccessFile.seek(0L);
                    MessageDigest instance = MessageDigest.getInstance(algorithm);
                    byte[] buffer = new byte[8192];
                    // Excludes the 8-byte trailer, the encrypted data and the 2 bytes before them;
                    // e.g. 1000 bytes with length 32 give 1000 - 42 = 958 bytes hashed.
                    long contentLength = randomAccessFile.length() - ((long)(encryptedLength + 6 + 4));
                    long position = 0;
                    while (position < contentLength) {
                        long chunkSize = contentLength - position;
                        if (chunkSize > 8192) {
                            chunkSize = 8192;
                        }
                        // At most 8192 bytes are read per pass, so the cast to int cannot
                        // overflow.
                        int read = randomAccessFile.read(buffer, 0, (int)chunkSize);
                        if (read == -1) {
                            break;
                        }
                        position += (long)read;
                        instance.update(buffer, 0, read);
                    }
                    // The two zero bytes stand in for the skipped length field, so the digest
                    // matches the file as it was before writeComment added the trailer to a
                    // comment-less archive.
                    instance.update((byte)0);
                    instance.update((byte)0);
                    return HexEncoder.encode(instance.digest());
                }
            }
            return null;
        }
    }

    public static byte[] hexToBytes(String str) {
        int length = str.length();
        // Odd-length input returns null rather than throwing; characters that are not hex still
        // throw NumberFormatException from Integer.parseInt.
        if (length % 2 == 1) {
            return null;
        }
        int byteCount = length / 2;
        byte[] bytes = new byte[byteCount];
        for (int index = 0; index != byteCount; index++) {
            int charIndex = index << 1;
            // Each pair of characters becomes one byte; e.g. "0aff" gives {10, -1}.
            bytes[index] = (byte)Integer.parseInt(str.substring(charIndex, charIndex + 2), 16);
        }
        return bytes;
    }

    @Override
    public String toString() {
        // The four fields are joined with a label string before each one; a null field is appended
        // as "null".
        return new StringBuilder(StringDecoder.timer(new byte[] {}, 152)).append(beforeSigningBlock)
                .append(StringDecoder2.instance(new byte[] {}, 152))
                .append(signingBlock)
                .append(StringDecoder.timer(new byte[] {}, 58))
                .append(centralDirectory)
                .append(StringDecoder.timer(new byte[] {}, 66))
                .append(eocd).toString();
    }
}
