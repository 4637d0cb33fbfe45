package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.FontLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Created once per inflated row and stored in the view tag, then reused when the row is recycled.
 */
class CategoriaAdapter$ItensMenuViewHolder {
		@BindView(R.id.category_img_mobile_image)
		ImageView imgMobileImage;

		@BindView(R.id.category_txt_name)
		TextView txtName;

		public int position;

		public CategoriaAdapter$ItensMenuViewHolder(View v, Context context) {
			ButterKnife.bind(this, v);
			// Applied once at creation, so recycled rows keep the typeface.
			txtName.setTypeface(FontLoader.getHelveticaNormal(context));

		}
	}
