/*
 * Shows a list of Address objects in a RecyclerView, one item_address_row per entry, and passes
 * taps and long presses to an OnItemEventListener by position. onCreateViewHolder inflates a row,
 * and Butter Knife binds its views. onBindViewHolder hands the list, listener and GPS flag to the
 * static bindCell, which fills the two text lines. The GPS flag is fixed at construction and
 * chooses between two formatting methods on Address. A null list gives a count of zero, and
 * binding is skipped.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.display.DisplayUtils;
import br.com.quaveren.tokecompre.model.Address;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

	private List<Address> addresses 					= new ArrayList<>();

	/**
	 * Selects the GPS-specific formatting in bindCell; only the four-argument constructor sets it.
	 */
	private boolean useGps = false;

	private final OnItemEventListener listener;
	private final Context context;

	public AddressAdapter(OnItemEventListener listener, Context context, List<Address> addresses) {
		this.listener = listener;
		this.addresses = addresses;
		this.context = context;
	}

	/**
	 * Choosing this overload turns GPS formatting on; the byte value itself is not read, so any
	 * value, 0 included, has the same effect.
	 */
	public AddressAdapter(OnItemEventListener listener, Context context, List<Address> addresses, byte useGps) {
		this.listener = listener;
		this.addresses = addresses;
		this.context = context;
		this.useGps = true;
	}

	@Override
	public int getItemCount() {
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

		if (addresses != null) {
			bindCell(context, addresses, listener, useGps, viewHolder, position);
		}
	}

	private static void bindCell(final Context context, final List<Address> addresses, final OnItemEventListener listener, final boolean hasGps, final ViewHolder viewHolder, final int position) {

		final Address address = addresses.get(position);

		if (hasGps) {
			viewHolder.textAddress.setText(address.getAddressFormatedIfGPS());
			viewHolder.textComplement.setText(address.getComplementFormatedIfGPS());
		} else {
			viewHolder.textAddress.setText(address.getAddressFormated());
			viewHolder.textComplement.setText(address.getComplementFormated());
		}

		// Only the row at position 0 gets a 10 dp top padding, converted to pixels with the
		// context's display metrics.
		if (position == 0) {
			viewHolder.layoutItem.setPadding(0, DisplayUtils.dpToPx(10, context.getResources().getDisplayMetrics()), 0, 0);
		}

		// listener de click no item
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClicked(position);
			}
		});

		// listener de click longo no item
		viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onItemLongClicked(position);
				// Consumed, so lifting the finger does not also count as a click.
				return true;
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_address_row, parent, false);
		return new ViewHolder(view);
	}

	public Address getItem(int position) {
		return addresses.get(position);
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	/**
	 * Only replaces the reference and does not notify the adapter, so the caller must trigger a
	 * refresh after swapping the list.
	 */
	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.txt_endereco)
		TextView textAddress;

		@BindView(R.id.txt_complement)
		TextView textComplement;

		@BindView(R.id.layout_item)
		LinearLayout layoutItem;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
