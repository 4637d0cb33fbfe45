/*
 * Uploads the customer session in the background for the splash screen and returns whether that
 * step succeeded; nothing reads the result on completion.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.AsyncTask;

import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.merchant.CustomerSession;

import org.apache.http.conn.HttpHostConnectException;

final class SplashSyncTask extends AsyncTask<Object, Object, Boolean> {
	final SplashScreenActivity activity;
	
	private SplashSyncTask(final SplashScreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is not used; it only selects this constructor.
	 */
	SplashSyncTask(final SplashScreenActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return runSync();
	}
	
	@Override
	protected final void onPostExecute(Boolean networkOK) {
		super.onPostExecute(networkOK);
	}
	
	private Boolean runSync() {
		Boolean networkOK;
		// No network gives false and a connection failure gives false, while a task cancelled
		// before the upload skips it and returns true.
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
			if (!this.isCancelled()) {
				try {
					CustomerSession.uploadCustomer(activity.context);
					networkOK = true;
				} catch (HttpHostConnectException e) {
					networkOK = false;
				}
			} else {
				networkOK = true;
			}
		} else {
			networkOK = false;
		}
		return networkOK;
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		
		cancel(true);
	}
}
