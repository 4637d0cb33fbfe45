/*
 * Time helpers. One formats a millisecond duration as mm:ss. The other parses ISO-style timestamp
 * text into a Date by rewriting it into the single "yyyy-MM-dd HH:mm:ssZ" pattern that
 * SimpleDateFormat is given.
 */
package br.com.quaveren.tokecompre.formatting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    @SuppressWarnings("unused")
    private static final String TAG = DateTimeUtils.class.getSimpleName();

    public static String formatDuration(long durationMillis) {
        // Minutes wrap at 60, so hours are dropped. For example, 3725000 ms gives 3725 s, which
        // yields seconds 5 and minutes 62 % 60 = 2, so the result is "02:05".
        int seconds = (int) (durationMillis / 1000) % 60;
        int minutes = (int)((durationMillis / 60000) % 60);
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    private static String twoDigits(int value) {
        // Pads 0–9 to two digits, e.g. 7 becomes "07". Zero takes this first branch and gives the
        // same result.
        if (value == 0)
            return "00";
        if (value / 10 == 0)
            return "0" + value;
        return String.valueOf(value);
    }

    /**
     * Método utilizado para transformar uma String em um objecto do tipo Date
     **/
    public static Date parseDate(final String text) {
        if (text != null) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            String date = text;
            Date parsedDate = null;
            // The 'T' separator becomes a space to match the pattern.
            if (date.contains("T"))
                date = date.replace('T', ' ');
            // A trailing "Z" becomes "+0000". Otherwise the last colon is taken to sit inside the
            // offset and is removed, turning "+hh:mm" into "+hhmm". Text with no colon throws
            // StringIndexOutOfBoundsException from substring(0, -1).
            if (date.contains("Z"))
                date = date.replace("Z", "+0000");
            else
                date = date.substring(0, date.lastIndexOf(':')) + date.substring(date.lastIndexOf(':') + 1);
            // A parse failure is swallowed, and the method returns null.
            try {
                parsedDate = sdf.parse(date);
            } catch (ParseException e) {
            }
            return parsedDate;
        }
        return null;
    }

}
