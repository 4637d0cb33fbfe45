package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.MerchantAdapter;
import br.com.quaveren.tokecompre.fragment.BookmarkFragment;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The chain's branches near the customer's address; a row opens that store. The list is
 * refreshed every minute while the screen is shown.
 */
public class ListFiliaisActivity extends AppCompatActivity {
	static final String TAG = ListFiliaisActivity.class.getSimpleName();
	private static final long POLL_PERIOD = 60000;

	RefreshFiliaisTask refreshTask = null;
	LoadFiliaisTask loadTask = null;
	ArrayList<Merchant> merchants = new ArrayList<Merchant>();
	String latLng = "";
	MerchantAdapter adapter;
	View llEmpty;
	ListView lvFiliais;
	View progress;
	View lLayoutTryConnectionView;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_filiais);

		llEmpty = findViewById(R.id.llEmpty);
		lvFiliais = (ListView) findViewById(R.id.lvFiliais);
		progress = findViewById(R.id.progress);
		lLayoutTryConnectionView = findViewById(R.id.lLayoutTryConnectionView);
		findViewById(R.id.btnTryConnection).setOnClickListener(new LoadFiliaisClickListener(this));
		latLng = Customer.getInstance().getAddressLatitude() + "," + Customer.getInstance().getAddressLongitude();

		new LoadFiliaisTask(this).execute(getString(R.string.merchant_id));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are drawn again, so a favourite changed on another screen shows its new state.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		timer = new Timer();
		timer.schedule(new PollFiliaisTask(this), POLL_PERIOD, POLL_PERIOD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	final void showFiliais(List<Merchant> filiais) {
		adapter = new MerchantAdapter(this, R.layout.item_merchant_row, filiais, latLng);
		lvFiliais.setAdapter(adapter);
		lvFiliais.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_list_filiais, menu);
		return true;
	}

	/**
	 * The menu opens the screens that are reached from nowhere else.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Class<?> screen;
		switch (item.getItemId()) {
			case R.id.menu_favorites:
				screen = BookmarkFragment.class;
				break;
			case R.id.menu_categories:
				screen = QProMainFavoritesActivity.class;
				break;
			case R.id.menu_orders:
				screen = ListLastOrdersActivity.class;
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		startActivity(new Intent(this, screen));
		return true;
	}
}
