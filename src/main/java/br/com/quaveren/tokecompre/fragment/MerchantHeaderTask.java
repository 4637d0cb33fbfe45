/*
 * Loads a merchant by id in the background, then fills the cart screen's header with its name,
 * logo, open or closed status and street address. fetchMerchant calls MerchantLoader.loadMerchants
 * with the id from params[0] plus ApiParams' query string, and reports true on success. On
 * success, onPostExecute publishes this task's payment method list to ApiParams. It appends a
 * credit-card entry with id 1 when the merchant preferences hold has_online_payment, then sorts
 * the list by id before filling the views.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.PaymentMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import com.androidquery.AQuery;

final class MerchantHeaderTask extends AsyncTask<String, Integer, Boolean> {
    final OrderFragment fragment;
    /**
     * This list is published as ApiParams.paymentMethods by reference, so a change made through
     * either name affects the same list.
     */
    List<PaymentMethod> paymentMethods;

    private MerchantHeaderTask(OrderFragment orderFragment) {
        super();
        this.paymentMethods = new ArrayList<>();
        this.fragment = orderFragment;
    }

    MerchantHeaderTask(OrderFragment orderFragment, byte unused) {
        this(orderFragment);
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        return this.fetchMerchant(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A cancelled or failed load leaves the header untouched.
        if ((!this.isCancelled()) && (result.booleanValue())) {
            ApiParams.paymentMethods = this.paymentMethods;
            if (this.fragment.getActivity().getSharedPreferences("merchant", Context.MODE_PRIVATE).getBoolean("has_online_payment", false)) {
                ApiParams.paymentMethods.add(new PaymentMethod(1, this.fragment.getString(R.string.credit_card)));
            }

            // Sorting after the append places the credit-card entry by its id 1 among the others;
            // for example, ids 3, 1, 2 become 1, 2, 3.
            Collections.sort(ApiParams.paymentMethods, new PaymentMethodIdComparator(this));
            AQuery viewQuery = new AQuery(this.fragment.headerView);
            this.fragment.merchantNameText.setText(Merchant.getInstance().getName());
            DisplayMetrics metrics = new DisplayMetrics();
            this.fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (Merchant.getInstance().getLogoImagemURL().length() > 0) {
                // A screen height under 500 pixels gives 20, 500 to 899 gives 70, and 900 or more
                // keeps 0. The value is passed as AQuery's target width, where 0 asks for no
                // down-sampling.
                int imageSize = 0;
                if (metrics.heightPixels < 500) {
                    imageSize = 20;
                } else {
                    if ((metrics.heightPixels < 900)) {
                        imageSize = 70;
                    }
                }

                // Memory and file caches are both enabled, and the progress view shows while the
                // image loads. Float.MAX_VALUE is AQuery's value for keeping the image's own
                // aspect ratio.
                viewQuery.id(R.id.header_order_img_merchant_logo).progress(R.id.header_order_img_merchant_logo_progress)
                        .image(Merchant.getInstance().getLogoImagemURL(), true, true, imageSize, 0, null, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);
            } else {
                // An empty logo URL falls back to the launcher icon.
                viewQuery.id(R.id.header_order_img_merchant_logo).image(R.mipmap.ic_launcher);
            }

            if (Merchant.getInstance().isOpen()) {
                viewQuery.id(R.id.header_order_txt_status).text(this.fragment.getString(R.string.txt_status_delivery_on)).textColor(this.fragment.getResources()
                                                                                              .getColor(R.color.bg_status_open));
                viewQuery.id(R.id.header_order_img_status).image(R.drawable.icon_delivery_open);
            } else {
                viewQuery.id(R.id.header_order_txt_status).text(this.fragment.getString(R.string.txt_status_delivery_off)).textColor(this.fragment.getResources()
                                                                                              .getColor(R.color.bg_status_closed));
                viewQuery.id(R.id.header_order_img_status).image(R.drawable.icon_delivery_closed);
            }

            String address = Merchant.getInstance().getAddress().getStreet();
            // A house number of 0 or below is left out; for example, street X with number 0 shows
            // just X, and with number 12 shows X, 12.
            if (Merchant.getInstance().getAddress().getNumber() > 0) {
                address = address + ", " + Merchant.getInstance().getAddress().getNumber();
            }

            this.fragment.merchantAddressText.setText(address);
        }
    }

    @Override
    protected final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Connection errors, JSON errors and all other exceptions map to false, as do a missing
     * network and cancellation.
     */
    private Boolean fetchMerchant(String... params) {
        if (NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            if (!this.isCancelled()) {
                try {
                    // If params has no element 0, the lookup throws inside the try and is reported
                    // as false.
                    MerchantLoader.loadMerchants(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.url_ws)
                            + "ws/merchants/" + params[0] + ".json" + ApiParams.buildQueryString(this.fragment.getActivity()));
                    return Boolean.valueOf(true);
                } catch (HttpHostConnectException e) {
                    return Boolean.valueOf(false);
                } catch (JSONException e) {
                    return Boolean.valueOf(false);
                } catch (Exception e) {
                    return Boolean.valueOf(false);
                }
            }

            return Boolean.valueOf(false);
        }

        return Boolean.valueOf(false);
    }
}
