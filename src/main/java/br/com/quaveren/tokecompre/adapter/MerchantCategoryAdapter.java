/*
 * Shows merchant categories as rows, each with a name in the Lora font, an optional left icon and
 * a background cover loaded through Universal Image Loader. Rows keep their views in a
 * RowViewCache tag. getCount and getItem read the categories list, because the superclass is
 * constructed without one.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.CategoryMerchant;
import com.androidquery.AQuery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public final class MerchantCategoryAdapter extends ArrayAdapter {

    private Context                   context;
    private Drawable                  icon;
    private List<CategoryMerchant>    categories;
    AQuery loader;
    private CategoryMerchant currentCategory;

    @Override
    public final Object getItem(int position) {
        return categories.get(position);
    }

    public MerchantCategoryAdapter(Context context, List<CategoryMerchant> categories)
    {
        // No list is handed to ArrayAdapter, so its own storage stays empty. The id passed as
        // resource is unused because getView inflates its own layout.
        super(context, R.id.listview_merchant_categories);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public final int getCount()
    {
        return categories.size();
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Gives one type per category but at least 1, since ListView rejects a view type count
        // below 1; for example, 6 categories give 6 and none give 1.
        return getCount() != 0 ? getCount() : 1;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        RowViewCache holder;
        if (view == null)
        {
            view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.item_merchant_categories_row, parent, false);
            // adiciona view holder
            holder = new RowViewCache();
            holder.textView = (TextView)view.findViewById(R.id.txt_name_category_merchant);
            holder.imageView = (ImageView)view.findViewById(R.id.img_bg);
            view.setTag(holder);
        } else
        {
            holder = (RowViewCache)view.getTag();
        }
        loader = new AQuery(view);

        // Records which row the cached views now display.
        holder.position = position;
        currentCategory = categories.get(position);
        // The typeface is created from the asset on every bind.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Lora-Regular.ttf"));
        holder.textView.setText(currentCategory.getName());

        // define a imagem do icone; server categories carry none
        icon = currentCategory.getDrawleft() == 0 ? null : context.getResources().getDrawable(currentCategory.getDrawleft());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        // The options clear the view before loading, cache in memory and on disk, honor EXIF
        // orientation and downsample by powers of two. Results are delivered through a Handler
        // made on the thread calling getView.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .handler(new Handler())
                .build();

        holder.imageView.setTag(currentCategory.getName());

        if (!holder.imageView.isShown()) {

            ImageLoader.getInstance().displayImage("drawable://" + currentCategory.getCover(), new ImageViewAware(holder.imageView), options);
        }

        return view;
    }
}
