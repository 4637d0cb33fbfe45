package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.MerchantAdapter;
import br.com.quaveren.tokecompre.model.Merchant;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Merchants of a category, or found by the search field, one page at a time; scrolling to the end
 * loads the next page and the list is refreshed every minute while shown.
 */
public class ListMerchantActivity extends BaseToolbarActivity {
	private static final long POLL_PERIOD = 60000;

	MerchantPageTask pageTask = null;
	MerchantSearchTask pollTask = null;
	SearchView searchView;
	ListView lvMerchants;
	View footerView;
	View llEmpty;
	View lLayoutTryConnectionView;
	View lLayoutWaitingView;
	/**
	 * Paging: the server's total, the page asked for and whether a page is loading.
	 */
	int totalMerchants = 0;
	int currentPage = 1;
	boolean loadingPage = false;
	String lastQuery = "";
	/**
	 * "categories" lists categoryId's merchants; any other mode searches lastQuery.
	 */
	String listMode;
	int categoryId;
	String filterParams;
	/**
	 * "latitude,longitude" of the customer's address.
	 */
	String location;
	ArrayList<Merchant> merchants = new ArrayList<Merchant>();
	MerchantAdapter merchantAdapter;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_merchant);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getIntent().getStringExtra("merchant_category_name"));

		listMode = getIntent().getStringExtra("action");
		categoryId = getIntent().getIntExtra("merchant_category_id", 0);
		location = getIntent().getStringExtra("location");
		filterParams = "&ll=" + location;

		searchView = (SearchView) findViewById(R.id.searchView);
		lvMerchants = (ListView) findViewById(R.id.listview_merchants);
		llEmpty = findViewById(R.id.llEmpty);
		lLayoutTryConnectionView = findViewById(R.id.lLayoutTryConnectionView);
		lLayoutWaitingView = findViewById(R.id.lLayoutWaitingView);
		footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);

		searchView.setOnQueryTextListener(new MerchantQueryListener(this));
		lvMerchants.setOnScrollListener(new MerchantScrollListener(this));
		findViewById(R.id.btnTryConnection).setOnClickListener(new ReloadMerchantsClickListener(this));

		pageTask = new MerchantPageTask(this);
		pageTask.execute("&page");
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		timer.schedule(new PollMerchantsTask(this), POLL_PERIOD, POLL_PERIOD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	final void showMerchants(ArrayList<Merchant> list) {
		if (merchantAdapter == null) {
			merchantAdapter = new MerchantAdapter(this, R.layout.item_merchant_row, list, location);
			lvMerchants.setAdapter(merchantAdapter);
		} else {
			merchantAdapter.updateMerchants(list);
		}
		lvMerchants.setVisibility(View.VISIBLE);
	}

	final void showEmptyView(String mode) {
		lvMerchants.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
	}

	final void hideWaitingView() {
		lLayoutWaitingView.setVisibility(View.GONE);
	}

	/**
	 * A new query starts again from the first page with an empty list.
	 */
	final void resetPaging() {
		currentPage = 1;
		totalMerchants = 0;
		merchants = new ArrayList<Merchant>();
	}
}
