/*
 * Binds past orders to item_lastorder_row rows, showing confirmation date, merchant name, order
 * number, status text and merchant logo. It uses the view-holder pattern: a new row's views are
 * looked up once and kept in its tag, and a recycled row reuses them. getItem and getCount read
 * the orders list directly.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Order;
import com.androidquery.AQuery;

import java.util.List;

public final class LastOrderAdapter extends ArrayAdapter {
    private AQuery                 loader;
    private Context             context;
    private List<Order>         orders;

    @Override
    public final Object getItem(int position) {
        return orders.get(position);
    }

    public LastOrderAdapter(Context context, List<Order> list) {
        super(context, R.layout.item_lastorder_row, list);
        this.context = context;
        orders = list;
    }

    @Override
    public final int getCount() {
        return orders.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are row positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        OrderViewHolder holder;
        if (view == null) {
            // Inflated with attachToRoot false; the ListView attaches the row itself.
            view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.item_lastorder_row, parent, false);
            // adiciona view holder
            holder = new OrderViewHolder();
            holder.dateText = (TextView)view.findViewById(R.id.txt_date_order);
            holder.merchantNameText = (TextView)view.findViewById(R.id.txt_name_merchant);
            holder.labelText = (TextView)view.findViewById(R.id.label_order);
            holder.orderText = (TextView)view.findViewById(R.id.txt_order);
            holder.statusText = (TextView)view.findViewById(R.id.txt_status);
            holder.logoImage = (ImageView)view.findViewById(R.id.img_logo_merchant);
            view.setTag(holder);
        } else {
            holder = (OrderViewHolder)view.getTag();
        }
        // A fresh AQuery is bound to this row on every call. The logo request below uses memory
        // and file caching, no target width, the launcher icon on failure, no preset bitmap, and a
        // fade-in only for network loads.
        loader = new AQuery(view);

        Order order = orders.get(position);

        // Prints day/month/year, then a literal "às", then 24-hour time.
        holder.dateText.setText(FormatUtils.formatDate(order.getDateConfirmationOrder(), "dd/MM/yyyy' às 'HH:mm"));
        holder.merchantNameText.setText(order.getMerchantName());
        holder.orderText.setText(order.getNumberOrder());
        holder.statusText.setText(order.getStatusDescription());

        // Load Logo do merchant
        loader.id(holder.logoImage).progress(R.id.progress_logo_merchant).image(order.getMerchantLogoImageUrl(), true, true, 0, R.mipmap.ic_launcher, null, AQuery.FADE_IN_NETWORK);

        return view;
    }
}
