/*
 * Shows categories in a list, one menu_row per Category, with its name and an image loaded through
 * AQuery. getView reuses rows by keeping an ItensMenuViewHolder in each view's tag. It then picks
 * which image URL to load from the network type that NetworkUtils reports. With no network
 * available, only the name is set.
 */
package br.com.quaveren.tokecompre.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.model.Category;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.List;
import com.androidquery.AQuery;

@SuppressLint("NewApi")
public final class CategoriaAdapter extends ArrayAdapter<Category> {

	private LayoutInflater inflater;
	private List<Category> categories;
	private AQuery imageLoader;
	private Context context;

	/**
	 * Passes resource id 0 to ArrayAdapter because getView inflates its own layout.
	 */
	protected CategoriaAdapter(Context context, List<Category> categories) {
		super(context, 0, categories);
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItensMenuViewHolder viewHolder;

		// A row is inflated, and its holder created and stored in the tag, only when there is no
		// view to reuse; recycled rows get the holder back from the tag.
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_row, parent, false);

			viewHolder = new ItensMenuViewHolder(convertView, context);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItensMenuViewHolder) convertView.getTag();
		}

		// A new AQuery is bound to the current row on every call.
		imageLoader = new AQuery(convertView);

		viewHolder.position = position;

		Category category = categories.get(position);

		if (category != null) {

			viewHolder.txtName.setText(category.getName().toString());

			// Looked up before the network check, but used only in the branch for network types
			// other than WIFI and MOBILE.
			File imagemArquivo = imageLoader.getCachedFile(category.getMobileImageUrl());

			if (NetworkUtils.isNetworkAvailable(context)) {

				String network = NetworkUtils.getNetworkTypeName(context);

				// WIFI loads the full mobile image URL and MOBILE loads the low-resolution one;
				// both use placeholder_no_image as the fallback image and fade in images fetched
				// from the network.
				if (network.equals("WIFI")) {

					imageLoader.id(viewHolder.imgMobileImage).image(category.getMobileImageUrl(), false, true, 0, R.drawable.placeholder_no_image, null, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);

				} else if (network.equals("MOBILE")) {

					imageLoader.id(viewHolder.imgMobileImage).image(category.getMobileImageUrlLow(), false, true, 0, R.drawable.placeholder_no_image, null, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);

				} else {
					imageLoader.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress).image(imagemArquivo, 0);
				}
			}

		}
		return convertView;
	}

	static class ItensMenuViewHolder {
		@BindView(R.id.category_img_mobile_image)
		ImageView imgMobileImage;

		@BindView(R.id.category_txt_name)
		TextView txtName;

		public int position;

		public ItensMenuViewHolder(View v, Context context) {
			ButterKnife.bind(this, v);
			txtName.setTypeface(FontLoader.getHelveticaNormal(context));

		}
	}
}
