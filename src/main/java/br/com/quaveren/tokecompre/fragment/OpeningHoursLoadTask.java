package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.view.View;

import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.OpeningHours;

/**
 * Reloads the merchant, then shows today's opening hours on the about screen; with no entry for
 * today the hours row is hidden. If the reload fails, the hours already held are shown.
 */
final class OpeningHoursLoadTask extends AsyncTask<String, Void, Boolean> {
	final AboutFragment fragment;

	private OpeningHoursLoadTask(final AboutFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The marker byte is not read; this constructor only forwards to the private one.
	 */
	OpeningHoursLoadTask(final AboutFragment fragment, byte marker) {
		this(fragment);
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		try {
			// Any exception counts as a failed reload. onPostExecute then runs anyway and shows
			// whatever hours Merchant already holds.
			MerchantLoader.loadMerchant(fragment.getActivity(), Merchant.getInstance().getId());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Boolean loaded) {
		// The row is hidden first, so it stays hidden when the list is null or no entry matches
		// today.
		fragment.activeOpeningHoursLayout.setVisibility(View.GONE);
		if (Merchant.getInstance().getOpeningHours() == null) {
			return;
		}
		// If several entries match today, the last one's text is the one shown.
		for (OpeningHours hours : Merchant.getInstance().getOpeningHours()) {
			if (hours.getWeekday() == AboutFragment.currentWeekday()) {
				fragment.activeOpeningHoursText.setText(hours.getOpeningHours());
				fragment.activeOpeningHoursLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
