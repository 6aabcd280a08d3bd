package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.stat.EocdInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/** Finds the end-of-central-directory record of a zip file. */
public final class CentralDirLocator {
    private CentralDirLocator() {
    }

    /** The record and its offset in the file; a file without one is not a zip. */
    public static EocdInfo findZipEndOfCentralDirectory(RandomAccessFile zip) throws IOException {
        EocdInfo eocd = ZipEocdReader.findEndRecord(zip);
        if (eocd == null) {
            throw new ZipException("no zip end of central directory record");
        }
        return eocd;
    }
}
