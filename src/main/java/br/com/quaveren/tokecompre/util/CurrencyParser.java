package br.com.quaveren.tokecompre.util;

/**
 * Reads back the text written by FormatUtils.formatCurrency. That text always has two decimals,
 * so its digits alone are the value in cents whatever the locale's separators: "R$ 1,234.56" and
 * "R$ 1.234,56" both give 123456.
 */
public final class CurrencyParser {

	public static int toCents(String text) {
		// Text with no digits gives 0. A sign is dropped, so "-R$ 5,00" gives 500. Anything above
		// 2147483647 cents throws NumberFormatException.
		String digits = text.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
