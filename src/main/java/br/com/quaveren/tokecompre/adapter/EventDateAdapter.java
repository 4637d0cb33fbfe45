/*
 * Supplies event date strings to a spinner. Both the closed view and the dropdown rows are built
 * by createDateView, which inflates a fresh row every time without reusing convertView. It sets
 * the font from FontLoader and the date's text. The list passed to the base adapter is the same
 * one kept in dates, and the count and items are read from it.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.FontLoader;

import java.util.List;

public final class EventDateAdapter extends ArrayAdapter {
	@Override
	public final Object getItem(int position) {
		return dates.get(position);
	}

	private Context context;
	private List<String> dates;
	private TextView dateView;

	public EventDateAdapter(Context context, List<String> dates) {
		super(context, android.R.layout.simple_spinner_item, dates);
		this.context = context;
		this.dates = dates;
	}

	@Override
	public final int getCount() {
		return this.dates.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return createDateView(position, parent);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		return createDateView(position, parent);
	}

	private View createDateView(int position, ViewGroup parent) {
		View view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_spinner_date_event, parent, false);
		// The field holds only the text view of the row built most recently.
		dateView = (TextView) view.findViewById(R.id.item_spinner_date_event);
		dateView.setTypeface(FontLoader.getHelveticaNormal(context));
		dateView.setText(dates.get(position).toString());
		return view;
	}
}
