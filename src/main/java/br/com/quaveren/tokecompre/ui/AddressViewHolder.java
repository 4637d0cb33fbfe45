package br.com.quaveren.tokecompre.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class AddressViewHolder {
    final BrandAdapter adapter;
    ImageView image;
    TextView title;

    AddressViewHolder(BrandAdapter brandAdapter) {
        this.adapter = brandAdapter;
    }
}
