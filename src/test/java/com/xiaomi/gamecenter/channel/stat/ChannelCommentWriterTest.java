/*
 * Tests ChannelCommentWriter on bad input and on its helpers. The zip helper builds an archive
 * holding only a manifest, which has no channel comment. The first case expects exceptions for a
 * missing file, an empty channel, a directory, null, and a ZIP without a channel, with the path in
 * the message where one is given. The second checks hex parsing and which archives pass the
 * jar-entry check.
 */
package com.xiaomi.gamecenter.channel.stat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ChannelCommentWriterTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File zip(String name) throws Exception {
        File file = dir.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            out.write("Manifest-Version: 1.0\n".getBytes("UTF-8"));
            out.closeEntry();
        }
        return file;
    }

    @Test
    public void refusesAMissingFileAnEmptyChannelAndAZipWithoutChannel() throws Exception {
        File missing = new File(dir.getRoot(), "missing.apk");
        File apk = zip("game.apk");
        // The error message must name the missing file's path.
        Exception write = assertThrows(Exception.class, () -> ChannelCommentWriter.writeComment(missing, "ch1"));
        assertTrue(write.getMessage().contains(missing.getPath()));
        // An empty channel string is refused even for a readable archive.
        assertThrows(Exception.class, () -> ChannelCommentWriter.writeComment(apk, ""));
        Exception remove = assertThrows(Exception.class, () -> ChannelCommentWriter.removeComment(dir.getRoot()));
        assertTrue(remove.getMessage().contains(dir.getRoot().getPath()));
        assertThrows(Exception.class, () -> ChannelCommentWriter.stripComment(null));
        // A ZIP with no channel comment makes reading throw rather than return empty.
        assertThrows(Exception.class, () -> ChannelCommentWriter.readComment(apk));
        // Digesting a missing file returns null instead of throwing.
        assertNull(ApkDigester.digestFile(missing.getPath(), "SHA-256"));
    }

    @Test
    public void parsesHexKeysAndChecksTheJarEntries() throws Exception {
        // Each pair of hex digits is one byte, in either case: "ff" gives -1 and "7F" gives 127.
        assertArrayEquals(new byte[] {0, -1, 127, 16}, ChannelCommentWriter.hexToBytes("00ff7F10"));
        // An odd number of digits gives null.
        assertNull(ChannelCommentWriter.hexToBytes("abc"));
        File text = dir.newFile("notes.txt");
        Files.write(text.toPath(), "not a zip".getBytes("UTF-8"));
        // the looked-up entry and pattern are hidden names: the same decoder calls
        File signed = dir.newFile("signed.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(signed))) {
            out.putNextEntry(new ZipEntry(StringDecoder2.instance(new byte[] {}, 45)));
            // Each putNextEntry closes the previous entry, so both entries are stored empty and
            // only their names matter.
            out.putNextEntry(new ZipEntry(StringDecoder.timer(new byte[] {}, 131)));
        }
        assertTrue(ChannelCommentWriter.hasValidJarEntries(signed));
        // A manifest-only archive doesn't have the entries the check looks for.
        assertFalse(ChannelCommentWriter.hasValidJarEntries(zip("other.apk")));
        // A file that is not a ZIP fails the check without an exception.
        assertFalse(ChannelCommentWriter.hasValidJarEntries(text));
    }
}
