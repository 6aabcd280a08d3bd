package app.strings;

/**
 * Stand-in for a hidden-string decoder: it decodes nothing and gives the index as the string.
 */
public final class u6b1au77d8u8070u6b1au8070u8070u7e92u8975 {
    private u6b1au77d8u8070u6b1au8070u8070u7e92u8975() {
    }

    public static String 欚矘聰欚聰聰纒襵(byte[] data, int index) {
        return StringDecoder.decode(data, index);
    }
}
