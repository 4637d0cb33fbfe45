package br.com.quaveren.tokecompre.display;

import android.util.DisplayMetrics;

public final class DisplayUtils {

	/**
	 * Converts dp to pixels (px), given a dpi.
	 *
	 * @param dp density-independent pixels
	 * @param metrics DisplayMetrics of device
	 */
	public static int dpToPx(final int dp, final DisplayMetrics metrics) {
		// dp scaled by densityDpi/160, using integer division that truncates: 10 dp at 240 dpi
		// gives 15 px.
		return (dp * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
	}

}
