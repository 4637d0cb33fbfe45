/*
 * Caches a complement row's views; the adapter stores it as the row's tag for recycling.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ComplementViewHolder {

	TextView nameView;
	CheckBox checkBox;
	TextView descriptionView;
	TextView priceView;
	LinearLayout complementLayout;
}
