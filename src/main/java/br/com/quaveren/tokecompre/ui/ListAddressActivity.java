package br.com.quaveren.tokecompre.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.AddressAdapter;
import br.com.quaveren.tokecompre.adapter.OnItemEventListener;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Address;
import br.com.quaveren.tokecompre.model.Customer;

import java.util.ArrayList;

/**
 * The customer's addresses: a tap delivers to that address, a long press offers to remove it.
 */
public class ListAddressActivity extends BaseToolbarActivity implements OnItemEventListener {
	AddressAdapter adapter;
	DeleteAddressTask deleteTask = null;
	RecyclerView mRecyclerView;
	View emptyAddresesList;
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_address);

		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		emptyAddresesList = findViewById(R.id.emptyAddresesList);
		progressBar = findViewById(R.id.progressBar);

		adapter = new AddressAdapter(this, this, new ArrayList<Address>());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);

		new LoadAddressesTask(this, (byte) 0).execute(getString(R.string.url_ws) + "ws/customers/" + Customer.getInstance().getId() + "/addresses.json");
	}

	/**
	 * The chosen address becomes the customer's delivery address, and the branches serving it are
	 * listed.
	 */
	@Override
	public final void onItemClicked(int position) {
		Address address = adapter.getItem(position);
		Customer customer = Customer.getInstance();
		customer.setAddressId(address.getId());
		customer.setRua(address.getStreet());
		customer.setNumero(address.getNumber());
		customer.setComplemento(address.getComplement());
		customer.setReferencia(address.getReference());
		customer.setBairro(address.getNeighborhood());
		customer.setCep(address.getZipcode());
		customer.setCidade(address.getCity());
		customer.setEstado(address.getState());
		customer.setAddressLatitude(address.getLatitude());
		customer.setAddressLongitude(address.getLongitude());
		CustomerSession.saveToPrefs(this);

		QProRetailApplication.getInstance().prepareBranchList();
		Intent intent = new Intent(this, ListFiliaisActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public final void onItemLongClicked(int position) {
		new AlertDialog.Builder(this)
				.setMessage("Deseja remover este endereço?")
				.setPositiveButton("Remover", new RemoveAddressListener(this, position))
				.setNegativeButton("Cancelar", new DismissAddressListener(this))
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_list_address, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_new_address)
			return super.onOptionsItemSelected(item);
		startActivity(AddressActivity.newIntent(this, null));
		return true;
	}
}
