package com.xiaomi.gamecenter.channel.st.zip;

/** The APK's signing block or the zip records around it are malformed. */
public class SigningException extends Exception {
    public SigningException(String message) {
        super(message);
    }
}
