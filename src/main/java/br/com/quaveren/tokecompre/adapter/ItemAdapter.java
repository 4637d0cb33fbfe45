/*
 * Shows items in a RecyclerView: each row has a thumbnail, name, description and formatted price,
 * and an empty list shows one row with a message instead. The row type comes from whether the list
 * is empty; binding fills the holder and, for item rows only, attaches a click listener carrying
 * the adapter and position. setItems swaps the list and redraws all rows.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.loading.ItemPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import com.androidquery.AQuery;

public final class ItemAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    List<Item> items = new ArrayList<>();
    /**
     * Reassigned by each ViewHolder constructor to an AQuery on that holder's row view; bind loads
     * every thumbnail through whichever was set last.
     */
    AQuery imageLoader;
    ItemPresenter clickListener;
    private Context context;



    public ItemAdapter(List<Item> itemList, Context context, ItemPresenter itemClickListener) {
        this.items = itemList;
        this.context = context;
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type for every position: 0 for the single message row of an empty list, 1 for
        // item rows.
        return items.isEmpty() ? 0 : 1;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false));
            case 1: return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_items_row, parent, false));
            // Any other view type falls back to the empty-message row.
            default: return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(final AdapterViewHolder holder, int position) {
        holder.bind(position);
        // The listener is rebuilt on each bind so that it holds the current position; the empty
        // message row has no item to open.
        if (!items.isEmpty())
            holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one row with the empty message
        return items.size() == 0 ? 1 : items.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.txt_item_name)
        TextView txtName;

        @BindView(R.id.txt_item_description)
        TextView txtDescription;

        @BindView(R.id.txt_item_price)
        TextView txtPrice;

        @BindView(R.id.item_image)
        ImageView itemImage;

        ViewHolder(View itemView) {
            super(itemView);
            imageLoader = new AQuery(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            // Resets only the text views; the thumbnail stays as it was until the next bind
            // replaces it.
            txtName.setText("");
            txtDescription.setText("");
            txtPrice.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            Item item = items.get(position);

            // Uses both the memory and file cache, no fallback image, and fades in only when the
            // image comes from the network.
            imageLoader.id(itemImage).image(item.getThumbUrl(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);

            txtName.setText(item.getName());
            txtDescription.setText(item.getDescription());
            txtPrice.setText(FormatUtils.formatCurrency(item.currentValue()));
        }
    }

    public class EmptyViewHolder extends AdapterViewHolder {
        @BindView(R.id.empty_message)
        TextView txtEmptyMessage;

        EmptyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void bind(int position) {
            // The text says no items are registered; shown as the only row of an empty list.
            txtEmptyMessage.setText("Não existem item(s) cadastrado(s)!");
        }
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
     */
    public void setItems(List<Item> itemList) {
        this.items = itemList;
        this.notifyDataSetChanged();
    }
}
