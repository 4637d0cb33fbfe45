/*
 * Holds the image and title views of one brand row, plus the adapter that created it.
 */
package br.com.quaveren.tokecompre.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BrandViewHolder {
    final BrandAdapter adapter;
    ImageView image;
    TextView title;

    BrandViewHolder(BrandAdapter brandAdapter) {
        this.adapter = brandAdapter;
    }
}
