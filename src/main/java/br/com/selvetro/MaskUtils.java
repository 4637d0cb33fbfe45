/*
 * Formats a value with a mask: literal characters are copied as they are, each '#' takes the next
 * value character, and output stops at the first '#' with no character left, so mask "(##) ####"
 * with value "123" gives "(12) 3".
 */
package br.com.selvetro;

public abstract class MaskUtils {
    public static String applyMask(String mask, String value) {
        String maskedText = "";
        int valueIndex = 0;

        for (char m : mask.toCharArray()) {
            if (m == '#') { // '#' is the placeholder for a typed character
                try {
                    maskedText += value.charAt(valueIndex);
                } catch (Exception e) {
                    return maskedText;
                }

                valueIndex++;
            } else {
                maskedText += m;
            }
        }

        return maskedText;
    }
}
