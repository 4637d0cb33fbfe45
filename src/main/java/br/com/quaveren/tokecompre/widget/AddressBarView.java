/*
 * Compound view that shows the customer's current address as a one-line bar and opens the address
 * list when tapped. The address is read once at construction, after the customer session is loaded
 * from preferences, so later changes appear only in newly created bars.
 */
package br.com.quaveren.tokecompre.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.CustomerSession;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.ListAddressActivity;
import br.com.quaveren.tokecompre.util.ActivityTransitions;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AddressBarView extends RelativeLayout implements View.OnClickListener{
	
	@BindView(R.id.txt_curretn_location)
	TextView txtCurrentAddress;
	
	View root;
	
	
	public AddressBarView(Context context) {
		super(context);
		init(context);
	}
	
	public AddressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void onClick(View view) {
		// The view's context is cast to Activity for the slide transition, so the bar must live in
		// an Activity.
		Intent intent = new Intent(view.getContext(),ListAddressActivity.class);
		view.getContext().startActivity(intent);
		ActivityTransitions.slideBackward((Activity)view.getContext());       
	}

	private void init(Context context) {
		// Loads the session first so the Customer singleton holds the stored address before it is
		// read below.
		CustomerSession.loadFromPrefs(context);
		root = inflate(context, R.layout.current_address_bar, this);
		// Binding must follow inflate because the text view lives in the inflated layout.
		ButterKnife.bind(this);
		root.setOnClickListener(this);
		
	  	StringBuilder currentAddress = new StringBuilder();
	  	// Street "Rua A", number 10 and state "SP" give "Rua A,10, SP".
	  	currentAddress.append(Customer.getInstance().getRua()).append(",")
	  	.append(Customer.getInstance().getNumero()).append(", ").append(Customer.getInstance().getEstado());
	  	
	  	txtCurrentAddress.setText(currentAddress);
	  	txtCurrentAddress.setFocusable(true);
	  	txtCurrentAddress.setTag("current_location");
	  }
}
