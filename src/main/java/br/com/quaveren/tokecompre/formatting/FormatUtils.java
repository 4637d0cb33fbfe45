/*
 * Formatting helpers: cents become a currency string prefixed with "R$ ", and epoch milliseconds
 * become text in a caller-given SimpleDateFormat pattern.
 */
package br.com.quaveren.tokecompre.formatting;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class FormatUtils {

    public static String formatCurrency(final int cents) {
        // For example, 123456 cents becomes 1234.56. The default locale picks the separators, so a
        // Brazilian locale gives "R$ 1.234,56".
        final Double value = ((double) cents) / 100;
        return "R$ " + String.format(Locale.getDefault(), "%,.2f", value);
    }

    public static String formatDate(long millis, String format) {
        // Uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

}
