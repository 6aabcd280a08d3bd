/*
 * Builds a settings holder from a string map. The constructor looks up five text values and three
 * integers under keys produced by cipher decode calls, and the getters expose them. The two flags
 * are never read from the map and change only through their setters.
 */
package app2.sdk.core.base.config.model;

import app.strings.StringCipher;
import app.strings.TextCipher;

import java.util.HashMap;

public class StringDecoder {

    public String firstText;
    public String thirdText;
    public String secondText;
    public String fifthText;
    public String fourthText;
    public int firstNumber;
    public int secondNumber;
    public int thirdNumber;
    public boolean secondFlag;
    public boolean firstFlag;

    // Reads the values from the map; missing keys fall back to the given defaults.
    public StringDecoder(HashMap<String, String> map) {
        // With a null map every field keeps its Java default: null texts, zero numbers and false
        // flags.
        if (map != null) {
            firstText = valueOrDefault(map, StringCipher.decode(new byte[]{}, 235), "");
            secondText = valueOrDefault(map, TextCipher.decode(new byte[]{}, 23), "");
            thirdText = valueOrDefault(map, StringCipher.decode(new byte[]{}, 182), "");
            fourthText = valueOrDefault(map, TextCipher.decode(new byte[]{}, 103), "");
            fifthText = valueOrDefault(map, StringCipher.decode(new byte[]{}, 195), "");
            // Integer.parseInt throws NumberFormatException out of the constructor when the stored
            // or default text is not a decimal integer, including when the key maps to null.
            firstNumber = Integer.parseInt(valueOrDefault(map, StringCipher.decode(new byte[]{}, 75), StringCipher.decode(new byte[]{}, 206)));
            secondNumber = Integer.parseInt(valueOrDefault(map, StringCipher.decode(new byte[]{}, 220), StringCipher.decode(new byte[]{}, 98)));
            thirdNumber = Integer.parseInt(valueOrDefault(map, TextCipher.decode(new byte[]{}, 63), TextCipher.decode(new byte[]{}, 119)));
        }
    }

    public int getSecondNumber() {
        return secondNumber;

    }

    public int getFirstNumber() {
        return firstNumber;

    }

    public int getThirdNumber() {
        return thirdNumber;

    }

    public String getSecondText() {
        return secondText;

    }

    public String getFirstText() {
        return firstText;

    }

    public String getFourthText() {
        return fourthText;

    }

    public String getThirdText() {
        return thirdText;

    }

    public String getFifthText() {
        return fifthText;

    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public void setSecondFlag(boolean value) {
        this.secondFlag = value;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setFirstFlag(boolean value) {
        this.firstFlag = value;
    }

    /**
     * Uses containsKey rather than a null check on get, so a key present with a null value returns
     * null instead of the default. The map must be non-null.
     */
    public final String valueOrDefault(HashMap<String, String> map, String key, String defaultValue) {
        if (map.containsKey(key))
            return map.get(key);
        else
            return defaultValue;
    }

    // Intentionally does nothing.
    public void accept(long value) {}

}
