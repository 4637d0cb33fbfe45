/*
 * Caches one close-order row's views, stored as the row's tag for reuse.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

 final class CloseOrderRowHolder {
    public LinearLayout detailsLayout;
	public TextView totalView, itemView,obsView,complementsView;
	public int position;
}
