package br.com.quaveren.tokecompre.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a category list row, caching its text view and image view along with the position it was last
 * used for.
 */
final class RowViewCache
{
	public int position;

	public TextView textView;
	public ImageView imageView;
}
