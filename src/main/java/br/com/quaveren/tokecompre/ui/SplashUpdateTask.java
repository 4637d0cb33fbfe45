/*
 * Checks in the background whether an app update is required, then on the main thread either shows
 * the update dialog or routes to the next screen. A logged-in customer with a saved address goes
 * to the branch list after the branches are prepared, one without an address goes to the address
 * list, and a guest goes to the start screen, which also starts the session upload once. A caught
 * error during the check counts as no update required.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.Dialogs;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;

import java.io.IOException;

import org.apache.http.HttpException;
import org.json.JSONException;

final class SplashUpdateTask extends AsyncTask<Object, Object, Boolean> {
	final SplashScreenActivity activity;
	/**
	 * Stays false unless isAppUpdateRequired returns normally; a caught IOException, JSONException
	 * or HttpException leaves it false, so the app carries on to the next screen.
	 */
	boolean updateRequired = false;
	
	private SplashUpdateTask(final SplashScreenActivity activity) {
		this.activity = activity;
	}

	SplashUpdateTask(final SplashScreenActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return checkUpdate();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// result is the boxed value of the primitive updateRequired, so it is never null when
		// unboxed here.
		if(result){
			Dialogs.showUpdateDialog(activity.context, activity, activity.getString(R.string.message_update_app), activity.getString(R.string.title_message_update_app), activity.getApplicationContext().getPackageName());
		} else {
			Intent intent = null;
	    	
	    	if(CustomerSession.isLoggedIn(activity.context)){
	    		CustomerSession.loadFromPrefs(activity.context);
	    		if(CustomerSession.hasAddress(activity.context)){
		    		QProRetailApplication.prepareBranches();
	    			intent = new Intent(activity.context, ListFiliaisActivity.class);
	    		} else
	    			intent = new Intent(activity.context, ListAddressActivity.class);
	        } else {
	        	intent= new Intent(activity.context, StartActivity.class);
	        	
	        	// Shares the activity's syncTask slot with SplashReadTask, so a second upload does
	        	// not start.
	        	if(activity.syncTask == null){
	        		activity.syncTask = new SplashSyncTask(activity, (byte) 0);
	        		activity.syncTask.execute();
	    		}
	        }
	    	
	        activity.startActivity(intent);
	        // The splash closes with a fade-out after the next screen has been started.
	        activity.finish();
	        activity.overridePendingTransition(0, R.anim.splash_fade_out);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	private Boolean checkUpdate() {
		try {
			updateRequired = MerchantLoader.isAppUpdateRequired(activity.context);
        } catch (IOException e) {
        	Log.e(SplashScreenActivity.TAG, "IOException");
        	e.printStackTrace();
        } catch (JSONException e) {
        	Log.e(SplashScreenActivity.TAG, "JSONException");
        	e.printStackTrace();
		} catch (HttpException e) {
			Log.e(SplashScreenActivity.TAG, "HttpException");
			e.printStackTrace();
		}
        return updateRequired;
	}
}
