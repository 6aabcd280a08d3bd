/*
 * Checks TimeFormatter.format on three second counts and NameValue.toString. Each expected string
 * is built from decoded separators rather than written as a literal.
 */
package app.cache.app.service.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.cache.app.service.model.NameValue;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class TimeFormatterTest {

    /**
     * Joins hours, minutes and seconds with three decoded separators, so the expected text follows
     * whatever those pieces decode to.
     */
    private static String hms(int h, int m, int s) {
        return h + StringDecoder2.decode(new byte[]{}, 160) + m + StringDecoder.decode(new byte[]{}, 220)
                + s + StringDecoder.decode(new byte[]{}, 191);
    }

    @Test
    public void formatsSecondsAsHoursMinutesSeconds() {
        // 125 s is 0 h 2 min 5 s; 3605 s is 1 h 0 min 5 s; 7261 s is 2 h 1 min 1 s (7200 + 60 +
        // 1).
        assertEquals(hms(0, 2, 5), TimeFormatter.format(125));
        assertEquals(hms(1, 0, 5), TimeFormatter.format(3605));
        assertEquals(hms(2, 1, 1), TimeFormatter.format(7261));

        NameValue pair = new NameValue();
        pair.setName("level");
        pair.setValue("7");
        assertEquals(StringDecoder2.decode(new byte[]{}, 80) + "level'" + StringDecoder2.decode(new byte[]{}, 144)
                + "7'}", pair.toString());
    }
}
