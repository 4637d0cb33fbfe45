/*
 * Loads the customer's favorite merchants off the UI thread and shows them in the bookmark
 * fragment. onPreExecute shows the progress bar, doInBackground fetches through MerchantLoader,
 * and onPostExecute does one of two things: it stores a non-empty result in the Customer singleton
 * and binds a MerchantAdapter, or it shows the empty-state message. A failed fetch returns the
 * initial empty list, so it ends in the empty-state branch.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.MerchantAdapter;
import br.com.quaveren.tokecompre.merchant.MerchantLoader;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util2.ApiParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

final class FavoritesLoadTask extends AsyncTask<String, Void, List<Merchant>> {

	private final BookmarkFragment fragment;
	
	private FavoritesLoadTask(final BookmarkFragment fragment){
		this.fragment = fragment;
	}

	FavoritesLoadTask(final BookmarkFragment fragment, byte ignored){
		this(fragment);
	}
	
	/**
	 * Starts empty, so a failed or skipped load still hands onPostExecute a non-null list.
	 */
	List<Merchant> merchants = new ArrayList<Merchant>();

	@Override
	protected List<Merchant> doInBackground(String... params) {
		return loadFavorites(params);
	}

	@Override
	protected void onPostExecute(List<Merchant> listFavorites) {
		super.onPostExecute(listFavorites);
		if(listFavorites.size()>0){
			fragment.emptyLayout.setVisibility(View.GONE);
			// The list is stored in the Customer singleton first, and the adapter then reads it
			// back from there.
			Customer.getInstance().setListFavorites(listFavorites);
			fragment.bookmarksListView.setVisibility(View.VISIBLE);
			fragment.progressBar.setVisibility(View.GONE);
			MerchantAdapter adapter = new MerchantAdapter(fragment, R.id.listview_bookmarks, Customer.getInstance().getListFavorites(), null);
			fragment.bookmarksListView.setAdapter(adapter);
		}else 
		{
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			fragment.emptyMessageView.setText("Você ainda não favoritou nenhum estabelecimento!");
			fragment.emptyMessageView.setTextColor(fragment.getResources().getColor(R.color.txt_empty_list_bookmark));
			fragment.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

	private List<Merchant> loadFavorites(String... params) {
		try {
			if (!isCancelled()) {
				// params[0] is placed in the path, so with 42 the request goes to the url_ws
				// resource value, then ws/customers/42/favorites.json, then the query string from
				// ApiParams.
				merchants = MerchantLoader.loadMerchants(fragment, fragment.getResources().getString(R.string.url_ws)+"ws/customers/" + params[0] + "/favorites.json" + ApiParams.buildQueryString(fragment.getApplicationContext()));
			}
		} catch (HttpHostConnectException e) {
			// Exceptions are only printed, and merchants keeps its earlier value.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return merchants;
	}

	@Override
	protected void onCancelled() {
		cancel(true);
		super.onCancelled();
	}

}
