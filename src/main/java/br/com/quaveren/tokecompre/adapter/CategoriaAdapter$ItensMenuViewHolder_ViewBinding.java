/*
 * Butter Knife binder that assigns the category name TextView and image ImageView of a menu_row to
 * an ItensMenuViewHolder. The constructor throws if either view is missing or has the wrong type.
 * unbind nulls both fields and releases the holder, and it throws if it has already run.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CategoriaAdapter$ItensMenuViewHolder_ViewBinding implements Unbinder {
  private CategoriaAdapter.ItensMenuViewHolder target;

  public CategoriaAdapter$ItensMenuViewHolder_ViewBinding(CategoriaAdapter.ItensMenuViewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.category_txt_name, "field 'txtName'", TextView.class);
    target.imgMobileImage = Utils.findRequiredViewAsType(source, R.id.category_img_mobile_image, "field 'imgMobileImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoriaAdapter.ItensMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.imgMobileImage = null;
  }
}
