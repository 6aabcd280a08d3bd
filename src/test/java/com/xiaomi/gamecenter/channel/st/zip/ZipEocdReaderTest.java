/*
 * Checks how ZipEocdReader finds and reads a ZIP end-of-central-directory record. The zip helper
 * writes entries whose content is their own name, with an optional archive comment. The record is
 * 22 bytes plus the comment and ends the file, which fixes the offsets the test expects. Files
 * that are not ZIPs, or are too short, give null from findEndRecord. A hand-built 42-byte file
 * checks that a ZIP64 locator sitting just before the record is found.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.stat.EocdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipEocdReaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static File zip(File file, String comment, String... names) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
            if (comment != null) {
                // Written into the end record, which moves the record back from the end of the
                // file by the comment's length.
                out.setComment(comment);
            }
        }
        return file;
    }

    @Test
    public void readsTheEndRecordOfZipsWithAndWithoutComment() throws Exception {
        File plain = zip(dir.newFile("a.zip"), null, "classes.dex", "res/a.xml");
        File commented = zip(dir.newFile("b.zip"), "channel comment", "a", "b", "c");
        for (File file : new File[] {plain, commented}) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                EocdInfo eocd = ZipEocdReader.findEndRecord(raf);
                // "channel comment" is 15 one-byte UTF-8 characters.
                int commentLength = file == plain ? 0 : 15;
                // For example, with the 15-byte comment the record starts 22 + 15 = 37 bytes
                // before the end of the file.
                long eocdOffset = file.length() - 22 - commentLength;
                assertEquals(eocdOffset, eocd.second().longValue());
                // Bytes 20–21 of the record hold the comment length as an unsigned little-endian
                // short.
                assertEquals(commentLength, ZipEocdReader.readUnsignedShort(eocd.first(), 20));
                long cdOffset = ZipEocdReader.getCentralDirectoryOffset(eocd.first());
                // Nothing lies between the central directory and the end record, so its offset
                // plus its size equals the record's offset.
                assertEquals(eocdOffset, cdOffset + ZipEocdReader.getCentralDirectorySize(eocd.first()));
                raf.seek(cdOffset);
                // readInt is big-endian, so the central directory header's signature reads as
                // 0x504b0102.
                assertEquals(0x504b0102, raf.readInt());
                assertFalse(ZipEocdReader.hasZip64Locator(raf, eocdOffset));
                // Writes into the record buffer held in EocdInfo; the test reads it back from
                // there, not from the file.
                ZipEocdReader.setCentralDirectoryOffset(eocd.first(), 1234);
                assertEquals(1234, ZipEocdReader.getCentralDirectoryOffset(eocd.first()));
            }
        }
    }

    @Test
    public void findsNoEndRecordInAFileThatIsNotAZip() throws Exception {
        File text = dir.newFile("notes.txt");
        Files.write(text.toPath(), "this is not a zip file, only some text".getBytes("UTF-8"));
        File tiny = dir.newFile("tiny");
        // Has the end-record signature but only 4 of its 22 bytes, so it is still refused.
        Files.write(tiny.toPath(), new byte[] {'P', 'K', 5, 6});
        try (RandomAccessFile raf = new RandomAccessFile(text, "r");
             RandomAccessFile small = new RandomAccessFile(tiny, "r")) {
            assertNull(ZipEocdReader.findEndRecord(raf));
            assertNull(ZipEocdReader.findEndRecord(small));
            // This lookup throws a ZipException where findEndRecord returns null.
            assertThrows(ZipException.class, () -> ByteBufferSlices.findEocd(raf));
        }
    }

    @Test
    public void seesAZip64LocatorBeforeTheEndRecord() throws Exception {
        // 42 bytes: the ZIP64 locator signature at 0, the end record at 20, and 42 − 20 = 22 bytes
        // for a record with no comment.
        ByteBuffer bytes = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putInt(0x07064b50).position(20);
        bytes.putInt(0x06054b50);
        File file = dir.newFile("zip64.zip");
        Files.write(file.toPath(), bytes.array());
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            EocdInfo eocd = ZipEocdReader.findEndRecord(raf);
            assertEquals(20L, eocd.second().longValue());
            // The locator is 20 bytes long, so it starts exactly 20 bytes before the record, at
            // offset 0.
            assertTrue(ZipEocdReader.hasZip64Locator(raf, 20));
        }
    }
}
