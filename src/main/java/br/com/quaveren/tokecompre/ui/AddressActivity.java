package br.com.quaveren.tokecompre.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.fragment.AddressFragment;
import br.com.quaveren.tokecompre.model.Address;

/**
 * Address form; a given address fills it in.
 */
public class AddressActivity extends BaseToolbarActivity {

	public static Intent newIntent(Context context, Address address) {
		Intent intent = new Intent(context, AddressActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("show_all_fields", true);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			Address address = getIntent().getParcelableExtra("address");
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, AddressFragment.newInstance(address, getIntent().getBooleanExtra("show_all_fields", true)))
					.commit();
		}
	}
}
