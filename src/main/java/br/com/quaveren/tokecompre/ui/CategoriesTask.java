/*
 * Loads merchant categories off the main thread, then on the main thread either binds them to the
 * favorites list or shows the retry view. The background work goes through FavoritesService, and
 * each caught failure becomes a null result. The loaded list stays in a field that
 * CategoryClickListener reads by position, so a tap indexes the same list the adapter shows.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import br.com.quaveren.tokecompre.adapter.MerchantCategoryAdapter;
import br.com.quaveren.tokecompre.merchant.FavoritesService;
import br.com.quaveren.tokecompre.model.CategoryMerchant;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Loads the merchant categories and shows them in the favorites screen.
 */
@SuppressWarnings("deprecation")
final class CategoriesTask extends AsyncTask<Void, Void, List<CategoryMerchant>> {
	final QProMainFavoritesActivity activity;
	/**
	 * Starts as an empty list and is replaced by the service result, or by null on failure; the
	 * click listener reads it by position.
	 */
	List<CategoryMerchant> categories = new ArrayList<CategoryMerchant>();

	private CategoriesTask(final QProMainFavoritesActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is not used; it only selects this constructor.
	 */
	CategoriesTask(final QProMainFavoritesActivity activity, byte marker) {
		this(activity);
	}

	@Override
	protected final List<CategoryMerchant> doInBackground(Void... params) {
		return loadCategories();
	}

	@Override
	protected final void onPostExecute(List<CategoryMerchant> result) {
		super.onPostExecute(result);

		// Null means a connection, I/O or resource failure; an empty list keeps the progress indicator
		// visible.
		if (result != null) {
			if (!result.isEmpty()) {
				// The retry view is hidden only while it is on screen, so a successful load after
				// a failure brings the list back.
				if (activity.lLayoutTryConnectionView.isShown())
					activity.hideTryConnectionView();
				
				MerchantCategoryAdapter adapter = new MerchantCategoryAdapter(activity, result);
				activity.listViewCategoriesMerchant.setAdapter(adapter);
				
				// The listener gets this task rather than the list, and reads the categories field
				// at click time.
				activity.listViewCategoriesMerchant.setOnItemClickListener(new CategoryClickListener(this));
				activity.progressCategories.setVisibility(View.GONE);
				activity.listViewCategoriesMerchant.setVisibility(View.VISIBLE);
			}
		} else {
			activity.showTryConnectionView();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	private List<CategoryMerchant> loadCategories() {
		try {
			// If the task is already cancelled, no request is made and the initial empty list is
			// returned, which onPostExecute leaves untouched.
			if (!isCancelled())
				categories = FavoritesService.loadCategories(activity);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			// Null signals a failure the UI should offer to retry, as for any I/O error.
			categories = null;
		} catch (HttpHostConnectException e) {
			categories = null;
		} catch (UnknownHostException e) {
			categories = null;
		} catch (IOException e) {
			e.printStackTrace();
			categories = null;
		}

		return categories;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();

		cancel(true);
	}
}
