/*
 * Feeds a size spinner with a prompt entry followed by the given ItenSize list, so position 0 is
 * always the prompt and the caller's sizes start at 1. The closed spinner shows its text in white
 * and the drop-down list in black, and both views are inflated anew on each call.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.ItenSize;

import java.util.ArrayList;
import java.util.List;

public final class SizeSpinnerAdapter extends ArrayAdapter implements SpinnerAdapter {
    private Context context;
    /**
     * The list belongs to the adapter and the caller's sizes are copied into it, so later changes
     * to the caller's list do not reach the spinner.
     */
    private List<ItenSize> sizes = new ArrayList<ItenSize>();

    @Override
    public final Object getItem(int position) {
        return sizes.get(position);
    }

    public SizeSpinnerAdapter(Context context, List<ItenSize> sizes) {
        super(context, R.layout.item_size_row);
        this.context = context;
        // With two sizes passed in, getCount returns 3 and position 2 is the second size.
        this.sizes.add(new ItenSize(-1, 0, "Escolha o tamanho", -1));

        this.sizes.addAll(sizes);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView text1;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        // convertView is ignored and a new row is inflated each time, so no view is reused.
        convertView = inflater.inflate(R.layout.item_size_row, parent, false);

        text1 = (TextView) convertView.findViewById(R.id.row_size_desc);
        text1.setText(this.sizes.get(position).getName().toString());
        // Black here against white in getView sets the open list's rows apart from the closed
        // spinner's text.
        text1.setTextColor(this.context.getResources().getColor(R.color.black));
        return convertView;
    }

    @Override
    public final int getCount() {
        return this.sizes.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView text1;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        convertView = inflater.inflate(R.layout.item_size_row, parent, false);

        text1 = (TextView) convertView.findViewById(R.id.row_size_desc);
        text1.setText(this.sizes.get(position).getName().toString());
        text1.setTextColor(this.context.getResources().getColor(R.color.white));

        return convertView;
    }

    @Override
    public final void setNotifyOnChange(boolean autoNotify) {
        super.setNotifyOnChange(autoNotify);
    }

}
