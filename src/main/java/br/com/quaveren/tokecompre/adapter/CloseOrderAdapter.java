/*
 * Builds the rows of a closing-order list: each row shows "amount x item name" and the formatted
 * line total, with a details area below for the item's complements and an observation line. Rows
 * use the view holder pattern: the first bind inflates the layout, looks up the views and stores a
 * CloseOrderRowHolder as the view's tag, and later binds reuse that holder. The order list given
 * to the constructor is the data source. The base ArrayAdapter gets no objects, so getCount,
 * getItem and getView all read that list directly.
 */
package br.com.quaveren.tokecompre.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.formatting.FormatUtils;

import java.util.ArrayList;

public class CloseOrderAdapter extends ArrayAdapter {

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	private static final String TAG = CloseOrderAdapter.class.getSimpleName();

	private Context context;
	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference, so
	 * changes to the caller's list appear after notifyDataSetChanged.
	 */
	private ArrayList<ItenOrder> orders = new ArrayList<ItenOrder>(0);

	public CloseOrderAdapter(Context context, ArrayList<ItenOrder> orders) {
		// The base adapter's own list stays empty, so the overridden count and item methods are
		// what make rows appear.
		super(context, R.id.fragment_close_order_list_itens);
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return this.orders.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloseOrderRowHolder holder;

		if (convertView == null) {
			// create a new view of my layout and inflate it in the row
			convertView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.item_close_order_row, parent, false);

			// Create new holder and store the views
			holder = new CloseOrderRowHolder();
			// The item, total and details views come from the inflated row layout by id.
			holder.detailsLayout = (LinearLayout) convertView
					.findViewById(R.id.row_order_llayout_details_order_row);
			holder.itemView = (TextView) convertView
					.findViewById(R.id.row_order_txt_description_item);
			// The observation and complement views are created in code rather than found in the
			// layout, and they belong to the holder, so each rebind of this row reuses the same
			// two views.
			holder.obsView = new TextView(context);
			holder.complementsView = new TextView(context);
			holder.totalView = ((TextView) convertView
					.findViewById(R.id.row_order_txtValorItem));
			// Store the holder with the view.
			convertView.setTag(holder);
		} else {
			holder = (CloseOrderRowHolder) convertView.getTag();
		}

		holder.position = position;
		ItenOrder detalhesCarrinho = orders.get(position);

		if (detalhesCarrinho != null) {
			holder.itemView.setText(detalhesCarrinho.getAmount() + " x "
					+ detalhesCarrinho.getItem().getName());
			holder.itemView.setTypeface(Typeface.MONOSPACE);
			holder.totalView.setText(FormatUtils.formatCurrency(detalhesCarrinho
					.getTotalItenOrder()));
			holder.totalView.setTypeface(Typeface.MONOSPACE);
			// Clearing first detaches the two reused views before they can be added again, because
			// adding a view that still has a parent throws. It also drops the previous item's
			// details when the row is recycled.
			holder.detailsLayout.removeAllViews();
			if ((detalhesCarrinho.getComplements() != null)
					&& (detalhesCarrinho.getComplements().size() > 0)) {
				String complements = "";
				// Names are joined with a newline between them and none after the last. Event
				// items list bare names and other items prefix each name with "+ ". For example,
				// complements A and B on a non-Event item give "+ A", a newline, then "+ B".
				for (int i = 0; i < detalhesCarrinho.getComplements().size(); ++i) {
					try {
						if (i == (detalhesCarrinho.getComplements()
								.size() - 1)) {
							if (detalhesCarrinho.getItem().getType()
									.equals("Event")) {
								complements += detalhesCarrinho
										.getComplements().get(i).getName();
							} else {
								complements += "+ "
										+ detalhesCarrinho.getComplements()
												.get(i).getName();
							}

						} else {
							if (detalhesCarrinho.getItem().getType()
									.equals("Event")) {
								complements += detalhesCarrinho
										.getComplements().get(i).getName()
										+ "\n";
							} else {
								complements += "+ "
										+ detalhesCarrinho.getComplements()
												.get(i).getName() + "\n";
							}
						}
					} catch (Exception ex) {
						// If anything in the branch throws, such as a null item type, the name is
						// appended as "+ name" with no newline after it.
						complements += "+ "
								+ detalhesCarrinho.getComplements().get(i)
										.getName();
					}
				}
				LinearLayout.LayoutParams layoutComplements = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The margins are in pixels: a 20-pixel left indent sets the complements under the
				// item text.
				layoutComplements.setMargins(20, 3, 0, 3);
				holder.complementsView.setLayoutParams(layoutComplements);
				holder.complementsView.setText(complements);
				holder.complementsView.setTypeface(Typeface.MONOSPACE);
				holder.detailsLayout.addView(holder.complementsView);
			}

			// The observation is shown only when it is non-null, not blank and not the literal
			// text "null". It is held to a single line.
			if (detalhesCarrinho.getObs() != null
					&& detalhesCarrinho.getObs().trim().length() > 0
					&& !detalhesCarrinho.getObs().equals("null")) {
				LinearLayout.LayoutParams layoutObs = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutObs.setMargins(20, 0, 0, 0);
				holder.obsView.setLayoutParams(layoutObs);
				holder.obsView.setSingleLine(true);
				holder.obsView.setText("Obs: " + detalhesCarrinho.getObs());
				holder.obsView.setTypeface(Typeface.MONOSPACE);
				holder.detailsLayout.addView(holder.obsView);
			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void setNotifyOnChange(boolean notifyOnChange) {
		super.setNotifyOnChange(notifyOnChange);
	}

}
