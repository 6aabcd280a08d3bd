/*
 * Static helpers for checking, reading and writing files. writeString appends a decoded suffix and
 * encodes the text with the platform default charset before delegating to writeBytes. readFile
 * decodes the file's bytes with that same default charset. Failures come back as false or null
 * rather than as exceptions.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import app.config.remote.client.log.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.strings.SecondStringDecoder;
import app.strings.StringDecoder;

public final class FileUtils {
    public static final String TAG = StringDecoder.decode(new byte[]{}, 48);

    public static boolean fileExists(String path) {
        // A null or empty path counts as not existing, without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            return f.exists();
        }

        return false;
    }

    public static boolean writeString(String str, File f) {
        if (str == null) {
            return false;
        }

        return writeBytes((str + SecondStringDecoder.decode(new byte[]{-40}, 210)).getBytes(), f);
    }

    public static String readFile(File f) {
        if (f == null) {
            return null;
        }

        FileInputStream inputStream = null;
        String str = null;
        try {
            inputStream = new FileInputStream(f);
            // The buffer is sized from available() and filled by a single read() call; an
            // IOException leaves the result null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            str = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        return str;
    }

    /**
     * Opening the stream truncates any existing file. On any failure the partly written file is
     * deleted, and the stream is closed in every path.
     */
    public static boolean writeBytes(byte[] bytes, File f) {
        if (bytes == null) {
            return false;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(f);
            output.write(bytes);
            output.flush();

            return true;
        } catch (Exception e) {
            MLog.e(TAG, StringDecoder.decode(new byte[]{}, 101), e);

            if (f.exists()) {
                f.delete();
            }
        } finally {
            IoUtils.closeQuietly(output);
        }

        return false;
    }
}
