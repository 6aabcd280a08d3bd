/*
 * Splits a number of seconds into hours, minutes and seconds, and joins the three with decoded
 * separator text.
 */
package app.cache.app.service.task;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TimeFormatter {

    public static String format(int second) {
        int minute = 0;
        int hours = 0;
        // For 3725 this gives 125, and the else branch then yields hours 1, minutes 2 and seconds
        // 5.
        int remainingSecond = second % 3600;
        if (second < 3600) {
            minute = second / 60;
            hours = 0;
            remainingSecond = (second % 60);
            if (remainingSecond == 0) {
                remainingSecond = 0;
            }
        } else {
            hours = second / 3600;
            if (remainingSecond != 0) {
                // A remainder under 60 skips this step, so minutes stay 0 and the remainder itself
                // is the seconds; for example, 3630 gives 1, 0 and 30.
                if (remainingSecond >= 60) {
                    minute = remainingSecond / 60;
                    remainingSecond = (remainingSecond % 60);
                    if (remainingSecond == 0) {
                        remainingSecond = 0;
                    }
                }
            }
        }

        return hours + StringDecoder2.decode(new byte[]{},
                160) + minute + StringDecoder.decode(
                new byte[]{}, 220)
                + remainingSecond
                + StringDecoder.decode(new byte[]{}, 191);
    }
}
