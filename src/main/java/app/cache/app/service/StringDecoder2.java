/*
 * Validates an identifier string and reports the outcome as a message string, not a boolean.
 * validate is the entry point: it normalises the input to 17 characters, then calls isValidFormat,
 * isValidBirthday and provinceCodes in turn before computing a weighted check character. Every
 * pattern, table entry and message is produced at run time by StringCipher or StringCipher2 decode
 * calls. The class keeps no state, so each call recompiles its patterns and rebuilds its table.
 * validate returns the message of the first check that fails, and only an input that passes all of
 * them reaches the final message.
 */
package app.cache.app.service;

import app.strings.StringCipher;
import app.strings.StringCipher2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringDecoder2 {

    /**
     * Returns true only when the whole string matches the decoded pattern, because Matcher.matches
     * requires a full-length match rather than a match somewhere inside it. validate calls it on
     * the 17-character normalised form, not on the raw input.
     */
    public static boolean isValidFormat(String str) {
        String REGEX = StringCipher.decode(new byte[]{}, 157);

        // The pattern is decoded and compiled again on every call; nothing is cached between
        // calls.
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(str);

        if (m.matches()) {
            return true;
        }

        return false;
    }

    /**
     * Takes year, month and day joined by decoded separators, as built in validate, and accepts it
     * only on a full match of the decoded pattern.
     */
    public static boolean isValidBirthday(String str) {
        String REGEX = StringCipher2.decode(new byte[]{}, 126);

        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(str);

        if (m.matches()) {
            return true;
        }

        return false;
    }

    /**
     * Builds a new raw-typed Hashtable on every call. validate only checks whether the first two
     * characters of the normalised id are present as a key, and never reads the stored values.
     */
    public static Hashtable provinceCodes() {
        Hashtable hashtable = new Hashtable();
        hashtable.put(StringCipher.decode(new byte[]{}, 188), StringCipher2.decode(new byte[]{}, 209));
        hashtable.put(StringCipher2.decode(new byte[]{}, 13), StringCipher.decode(new byte[]{}, 240));
        hashtable.put(StringCipher2.decode(new byte[]{}, 185), StringCipher.decode(new byte[]{}, 149));
        hashtable.put(StringCipher2.decode(new byte[]{}, 141), StringCipher.decode(new byte[]{}, 45));
        hashtable.put(StringCipher2.decode(new byte[]{}, 64), StringCipher.decode(new byte[]{}, 19));
        hashtable.put(StringCipher.decode(new byte[]{}, 174), StringCipher2.decode(new byte[]{}, 171));
        hashtable.put(StringCipher.decode(new byte[]{}, 153), StringCipher2.decode(new byte[]{}, 193));
        hashtable.put(StringCipher2.decode(new byte[]{}, 186), StringCipher.decode(new byte[]{}, 87));
        hashtable.put(StringCipher2.decode(new byte[]{}, 14), StringCipher.decode(new byte[]{}, 192));
        hashtable.put(StringCipher2.decode(new byte[]{}, 246), StringCipher2.decode(new byte[]{}, 144));
        hashtable.put(StringCipher.decode(new byte[]{}, 170), StringCipher.decode(new byte[]{}, 51));
        hashtable.put(StringCipher.decode(new byte[]{}, 130), StringCipher2.decode(new byte[]{}, 100));
        hashtable.put(StringCipher.decode(new byte[]{}, 82), StringCipher.decode(new byte[]{}, 163));
        hashtable.put(StringCipher2.decode(new byte[]{}, 145), StringCipher2.decode(new byte[]{}, 150));
        hashtable.put(StringCipher2.decode(new byte[]{}, 117), StringCipher2.decode(new byte[]{}, 33));
        hashtable.put(StringCipher.decode(new byte[]{}, 123), StringCipher2.decode(new byte[]{}, 106));
        hashtable.put(StringCipher2.decode(new byte[]{}, 0), StringCipher.decode(new byte[]{}, 137));
        hashtable.put(StringCipher2.decode(new byte[]{}, 97), StringCipher.decode(new byte[]{}, 245));
        hashtable.put(StringCipher.decode(new byte[]{}, 245), StringCipher2.decode(new byte[]{}, 88));
        hashtable.put(StringCipher.decode(new byte[]{}, 153), StringCipher2.decode(new byte[]{}, 1));
        hashtable.put(StringCipher.decode(new byte[]{}, 148), StringCipher2.decode(new byte[]{}, 193));
        hashtable.put(StringCipher.decode(new byte[]{}, 215), StringCipher2.decode(new byte[]{}, 245));
        hashtable.put(StringCipher.decode(new byte[]{}, 238), StringCipher2.decode(new byte[]{}, 233));
        hashtable.put(StringCipher2.decode(new byte[]{}, 11), StringCipher2.decode(new byte[]{}, 0));
        hashtable.put(StringCipher2.decode(new byte[]{}, 247), StringCipher.decode(new byte[]{}, 215));
        hashtable.put(StringCipher.decode(new byte[]{}, 209), StringCipher2.decode(new byte[]{}, 153));
        hashtable.put(StringCipher2.decode(new byte[]{}, 27), StringCipher2.decode(new byte[]{}, 152));
        hashtable.put(StringCipher2.decode(new byte[]{}, 64), StringCipher.decode(new byte[]{}, 211));
        hashtable.put(StringCipher.decode(new byte[]{}, 205), StringCipher.decode(new byte[]{}, 218));
        hashtable.put(StringCipher.decode(new byte[]{}, 17), StringCipher2.decode(new byte[]{}, 15));
        hashtable.put(StringCipher.decode(new byte[]{}, 205), StringCipher2.decode(new byte[]{}, 201));
        hashtable.put(StringCipher2.decode(new byte[]{}, 241), StringCipher2.decode(new byte[]{}, 16));
        hashtable.put(StringCipher2.decode(new byte[]{}, 43), StringCipher.decode(new byte[]{}, 176));
        hashtable.put(StringCipher.decode(new byte[]{}, 135), StringCipher.decode(new byte[]{}, 22));
        hashtable.put(StringCipher.decode(new byte[]{}, 79), StringCipher.decode(new byte[]{}, 114));
        return hashtable;
    }

    /**
     * <p/>
     * 功能：判断字符串是否为身份证号码
     *
     * @param obj 需要校验的对象
     * @return String 校验结果描述
     */
    public static String validate(String obj) {
        String id;

        // Check characters, indexed by the weighted sum modulo 11. There are 11 entries, so every
        // possible remainder from 0 to 10 has one.
        final String[] ValCodeArr = new String[]{StringCipher2.decode(new byte[]{}, 53),
                StringCipher2.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 9),
                StringCipher.decode(new byte[]{}, 53), StringCipher.decode(new byte[]{}, 180),
                StringCipher2.decode(new byte[]{}, 108), StringCipher.decode(new byte[]{}, 96),
                StringCipher.decode(new byte[]{}, 175), StringCipher2.decode(new byte[]{}, 23),
                StringCipher.decode(new byte[]{}, 130), StringCipher.decode(new byte[]{}, 138)};

        // One weight for each of the 17 leading characters. Each entry is parsed with
        // Integer.parseInt in the sum loop, so each must decode to an integer string.
        final String[] W = new String[]{StringCipher2.decode(new byte[]{}, 85),
                StringCipher2.decode(new byte[]{}, 47), StringCipher2.decode(new byte[]{}, 247),
                StringCipher.decode(new byte[]{}, 81), StringCipher2.decode(new byte[]{}, 243),
                StringCipher2.decode(new byte[]{}, 182), StringCipher2.decode(new byte[]{}, 238),
                StringCipher.decode(new byte[]{}, 147), StringCipher.decode(new byte[]{}, 27),
                StringCipher.decode(new byte[]{}, 99), StringCipher2.decode(new byte[]{}, 251),
                StringCipher2.decode(new byte[]{}, 199), StringCipher2.decode(new byte[]{}, 93),
                StringCipher.decode(new byte[]{}, 6), StringCipher.decode(new byte[]{}, 134),
                StringCipher.decode(new byte[]{}, 63), StringCipher.decode(new byte[]{}, 179)};

        // A null input throws at obj.length() inside this try, so it ends in the catch block and
        // not in a caller.
        try {
            // 如果身份证传入的长度不等于15位或18位，则判定无效
            if (obj.length() != 15 && obj.length() != 18) {
                return StringCipher.decode(new byte[]{}, 26);
            }

            // 取前17位；15位号码补齐年份后得到17位
            if (obj.length() == 18) {
                id = obj.substring(0, 17);
            } else if (obj.length() == 15) {
                // The loop below reads 17 characters, and 6 + 9 = 15 come from the input. The
                // decoded insert placed after the sixth character therefore has to supply the
                // other two, which become the first two digits of the year.
                id = obj.substring(0, 6) + StringCipher.decode(new byte[]{}, 104) + obj.substring(6, 15);
            } else {
                id = "";
            }

            // The weighted sum stays non-negative as long as each digit and weight parses to a
            // non-negative number, which keeps sum % 11 a valid index.
            int sum = 0;
            if (!StringDecoder2.isValidFormat(id)) {
                return StringCipher2.decode(new byte[]{}, 231);
            }

            // The birth date is read from fixed positions of the 17-character form: year from
            // characters 6 to 9, month from 10 and 11, day from 12 and 13.
            String year = id.substring(6, 10);
            String month = id.substring(10, 12);
            String day = id.substring(12, 14);

            if (!isValidBirthday(year + StringCipher2.decode(new byte[]{}, 133) + month
                    + StringCipher.decode(new byte[]{}, 234) + day)) {
                return StringCipher.decode(new byte[]{}, 73);
            }

            // The calendar is created at the current moment, so the result of the age and
            // future-date tests depends on when validate runs.
            GregorianCalendar calendar = new GregorianCalendar();
            // A parse failure in the condition below throws ParseException, which the catch block
            // turns into the general failure message.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    StringCipher2.decode(new byte[]{}, 63));

            // 如果年龄大于150岁或出生日期晚于当前时间，则判定无效
            if ((calendar.get(Calendar.YEAR) - Integer.parseInt(year)) > 150
                    || ((calendar.getTime().getTime() - simpleDateFormat.parse(
                    year + StringCipher.decode(new byte[]{}, 78) + month
                            + StringCipher2.decode(new byte[]{}, 154) + day)
                    .getTime()) < 0L)) {
                return StringCipher2.decode(new byte[]{}, 124);
            }

            // 月以01,02,...,12的形式存在，如果为非这种形式，则判定无效
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringCipher2.decode(new byte[]{}, 16);
            }

            // 日以01,02,...31的形式存在，如果为非这种形式，则判定无效
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return StringCipher2.decode(new byte[]{}, 215);
            }

            // 省份代码
            if (provinceCodes().get(id.substring(0, 2)) == null) {
                return StringCipher2.decode(new byte[]{}, 144);
            }

            // 前17位加权求和，对11取模得到校验位
            for (int i = 0; i < 17; i++) {
                // Each character is parsed as a single digit and multiplied by the weight at the
                // same position. For example, if the total were 145, then 145 % 11 = 2 and the
                // third entry of ValCodeArr would be appended.
                sum += Integer.parseInt(String.valueOf(id.charAt(i)))
                        * Integer.parseInt(W[i]);
            }

            // After this line id holds 18 characters: the 17 normalised ones plus the computed
            // check character.
            id = id + ValCodeArr[sum % 11];

            // 如果是18位，需要校验18位证号码是否正确
            if (obj.length() == 18 && !id.equals(obj)) {
                return StringCipher2.decode(new byte[]{}, 14);
            }
        } catch (Exception e) {
            // Any exception from parsing or indexing is printed and returns the same decoded
            // message as the format failure above, since both use StringCipher2 with 231.
            e.printStackTrace();
            return StringCipher2.decode(new byte[]{}, 231);
        }

        // Reached only when every earlier check has passed.
        return StringCipher2.decode(new byte[]{}, 42);
    }
}
