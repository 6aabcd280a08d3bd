package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;

/** A file is not a zip the channel tools can handle (no end record, or zip64). */
public class ZipException extends IOException {
    public ZipException(String message) {
        super(message);
    }
}
