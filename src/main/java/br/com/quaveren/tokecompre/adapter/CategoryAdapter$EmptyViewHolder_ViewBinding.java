/*
 * Looks up the empty-message TextView in a row view and stores it on a
 * CategoryAdapter.EmptyViewHolder; unbind later drops that reference.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoryAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.EmptyViewHolder target;

    public CategoryAdapter$EmptyViewHolder_ViewBinding(CategoryAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        target.txtEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'txtEmptyMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.EmptyViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtEmptyMessage = null;
    }
}
