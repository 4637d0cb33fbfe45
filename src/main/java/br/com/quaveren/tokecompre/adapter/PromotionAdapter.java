/*
 * Fills a promotions list with one row per Item. Each row shows either an event date badge or a
 * struck-through price with the discounted price, depending on the shared Merchant's onlyEvents
 * flag. Rows are reused through a PromotionViewHolder tag. Each bound row gets a
 * PromotionClickListener that opens the item's detail screen, using the activity field to reach
 * the fragment manager. getCount and getItem read the item list given at construction.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.fragment.HomePromoFragment;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util2.FontLoader;
import com.androidquery.AQuery;

import java.util.ArrayList;

public final class PromotionAdapter extends ArrayAdapter {
    FragmentActivity activity;
    private ActionBar actionBar;
    private Context context;
    private ArrayList<Item> items;
    private AQuery imageLoader;
    private HomePromoFragment itemListFragment;

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public PromotionAdapter(FragmentActivity activity, Context context, HomePromoFragment fragment, ArrayList<Item> items,
            ActionBar actionBar) {
        // This value is not used to build rows; getView inflates item_promotion_row itself.
        super(context, R.id.list_home);
        this.context = context;
        this.items = items;
        this.actionBar = actionBar;
        this.activity = activity;

        this.itemListFragment = fragment;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PromotionViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService("layout_inflater");
        // Built from the incoming convertView, which is null on a row's first bind; the image call
        // below passes the row's ImageView to id() so the loader targets it.
        this.imageLoader = new AQuery(
                convertView);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_promotion_row, parent,
                    false);
            holder = new PromotionViewHolder();
            holder.productImage = (ImageView) convertView
                    .findViewById(R.id.img_product);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_promotion_row_txt_name);
            holder.description = (TextView) convertView
                    .findViewById(R.id.item_promotion_row_txt_description);
            holder.date = (TextView) convertView
                    .findViewById(R.id.item_promotion_row_txt_date);
            holder.value = (TextView) convertView.findViewById(R.id.txt_value);
            holder.discountedValue = (TextView) convertView
                    .findViewById(R.id.txt_value_discount);
            holder.discountPercentage = (TextView) convertView
                    .findViewById(R.id.txt_discount_percentage);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.img_tag);
            holder.discountImage = (ImageView) convertView
                    .findViewById(R.id.img_discount_percentage);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }
        // Fonts are set on every bind, for new and recycled rows alike.
        holder.name.setTypeface(FontLoader.getHelveticaNeue(this.context));
        holder.description.setTypeface(FontLoader.getHelveticaNeue(this.context));
        holder.date.setTypeface(FontLoader.getHelveticaNeue(this.context));
        holder.value.setTypeface(FontLoader.getHelveticaNeue(this.context));
        holder.discountedValue.setTypeface(FontLoader.getHelveticaNeue(this.context));
        holder.discountPercentage.setTypeface(FontLoader.getHelveticaNeue(this.context));
        // The holder is set as the tag on every bind, which covers new rows as well as recycled
        // ones.
        convertView.setTag(holder);
        Item objItem = this.items.get(position);
        if (objItem != null) {
            holder.name.setText(objItem.getName());
            holder.description.setText(objItem.getDescription());
            holder.date.setVisibility(View.GONE);

            // onlyEvents switches every row to event mode: a date badge takes the place of the
            // discount percentage, and both prices are hidden but keep their space.
            if (Merchant.getInstance().getOnlyEvents()) {
                holder.discountImage
                        .setImageResource(R.drawable.background_circle_date_event);
                holder.tagImage.setImageResource(R.drawable.ic_tag_event);

                try {
                    // The first event date is split on '/' and only its first two parts are shown,
                    // so a date written as dd/mm/yyyy reads dd/mm.
                    String[] partesData = objItem.getDatasEvento().get(0)
                            .split("/");
                    holder.discountPercentage.setText(partesData[0] + "/" + partesData[1]);
                    holder.discountPercentage.setTextSize(13.0f);
                } catch (NullPointerException e) {
                    holder.discountPercentage.setText("");
                }
                holder.value.setVisibility(View.INVISIBLE);
                holder.discountedValue.setVisibility(View.INVISIBLE);
            } else {

                // In normal mode the original price is shown struck through next to the discounted
                // price and the percentage.
                holder.value.setText(FormatUtils.formatCurrency(objItem
                        .getPriceCents()));
                // The strike flag is OR'd into the existing flags, so other paint flags on the
                // view are kept.
                holder.value.setPaintFlags(holder.value.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountedValue.setText(FormatUtils.formatCurrency(objItem
                        .getDiscountedPriceCents()));
                holder.discountPercentage.setText(objItem.getDiscountPercentage() + "%");
            }

            // Loads the promotion image with memory and file caching and a fade-in, with the
            // placeholder drawable as the fallback image.
            this.imageLoader.id(holder.productImage)
                    .image(objItem.getPromotionImageUrl(), true, true, 0,
                            R.drawable.placeholder_no_image, null, AQuery.FADE_IN);
            // A new listener per bind captures this row's current Item, so a recycled row opens
            // the item it now shows.
            convertView.setOnClickListener(new PromotionClickListener(this,
                    objItem));
        }
        return convertView;
    }
}
