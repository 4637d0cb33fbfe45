/*
 * Shows each PaymentMethod's name in a list row inflated from item_payment_row, reusing rows
 * through a PaymentRowHolder stored as the view's tag. getCount and getItem read the list passed
 * in rather than the ArrayAdapter's own storage, so that list is where the rows come from.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.PaymentMethod;
import br.com.quaveren.tokecompre.util2.FontLoader;
import com.androidquery.AQuery;

import java.util.List;

public final class PaymentMethodAdapter extends ArrayAdapter {
    private Context context;
    private List<PaymentMethod> methods;
    private AQuery viewHelper;

    @Override
    public final Object getItem(int position) {
        return this.methods.get(position);
    }

    public PaymentMethodAdapter(Context context, List<PaymentMethod> paymentMethods) {
        // This layout id is not used to build rows, since getView inflates its own.
        super(context, R.layout.item_payment_row);
        this.context = context;
        this.methods = paymentMethods;
    }

    @Override
    public final int getCount() {
        return this.methods.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PaymentRowHolder rowHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(
                    R.layout.item_payment_row, parent, false);
            // The AQuery helper is made only when a new row is inflated and then kept for later
            // rows, recycled ones included; id(rowHolder.name) points it at the current row's
            // TextView before text and font are set.
            this.viewHelper = new AQuery(convertView);
            rowHolder = new PaymentRowHolder();
            rowHolder.name = (TextView) convertView
                    .findViewById(R.id.row_payment_desc);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (PaymentRowHolder) convertView.getTag();

        }
        rowHolder.position = position;

        PaymentMethod method = methods.get(position);
        viewHelper.id(rowHolder.name).text(method.getName())
                .typeface(FontLoader.getHelveticaNormal(this.context));
        return convertView;
    }
}
