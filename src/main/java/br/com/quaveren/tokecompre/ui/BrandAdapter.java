/*
 * Adapter that shows card brands in a list, one row per position, each with a brand name and its
 * drawable. Rows are recycled through a holder that is stored as the row view's tag.
 */
package br.com.quaveren.tokecompre.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util.CardBrands;

import java.util.List;

final class BrandAdapter extends ArrayAdapter<String> {
	final AddCardActivity activity;
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call, so it
	 * carries no per-row state between calls.
	 */
	BrandViewHolder holder;
	
	BrandAdapter(final AddCardActivity activity, Context context, List<String> brandNames) {
		super(context, R.layout.list_brands_row, brandNames);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A null convertView means there is no recycled row to reuse, so a row is inflated and a
		// new holder is attached; otherwise the holder kept in the tag is reused.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_brands_row, null);
			
			holder = new BrandViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.brand_image);
			holder.title = (TextView) convertView.findViewById(R.id.brand_title);
			
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		
		// Text and image are looked up in CardBrands by position rather than from the adapter's
		// own items, and the drawable map is keyed by the brand name at that position.
		holder.title.setText(CardBrands.brandNames().get(position));
		holder.image.setImageResource(CardBrands.brandDrawables().get(CardBrands.brandNames().get(position)));

		return convertView;
	}
}
