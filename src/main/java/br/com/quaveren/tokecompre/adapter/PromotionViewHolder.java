package br.com.quaveren.tokecompre.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of a promotion row, kept in the row's tag.
 */
final class PromotionViewHolder {
    /**
     * No logic; each field stays null until the adapter that inflates the row assigns it.
     */
    public ImageView productImage;
    public ImageView tagImage;
    public ImageView discountImage;
    public TextView name;
    public TextView description;
    public TextView date;
    public TextView value;
    public TextView discountedValue;
    public TextView discountPercentage;
}
