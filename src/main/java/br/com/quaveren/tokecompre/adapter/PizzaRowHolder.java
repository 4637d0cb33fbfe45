/*
 * Caches one pizza row's views and last bound position so PizzaSelectAdapter skips findViewById on
 * recycled rows.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PizzaRowHolder {
    public TextView name;
    public TextView description;
    public TextView price;
    public CheckBox checkBox;
    public int position;
    public LinearLayout row;
}
