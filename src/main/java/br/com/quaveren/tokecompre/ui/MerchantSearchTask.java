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

	protected final ArrayList<Merchant> doInBackground(String... avalue) {
		return fetchMerchants(avalue);
	}

	/**
	 * A null result leaves the views as they are; an empty list switches to the empty view. The
	 * task reference is cleared either way so a new search can start.
	 */
	protected final void onPostExecute(ArrayList<Merchant> arraylist) {
		super.onPostExecute(arraylist);
		if (arraylist != null) {
			activity.lLayoutTryConnectionView.setVisibility(View.GONE);
			if (arraylist.size() > 0) {
				activity.llEmpty.setVisibility(View.GONE);
				activity.lvMerchants.setVisibility(View.VISIBLE);
			} else {
				activity.showEmptyView(activity.listMode);
				activity.lvMerchants.setVisibility(View.GONE);
			}
			if (activity.merchantAdapter == null) {
				activity.showMerchants(arraylist);
			} else {
				activity.merchantAdapter.updateMerchants(arraylist);
			}
		}
		activity.pollTask = null;
	}

	/**
	 * Clears the activity's reference so a later search is not blocked by a cancelled task.
	 */
	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		activity.pollTask = null;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	private ArrayList<Merchant> fetchMerchants(String[] avalue) {
		JSONObject jsonobject;
		// avalue[0] is a new search term or the paging marker "&page", which keeps the current
		// term and page; a new term resets paging before the URL is built.
		if (!avalue[0].equals("&page")) {
			activity.lastQuery = avalue[0];
			activity.resetPaging();
		}
		String s1 = (new StringBuilder("&page=")).append(activity.currentPage).toString();
		String s2 = (new StringBuilder("&address_id=")).append(Customer.getInstance().getAddressId()).toString();
		try {
			jsonobject = new JSONObject();
			if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				if (!isCancelled()) {
					String s = null;
					if (activity.listMode.equals("categories")) {
						// A categoryId of zero or below means no category filter is sent.
						if (activity.categoryId > 0) {
							s = (new StringBuilder(
									String.valueOf(activity.getApplicationContext().getResources()
											.getString(R.string.url_ws))))
													.append("ws/v4/merchants/search.json").append(
															ApiParams.buildQueryString(activity.getApplicationContext()))
													.append(activity.filterParams).append("&merchant_category_id=")
													.append(activity.categoryId).append(s1).append(s2).toString();
						} else {
							s = (new StringBuilder(
									String.valueOf(activity.getApplicationContext().getResources()
											.getString(R.string.url_ws))))
													.append("ws/v4/merchants/search.json").append(
															ApiParams.buildQueryString(activity.getApplicationContext()))
													.append(activity.filterParams).append(s1).append(s2).toString();
						}
					} else {
						// Every mode other than "categories" is treated as a text search; the term
						// is URI-encoded so spaces and '&' cannot break the query string.
						s = (new StringBuilder(
								String.valueOf(activity.getApplicationContext().getResources().getString(R.string.url_ws))))
										.append("ws/v4/merchants/search.json")
										.append(ApiParams.buildQueryString(activity.getApplicationContext())).append(activity.filterParams)
										.append("&search_term=").append(Uri.encode(activity.lastQuery)).append(s1).append(s2)
										.toString();
					}
					// s2 is already inside s, so the fetched URL carries "&address_id=" twice.
					if (s != null && !s.isEmpty())
						jsonobject = JsonHttpClient.fetchJson(new StringBuilder(String.valueOf(s)).append(s2).toString());
					// If the fetch is skipped, jsonobject stays the empty object built above and
					// getInt throws JSONException, leaving activity.merchants unchanged.
					activity.totalMerchants = jsonobject.getInt("total");
					JSONArray jsonarray = jsonobject.getJSONArray("merchants");
					activity.merchants = MerchantLoader.parseMerchants(jsonarray);
				}
			} else {
				activity.merchants = null;
			}

		} catch (HttpHostConnectException httphostconnectexception) {
			httphostconnectexception.printStackTrace();
			activity.merchants = null;
		} catch (UnknownHostException unknownhostexception) {
			activity.merchants = null;
			unknownhostexception.printStackTrace();
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return activity.merchants;
	}
}
