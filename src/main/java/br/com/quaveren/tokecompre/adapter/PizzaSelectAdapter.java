package br.com.quaveren.tokecompre.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.model.Pizza;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists pizzas as checkable rows and lets the user pick up to maxSelections of them. getView binds
 * the name, the description and a price, which is halved when maxSelections is 2, and tags the
 * checkbox with its position. This adapter is also each row's click handler; it reads that tag to
 * update checkedStates and selectedPositions. checkedStates restores the tick when a row is
 * rebound, while selectedPositions is what callers read through getSelectedPositions.
 */
public final class PizzaSelectAdapter extends ArrayAdapter implements View.OnClickListener {
    /**
     * Only a pizza whose discount applies to this size id shows its discounted price.
     */
    int discountSizeId;
    private Context context;
    private Typeface boldTypeface;
    private List<Pizza> pizzas;
    int selectedCount;
    private Typeface regularTypeface;
    private ArrayList<Integer> selectedPositions;
    public final SparseBooleanArray checkedStates;
    int maxSelections;

    @Override
    public final Object getItem(int position) {
        return this.pizzas.get(position);
    }

    public PizzaSelectAdapter(Context context, int discountSizeId, List<Pizza> pizzas,
            int maxSelections) {
        super(context, 0);
        this.context = context;
        this.pizzas = pizzas;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/helvetica-normal.ttf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Helvetica-Bold.otf");
        // Keyed by list position; positions never toggled read as false.
        this.checkedStates = new SparseBooleanArray(pizzas.size());
        this.selectedPositions = new ArrayList<>();
        this.maxSelections = maxSelections;
        this.discountSizeId = discountSizeId;
    }

    @Override
    public final int getCount() {
        return this.pizzas.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public final View getView(int position, View convertView, ViewGroup parent) {
        PizzaRowHolder rowHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(
                    R.layout.item_menu_pizza_row, parent, false);
            rowHolder = new PizzaRowHolder();
            rowHolder.name = (TextView) convertView
                    .findViewById(R.id.item_menu_pizza_row_txt_name);
            rowHolder.description = (TextView) convertView
                    .findViewById(R.id.item_menu_pizza_row_txt_descricao);
            rowHolder.price = (TextView) convertView
                    .findViewById(R.id.item_menu_pizza_row_price);
            rowHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_menu_pizza_row_chkbox);
            rowHolder.row = (LinearLayout) convertView
                    .findViewById(R.id.item_menu_pizza_row_row);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (PizzaRowHolder) convertView.getTag();

        }
        rowHolder.position = position;

        Pizza pizza = this.pizzas.get(position);
        if (pizza != null) {
            rowHolder.name.setTypeface(this.regularTypeface);
            rowHolder.name.setText(pizza.getName().toString());
            // A description whose text is the literal string "null" is hidden but keeps its space,
            // since INVISIBLE is used rather than GONE.
            if (pizza.getDescription().toString().equals("null")) {
                rowHolder.description.setVisibility(View.INVISIBLE);
            } else {
                rowHolder.description.setText(pizza.getDescription().toString());
                rowHolder.description.setVisibility(View.VISIBLE);
            }
            rowHolder.price.setTypeface(this.boldTypeface);

            if (pizza.hasDiscount() && pizza.getDiscountSizeId() == discountSizeId) {
                // When maxSelections is 2 the row shows half the price, for example 5000 cents as
                // 2500; any other limit shows the full price.
                if (maxSelections == 2) {
                    rowHolder.price.setText(FormatUtils.formatCurrency(pizza
                            .getDiscountedPriceCents() / 2));
                } else {
                    rowHolder.price.setText(FormatUtils.formatCurrency(pizza
                            .getDiscountedPriceCents()));
                }

            } else {
                if (maxSelections == 2) {
                    rowHolder.price.setText(FormatUtils.formatCurrency(pizza
                            .getPriceCents() / 2));
                } else {
                    rowHolder.price.setText(FormatUtils.formatCurrency(pizza
                            .getPriceCents()));
                }
            }
            // The tag lets onClick find which pizza a tapped row shows, since the same listener
            // serves every row.
            rowHolder.checkBox.setTag(position);
            rowHolder.checkBox.setChecked(this.checkedStates.get(position));

            rowHolder.row.setOnClickListener(this);
        }
        return convertView;
    }

    public final ArrayList<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    /**
     * Toggles the checkbox in the tapped row, then keeps the model in step. With maxSelections 2
     * and positions 0 and 3 chosen, tapping row 5 checks it, the limit check unchecks it and shows
     * a toast, and position 5 is recorded as unchecked.
     */
    @Override
    public final void onClick(View view) {
        Integer position;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_menu_pizza_row_chkbox);

        position = (Integer) checkBox.getTag();
        checkBox.toggle();

        // The limit is tested after the toggle, so only a new check beyond the limit is undone;
        // unchecking is always allowed.
        if (this.selectedPositions.size() == this.maxSelections
                && checkBox.isChecked()) {
            checkBox.setChecked(false);
            Toast.makeText(
                    this.context,
                    this.context.getString(R.string.message_select_two_pizzas),
                    Toast.LENGTH_SHORT).show();
        }
        if (checkBox.isChecked()) {
            if (this.selectedPositions.size() < this.maxSelections) {
                this.selectedCount++;
                // append is used for updates too; for a key already present, SparseBooleanArray
                // replaces its value.
                this.checkedStates.append(position, true);
                this.selectedPositions.add(position);
            }

        } else {
            this.selectedCount--;
            // position is an Integer, so this calls remove(Object) and deletes that value, not the
            // element at that index.
            this.selectedPositions.remove(position);
            this.checkedStates.append(position, false);
        }
    }
}
