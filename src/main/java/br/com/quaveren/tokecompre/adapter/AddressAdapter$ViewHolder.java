package br.com.quaveren.tokecompre.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Fields are package-private so the generated binding class can assign them directly.
 */
class AddressAdapter$ViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.txt_endereco)
	TextView textAddress;

	@BindView(R.id.txt_complement)
	TextView textComplement;

	@BindView(R.id.layout_item)
	LinearLayout layoutItem;

	public AddressAdapter$ViewHolder(View itemView) {
		super(itemView);
		// Fills the @BindView fields through the matching _ViewBinding class. A missing id throws
		// here.
		ButterKnife.bind(this, itemView);
	}
}
