/*
 * Fills a CategoryAdapter.ViewHolder's name TextView and image ImageView from its row view by id,
 * and clears both references on unbind.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.ViewHolder target;

    public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in its message.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.category_txt_name, "field 'txtName'", TextView.class);
        target.imgMobileImage = Utils.findRequiredViewAsType(source, R.id.category_img_mobile_image, "field 'imgMobileImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.ViewHolder target = this.target;
        // Clearing twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.imgMobileImage = null;
    }
}
