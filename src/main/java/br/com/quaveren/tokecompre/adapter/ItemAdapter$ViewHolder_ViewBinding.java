/*
 * Fills the image, name, description and price views of an ItemAdapter.ViewHolder from its row
 * view by id, and nulls all four on unbind so the holder no longer keeps them.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ItemAdapter.ViewHolder target;

    public ItemAdapter$ViewHolder_ViewBinding(ItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws at construction if its id is missing or the view is not of the
        // expected type, so a layout lacking any of these views fails here rather than at bind.
        target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_item_name, "field 'txtName'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_item_description, "field 'txtDescription'", TextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_item_price, "field 'txtPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemImage = null;
        target.txtName = null;
        target.txtDescription = null;
        target.txtPrice = null;
    }
}
