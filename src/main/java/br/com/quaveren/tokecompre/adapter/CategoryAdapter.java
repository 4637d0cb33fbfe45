/*
 * Shows categories in a RecyclerView, or one row with an empty message when the list is empty. The
 * row type comes from whether the list is empty, and onCreateViewHolder builds the matching
 * holder. Binding fills that holder and, for category rows only, attaches a click listener
 * carrying the adapter and position. A category row loads its image through the adapter's shared
 * AQuery, choosing the source by network type.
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
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.loading.CategoryPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.androidquery.AQuery;

public final class CategoryAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    /**
     * Held by reference: the constructor and setCategories replace it with the caller's list.
     */
    List<Category> categories = new ArrayList<>();
    Context context;
    /**
     * Replaced by every ViewHolder constructor with an AQuery built on that holder's row view, so
     * bind loads images through the one from the most recently created holder.
     */
    AQuery imageLoader;
    CategoryPresenter clickListener;

    public CategoryAdapter(List<Category> categoryList, Context context, CategoryPresenter itemClickListener) {
        this.categories = categoryList;
        this.context = context;
        this.clickListener = itemClickListener;
    }



    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: 0 when the list is empty (the single message row), 1
        // otherwise.
        return categories.isEmpty() ? 0 : 1;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0: return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false));
            case 1: return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_categories_row, parent, false));
            // Unknown view types fall back to the empty-message row.
            default: return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.bind(position);
        // A new click listener is attached on every bind so that it carries the position being
        // shown now; a recycled row would otherwise report the position it had before. The empty
        // message row has no category to open.
        if (!categories.isEmpty())
            holder.itemView.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // an empty list still shows one row with the empty message
        return categories.size() == 0 ? 1 : categories.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.category_txt_name)
        TextView txtName;

        @BindView(R.id.category_img_mobile_image)
        ImageView imgMobileImage;

        public ViewHolder(View itemView) {
            super(itemView);
            imageLoader = new AQuery(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtName.setText("");
            imgMobileImage.setImageDrawable(null);
        }

        @Override
        public void bind(int position) {

            super.bind(position);

            Category category = categories.get(position);


            // Read before the switch because only the default branch, taken when the network type
            // is neither WIFI nor MOBILE, shows this locally cached copy of the full image.
            File img = imageLoader.getCachedFile(category.getMobileImageUrl());
            txtName.setText(category.getName());
            // On WIFI the full image URL is loaded; on MOBILE the low-resolution URL, with the
            // banner progress view shown while it downloads. Both skip the memory cache, use the
            // file cache and fall back to the placeholder drawable.
            switch (NetworkUtils.getNetworkTypeName(context)) {

                case "WIFI":

                    imageLoader.id(imgMobileImage)
                            .image(category.getMobileImageUrl(), false, true, 0, R.drawable.placeholder, null,
                                    AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);
                    break;

                case "MOBILE":

                    imageLoader.id(imgMobileImage)
                            .progress(R.id.fragment_banner_progress)
                            .image(category.getMobileImageUrlLow(), false, true, 0, R.drawable.placeholder, null,
                                    AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);
                    break;

                default:
                    imageLoader.id(imgMobileImage)
                            .progress(R.id.fragment_banner_progress)
                            .image(img, 0);
            }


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
            // Shown as the only row when the list has no categories; the text says no categories
            // are registered.
            txtEmptyMessage.setText("Não existem categoria(a) cadastrada(s)!");
        }
    }

    /**
     * Redraws every row, since the whole list may differ; an empty list switches the adapter to
     * its single message row.
     */
    public void setCategories(List<Category> categoryList) {
        this.categories = categoryList;
        this.notifyDataSetChanged();
    }


}
