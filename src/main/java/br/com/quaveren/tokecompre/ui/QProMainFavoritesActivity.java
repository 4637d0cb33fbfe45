/*
 * Screen that lists merchant categories. onCreate binds the list, the progress view and the retry
 * layout, gives the retry button a FavoritesClickListener, and starts a CategoriesTask.
 * showTryConnectionView hides the progress view and the list and shows the retry layout.
 * hideTryConnectionView hides only the retry layout and leaves the other two views as they are.
 */
package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.ntk.shoppingntk.demo.R;

/**
 * The merchant categories; a row lists the merchants of that category.
 */
public class QProMainFavoritesActivity extends BaseToolbarActivity {
	CategoriesTask categoriesTask = null;
	ListView listViewCategoriesMerchant;
	View progressCategories;
	View lLayoutTryConnectionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_favorites);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listViewCategoriesMerchant = (ListView) findViewById(R.id.listview_merchant_categories);
		progressCategories = findViewById(R.id.progressCategories);
		lLayoutTryConnectionView = findViewById(R.id.lLayoutTryConnectionView);
		findViewById(R.id.btnTryConnection).setOnClickListener(new FavoritesClickListener(this));

		categoriesTask = new CategoriesTask(this, (byte) 0);
		categoriesTask.execute();
		// The field holds the task only while onCreate runs, so afterwards nothing in this class
		// refers to the running task.
		categoriesTask = null;
	}

	final void showTryConnectionView() {
		progressCategories.setVisibility(View.GONE);
		listViewCategoriesMerchant.setVisibility(View.GONE);
		lLayoutTryConnectionView.setVisibility(View.VISIBLE);
	}

	/**
	 * This makes neither the progress view nor the list visible again, so the caller has to
	 * restore whichever one it needs.
	 */
	final void hideTryConnectionView() {
		lLayoutTryConnectionView.setVisibility(View.GONE);
	}
}
