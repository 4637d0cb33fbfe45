/*
 * Looks up the empty-message TextView in a row view and stores it on an
 * ItemAdapter.EmptyViewHolder; unbind clears that field.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private ItemAdapter.EmptyViewHolder target;

    public ItemAdapter$EmptyViewHolder_ViewBinding(ItemAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.txtEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'txtEmptyMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemAdapter.EmptyViewHolder target = this.target;
        // Unbind may run once per binding; a second call throws because the target was already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtEmptyMessage = null;
    }
}
