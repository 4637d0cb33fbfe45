/*
 * Caches the views of one item_lastorder_row row, stored in its tag by LastOrderAdapter.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderViewHolder
{
    TextView  dateText;
    TextView  merchantNameText;
    TextView  labelText;
    TextView  orderText;
    TextView  statusText;
    ImageView logoImage;
}
