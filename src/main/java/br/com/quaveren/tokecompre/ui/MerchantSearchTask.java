/*
 * Background task that runs a merchant search for a new term or filter and replaces the activity's
 * merchant list with the first results. It builds the same search URL as the paging task from the
 * activity's mode, category, filters, page and customer address, then hands the parsed list to the
 * activity's adapter. State is shared through ListMerchantActivity fields, and pollTask is cleared
 * when the task ends or is cancelled.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.ApiParams;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.http.JsonHttpClient;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Busca as lojas de acordo o que foi  escrito no campo de busca  
public final class MerchantSearchTask extends AsyncTask<String, Void, ArrayList<Merchant>> {
	final ListMerchantActivity activity;

	public MerchantSearchTask(ListMerchantActivity listMerchantActivity) {
		activity = listMerchantActivity;
	}

	protected final ArrayList<Merchant> doInBackground(String... params) {
		return fetchMerchants(params);
	}

	/**
	 * A null result changes no views here, so whatever the screen showed stays. A list, even an
	 * empty one, hides the retry view and then shows either the list or the empty view.
	 */
	protected final void onPostExecute(ArrayList<Merchant> result) {
		super.onPostExecute(result);
		if (result != null) {
			activity.lLayoutTryConnectionView.setVisibility(View.GONE);
			if (result.size() > 0) {
				activity.llEmpty.setVisibility(View.GONE);
				activity.lvMerchants.setVisibility(View.VISIBLE);
			} else {
				activity.showEmptyView(activity.listMode);
				activity.lvMerchants.setVisibility(View.GONE);
			}
			// The first result creates the adapter through showMerchants; later searches only swap
			// the adapter's data.
			if (activity.merchantAdapter == null) {
				activity.showMerchants(result);
			} else {
				activity.merchantAdapter.updateMerchants(result);
			}
		}
		activity.pollTask = null;
	}

	/**
	 * Clears pollTask so the activity no longer holds this task.
	 */
	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		activity.pollTask = null;
	}

	/**
	 * Adds nothing to the default pre-execute step; unlike the paging task, no waiting view is
	 * shown.
	 */
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	private ArrayList<Merchant> fetchMerchants(String[] params) {
		JSONObject json;
		// params[0] is a new search term or the paging marker "&page", which keeps the current
		// term and page; a new term resets paging before the URL is built.
		if (!params[0].equals("&page")) {
			activity.lastQuery = params[0];
			activity.resetPaging();
		}
		// For currentPage 2 this is "&page=2".
		String pageParam = (new StringBuilder("&page=")).append(activity.currentPage).toString();
		String addressParam = (new StringBuilder("&address_id=")).append(Customer.getInstance().getAddressId()).toString();
		try {
			json = new JSONObject();
			if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				if (!isCancelled()) {
					String url = null;
					// Category mode filters by merchant_category_id only when categoryId is
					// positive; other modes search by the encoded lastQuery.
					if (activity.listMode.equals("categories")) {
						if (activity.categoryId > 0) {
							url = (new StringBuilder(
									String.valueOf(activity.getApplicationContext().getResources()
											.getString(R.string.url_ws))))
													.append("ws/v4/merchants/search.json").append(
															ApiParams.buildQueryString(activity.getApplicationContext()))
													.append(activity.filterParams).append("&merchant_category_id=")
													.append(activity.categoryId).append(pageParam).append(addressParam).toString();
						} else {
							url = (new StringBuilder(
									String.valueOf(activity.getApplicationContext().getResources()
											.getString(R.string.url_ws))))
													.append("ws/v4/merchants/search.json").append(
															ApiParams.buildQueryString(activity.getApplicationContext()))
													.append(activity.filterParams).append(pageParam).append(addressParam).toString();
						}
					} else {
						url = (new StringBuilder(
								String.valueOf(activity.getApplicationContext().getResources().getString(R.string.url_ws))))
										.append("ws/v4/merchants/search.json")
										.append(ApiParams.buildQueryString(activity.getApplicationContext())).append(activity.filterParams)
										.append("&search_term=").append(Uri.encode(activity.lastQuery)).append(pageParam).append(addressParam)
										.toString();
					}
					// addressParam is already inside url, so the fetched URL carries "&address_id=" twice.
					if (url != null && !url.isEmpty())
						json = JsonHttpClient.fetchJson(new StringBuilder(String.valueOf(url)).append(addressParam).toString());
					// If the fetch is skipped, json stays the empty object built above and
					// getInt throws JSONException, leaving activity.merchants unchanged.
					activity.totalMerchants = json.getInt("total");
					JSONArray merchantsJson = json.getJSONArray("merchants");
					// Each search replaces the list outright, while the paging task appends.
					activity.merchants = MerchantLoader.parseMerchants(merchantsJson);
				}
			} else {
				// With no network, the null result makes onPostExecute skip all view updates.
				activity.merchants = null;
			}

		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			activity.merchants = null;
		} catch (UnknownHostException e) {
			activity.merchants = null;
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			// A missing resource or bad JSON keeps the previous list.
			e.printStackTrace();
		} catch (IOException e) {
			// An I/O failure other than the two caught above also keeps the previous list, so the
			// old results are returned.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return activity.merchants;
	}
}
