/*
 * Runs the splash screen's startup load: in the background it loads the merchants, the current
 * merchant and whether an update is forced, returning false when there is no network or any
 * exception is thrown. On the main thread a forced update shows the update dialog; otherwise it
 * publishes the sorted payment methods and routes to the next screen by user role, login and saved
 * address. A failed load shows an error toast and the no-connection dialog, and a guest also
 * starts a SplashSyncTask once, tracked on the activity.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.Dialogs;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.PaymentMethod;
import br.com.quaveren.tokecompre.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

final class SplashReadTask extends AsyncTask<Object, Object, Boolean> {
	final SplashScreenActivity activity;
	/**
	 * Assigned to ApiParams.paymentMethods on success and then extended and sorted there in place,
	 * since both names then refer to the same list.
	 */
	List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
	/**
	 * Set from checkForceUpdate; true leads to the update dialog instead of navigation.
	 */
	Boolean forceUpdate = false;
	
	private SplashReadTask(final SplashScreenActivity activity) {
		this.activity = activity;
	}

	SplashReadTask(final SplashScreenActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	protected final Boolean doInBackground(Object... params) {
		return loadData();
	}
	
	@Override
	protected final void onPostExecute(Boolean networkOK) {
		super.onPostExecute(networkOK);
		
		if(!this.isCancelled()){
			// networkOK is false both when there is no network and after any exception during the
			// load.
			if (networkOK) {
				if(!this.forceUpdate) {
					ApiParams.paymentMethods = this.paymentMethods;
			        boolean hasOnlinePayment = activity.getSharedPreferences("merchant", Context.MODE_PRIVATE).getBoolean("has_online_payment", false);
			        // With online payment on, a credit card method with id 1 is added before
			        // sorting, so it lands by id; for example ids 3, 1, 2 sort to 1, 2, 3.
			        if(hasOnlinePayment)
			        	ApiParams.paymentMethods.add(new PaymentMethod(1,activity.getString(R.string.credit_card)));
			        Collections.sort(ApiParams.paymentMethods, new PaymentMethodComparator(this));
			        
			        Intent intent = null;
			        // Routing order: a seller goes to the delivery screen; a logged-in customer
			        // goes there only with a saved address and otherwise to the start screen;
			        // anyone else goes to the start screen.
			        if(User.getInstance() != null && User.getInstance().isSeller()) {
			        	intent = new Intent(activity.context, QProDeliveryFragmentActivity.class);
			        } else if(CustomerSession.isLoggedIn(activity.context)){
			        	CustomerSession.loadFromPrefs(activity.context);
			        	if(CustomerSession.hasAddress(activity.context))
			        		intent = new Intent(activity.context, QProDeliveryFragmentActivity.class);
			        	else
			        		intent = new Intent(activity.context, StartActivity.class);
			        } else {
			        	intent = new Intent(activity.context, StartActivity.class);
			        	
			        	// The null check on the activity's syncTask keeps a second upload from
			        	// starting.
			        	if(activity.syncTask == null){
			        		activity.syncTask = new SplashSyncTask(activity, (byte) 0);
			        		activity.syncTask.execute();
			        	}
			        }
			        activity.startActivity(intent);
			        // The splash closes with a fade-out after the next screen has been started.
			        activity.finish();
			        activity.overridePendingTransition(0, R.anim.splash_fade_out);
				} else {
					activity.loadingIndicator.hide();
					Dialogs.showUpdateDialog(activity.context, activity, activity.getString(R.string.message_update_app), activity.getString(R.string.title_message_update_app), activity.getApplicationContext().getPackageName());
				}
			} else {
				Toast.makeText(activity, activity.getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();
				if (!activity.isFinishing())
					Dialogs.showNoConnectionDialog(activity.context, activity);
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	private Boolean loadData() {
		Boolean networkOK ;
		// With no network no request is made and false is returned.
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
			try {
				Log.e("ReadInfo", "passou aqui...");
				MerchantLoader.loadMerchants(activity.context, "");
				// Both this call and checkForceUpdate take the id from the Merchant singleton as
				// it stands after loadMerchants has run.
				MerchantLoader.loadMerchant(activity.context, Merchant.getInstance().getId());
				// true when the merchant forces an app update (the update dialog below).
				this.forceUpdate = MerchantLoader.checkForceUpdate(activity.context, Merchant.getInstance().getId());
			} catch (HttpHostConnectException e) {
				e.printStackTrace();
				return false;
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			networkOK = true;
		} else {
			networkOK = false;
		}
		return networkOK;
	}
}
