package br.com.quaveren.tokecompre.util2;

import android.content.Context;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared by the web-service calls and the order screens: the query each ws/ request
 * carries, the payment methods offered and the flags of the checkout.
 */
public final class ApiParams {

	/**
	 * Payment methods offered; emptied whenever a merchant's methods are rebuilt.
	 */
	public static List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();

	/**
	 * Order type chosen in the summary: radio id 0 is delivery, 1 is pickup at the counter.
	 */
	public static int selectedOrderType = 0;

	/**
	 * True while the confirmation screen waits for the merchant's answer.
	 */
	public static boolean waitingConfirmation = false;

	/**
	 * Appended right after ".json", so it starts with "?" and callers add "&..." after it. The
	 * app, os and v parameters are the ones the Retrofit calls send.
	 */
	public static String buildQueryString(Context context) {
		// With merchant_id "7" this gives "?app=7&os=android&v=1.0.1". The version is fixed here
		// and not read from the package.
		return "?app=" + context.getString(R.string.merchant_id) + "&os=android&v=1.0.1";
	}
}
