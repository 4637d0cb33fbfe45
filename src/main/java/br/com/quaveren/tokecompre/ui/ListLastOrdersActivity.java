package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.LastOrderAdapter;
import br.com.quaveren.tokecompre.fragment.CloseOrderFragment;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Order;

import java.util.List;

/**
 * The customer's orders, newest first; a row shows that order's summary over the list.
 */
public class ListLastOrdersActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {
	List<Order> orders;
	LastOrderAdapter adapter;
	ListView listLastOrders;
	View emptyList;
	/**
	 * The order in progress, put back when the summary of an old order closes.
	 */
	Order currentOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_last_orders);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listLastOrders = (ListView) findViewById(R.id.listLastOrders);
		emptyList = findViewById(R.id.emptyList);

		new LoadOrdersTask(this, (byte) 0).execute(Customer.getInstance().getId());
	}

	/**
	 * The summary reads the order from Order.getInstance().
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentOrder = Order.getInstance();
		Order.setInstance(orders.get(position));
		listLastOrders.setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, CloseOrderFragment.newHistoryInstance(orders.get(position)))
				.addToBackStack(null)
				.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (currentOrder != null) {
			Order.setInstance(currentOrder);
			currentOrder = null;
			listLastOrders.setVisibility(View.VISIBLE);
		}
	}
}
