/*
 * Renders the lines of an order in a ListView: each row shows quantity and item name, the line
 * total, and below them a detail area holding the complements text and any note. getView reuses a
 * recycled row through the ItenOrderRowHolder kept in its tag and rebuilds the detail area on
 * every call. Count and items come from the list given to the constructor. For items of type
 * "Event", complement labels come from the group complements of the Cart entry at the same
 * position.
 */
package br.com.quaveren.tokecompre.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.util.Cart;

import java.util.List;

public class ItenOrderAdapter extends ArrayAdapter {

    private Context context;
    private List<ItenOrder> itenOrders;
    private static final String TAG = ItenOrderAdapter.class.getSimpleName();

    public ItenOrderAdapter(Context context, List<ItenOrder> itenOrders) {
        super(context, R.id.fragment_order_lv_itens_order);
        this.context = context;
        this.itenOrders = itenOrders;
    }

    public int getCount() {
        // Count and item come from the caller's list rather than ArrayAdapter's own storage, which
        // stays empty here.
        return itenOrders.size();
    }

    public Object getItem(int position) {
        return itenOrders.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItenOrderRowHolder holder = null;
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_order_row, parent, false);
            holder = new ItenOrderRowHolder();
            holder.descriptionView = (TextView) convertView.findViewById(R.id.row_order_txt_description_item);
            holder.layoutDetails = (LinearLayout) convertView.findViewById(R.id.row_order_llayout_details_order_row);
            // These two TextViews are not in the layout; they are created once per inflated row
            // and re-added to the detail layout each time the row is reused.
            holder.obsView = new TextView(context);
            holder.complementsView = new TextView(context);
            holder.valueView = (TextView)convertView.findViewById(R.id.row_order_txtValorItem);
            convertView.setTag(holder);
        } else {
            holder = (ItenOrderRowHolder) convertView.getTag();
        }

        holder.position = position;

        ItenOrder iten = itenOrders.get(position);
        if(iten!= null) {
            holder.descriptionView.setText(iten.getAmount()+" x "+iten.getItem().getName());
            holder.descriptionView.setTypeface(Typeface.MONOSPACE);
            holder.valueView.setText(FormatUtils.formatCurrency(iten.getTotalItenOrder()));
            holder.valueView.setTypeface(Typeface.MONOSPACE);

            // Needed before re-adding: a view that still has a parent cannot be added again, and
            // the complements or note of the row's previous order line would otherwise stay.
            holder.layoutDetails.removeAllViews();

            if(iten.getComplements() != null && iten.getComplements().size() > 0) {

                String textComplements = "";

                // Event lines start with the selected date on its own line.
                if(iten.getItem().getType().equals("Event")){
                    textComplements = iten.getSelectedDataEvento() + "\n";
                }

                // Each complement becomes one line joined by newlines, the last without a trailing
                // newline; for a non-event line with complements A and B the text is "+ A\n+ B".
                for(int i = 0; i < iten.getComplements().size(); i++) {

                    if(i == iten.getComplements().size() - 1){

                        if(iten.getItem().getType().equals("Event")) {

                            GroupComplement group;

                            // Searches every group of the Cart entry at this row's position and
                            // appends "group name - complement name" once per group containing the
                            // complement; a complement found in no group adds nothing.
                            for(int j = 0; j<Cart.getItems().get(position).getItem().getGroupComplements().size(); j++) {
                                group = Cart.getItems().get(position).getItem().getGroupComplements().get(j);

                                if (group.getComplements().contains(iten.getComplements().get(i)))
                                    textComplements += Cart.getItems().get(position).getItem().getGroupComplements().get(j).getNameOnApp() + " - " + iten.getComplements().get(i).getName();
                            }

                        }else {
                            textComplements += "+ " + iten.getComplements().get(i).getName();
                        }

                        continue;
                    }

                    if(iten.getItem().getType().equals("Event")){

                        GroupComplement group;

                        // Same lookup as for the last complement, but each match ends with a
                        // newline.
                        for(int j = 0; j<Cart.getItems().get(position).getItem().getGroupComplements().size(); j++){
                            group = Cart.getItems().get(position).getItem().getGroupComplements().get(j);

                            if(group.getComplements().contains(iten.getComplements().get(i)))
                                textComplements += Cart.getItems().get(position).getItem().getGroupComplements().get(j).getNameOnApp() + " - " + iten.getComplements().get(i).getName() + "\n";
                        }


                    }else {
                        textComplements += "+ " + iten.getComplements().get(i).getName() + "\n";
                    }
                }

                LinearLayout.LayoutParams layoutComplements = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Indents the complements 20 pixels from the left, with 3 pixels above and below.
                layoutComplements.setMargins(20,3,0,3);
                holder.complementsView.setLayoutParams(layoutComplements);
                holder.complementsView.setText(textComplements);
                holder.complementsView.setTypeface(Typeface.MONOSPACE);
                holder.layoutDetails.addView(holder.complementsView);
            }
            // A null or empty note adds no line.
            if(iten.getObs() != null && iten.getObs().length()>0) {
                LinearLayout.LayoutParams layoutObs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutObs.setMargins(20,0,0,0);
                holder.obsView.setLayoutParams(layoutObs);
                // The note is kept on one line, so a long note is cut rather than wrapped.
                holder.obsView.setSingleLine(true);
                holder.obsView.setText("Obs: "+iten.getObs());
                holder.obsView.setTypeface(Typeface.MONOSPACE);
                holder.layoutDetails.addView(holder.obsView);
            }
        }
        return convertView;
    }

    /**
     * Both overrides only delegate to ArrayAdapter.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        super.setNotifyOnChange(notifyOnChange);

    }

}
