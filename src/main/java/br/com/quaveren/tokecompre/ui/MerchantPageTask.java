/*
 * Background task that loads one page of merchant search results and adds it to the list held by
 * ListMerchantActivity for endless paging. doInBackground builds the search URL from the
 * activity's mode, category, filters, current page and the customer's address, then fetches JSON
 * and parses merchants into activity.merchants. onPostExecute then shows the whole list, the empty
 * view or the retry view. The activity's fields are the shared state: lastQuery, currentPage,
 * merchants, totalMerchants, pageTask and loadingPage are read or written here.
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

//Monta uma pagina de loja
//Utilizado para a paginação da listagem das lojas
public final class MerchantPageTask extends AsyncTask<String, Void, ArrayList<Merchant>> {
	final ListMerchantActivity activity;

	public MerchantPageTask(ListMerchantActivity listMerchantActivity) {
		activity = listMerchantActivity;
	}

	protected final ArrayList<Merchant> doInBackground(String... params) {
		return appendMerchants(params);
	}

	/**
	 * A null result means no network or a connection failure, and an empty list means the server
	 * returned no merchants. In every case the loading footer and waiting view are removed, and
	 * pageTask and loadingPage are cleared so the next page can be requested.
	 */
	protected final void onPostExecute(ArrayList<Merchant> result) {
		super.onPostExecute(result);
		if (result != null) {
			if (!result.isEmpty()) {
				activity.llEmpty.setVisibility(View.GONE);
				activity.showMerchants(result);
			} else {
				activity.showEmptyView(activity.listMode);
			}
		} else {
			activity.hideWaitingView();
			activity.lLayoutTryConnectionView.setVisibility(View.VISIBLE);
		}
		activity.lvMerchants.removeFooterView(activity.footerView);
		activity.hideWaitingView();
		activity.pageTask = null;
		activity.loadingPage = false;
	}

	/**
	 * Clears pageTask so the activity no longer holds this task.
	 */
	protected final void onCancelled() {
		super.onCancelled();
		cancel(true);
		activity.pageTask = null;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// The full waiting view only appears for the first page, while the list is still empty.
		if (activity.lvMerchants.getCount() == 0) {
			activity.lLayoutWaitingView.setVisibility(View.VISIBLE);
		}
		activity.lLayoutTryConnectionView.setVisibility(View.GONE);
	}

	private ArrayList<Merchant> appendMerchants(String[] params) {
		JSONObject json;
		// "&page" means load the next page of the current query; any other value is a new search
		// term and resets paging first.
		if (!params[0].equals("&page")) {
			activity.lastQuery = params[0];
			activity.resetPaging();
		}
		// With currentPage 3 this gives "&page=3"; the address id comes from the Customer
		// singleton.
		String pageParam = (new StringBuilder("&page=")).append(activity.currentPage).toString();
		String addressParam = (new StringBuilder("&address_id=")).append(Customer.getInstance().getAddressId()).toString();
		try {
			json = new JSONObject();
			if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
				if (!isCancelled()) {
					String url = null;
					// Categories mode adds merchant_category_id only when categoryId is above 0.
					// Every other mode sends lastQuery as search_term, encoded by Uri.encode so
					// spaces and accents survive the query string.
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
					if (url != null && !url.isEmpty())
						json = JsonHttpClient.fetchJson(new StringBuilder(String.valueOf(url)).append(addressParam).toString());
					activity.totalMerchants = json.getInt("total");
					JSONArray merchantsJson = json.getJSONArray("merchants");
					// Results are only kept when the list already exists; a null list (after a
					// failed load) stays null until a retry resets the paging, so the result is null
					// and the retry view is shown.
					if (activity.merchants != null) {
						// An empty list is replaced by the first parsed page; otherwise the new
						// page is appended, so the list grows page by page.
						if (activity.merchants.isEmpty()) {
							activity.merchants = MerchantLoader.parseMerchants(merchantsJson);
						} else {
							activity.merchants.addAll(MerchantLoader.parseMerchants(merchantsJson));
						}
					}
				}
			} else {
				// With no network, the null list makes onPostExecute show the retry view.
				activity.merchants = null;
			}

		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			activity.merchants = null;
		} catch (UnknownHostException e) {
			activity.merchants = null;
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			// A missing resource or malformed JSON leaves merchants as it was, so the previous
			// list is returned unchanged.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			activity.merchants = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns the activity's field itself, so the UI receives the accumulated pages.
		return activity.merchants;

	}
}
