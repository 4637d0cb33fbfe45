/*
 * Opens the merchant list for a tapped category, passing the category id and name from the task's
 * loaded list together with the customer's current coordinates.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

/**
 *	OnItemClickListener that opens the merchants of the clicked category
 */
final class CategoryClickListener implements AdapterView.OnItemClickListener {
	final CategoriesTask task;
	
	CategoryClickListener(final CategoriesTask task) {
		this.task = task;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent(task.activity, ListMerchantActivity.class);
		intent.putExtra("action", "categories");

		// position indexes task.categories, the same list handed to the adapter, so the extras
		// match the tapped row.
		intent.putExtra("merchant_category_id", task.categories.get(position).getId());
		intent.putExtra("merchant_category_name", task.categories.get(position).getName());
		// Location goes as one "lat,lng" string; for example -23.5 and -46.6 become "-23.5,-46.6".
		intent.putExtra("location", Customer.getInstance().getAddressLatitude() + "," + Customer.getInstance().getAddressLongitude());
		task.activity.startActivity(intent);
		ActivityTransitions.slideBackward(task.activity);
	}
}
