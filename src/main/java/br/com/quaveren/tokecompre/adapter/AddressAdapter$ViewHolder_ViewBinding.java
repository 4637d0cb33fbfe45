/*
 * Butter Knife binder that fills the three view fields of an AddressAdapter.ViewHolder from the
 * inflated row and clears them again on unbind. The constructor looks up each id under source and
 * throws if a view is missing or has the wrong type. unbind nulls the same fields, so both must
 * match the holder's @BindView fields.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which marks the binding as used up.
   */
  private AddressAdapter.ViewHolder target;

  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textAddress = Utils.findRequiredViewAsType(source, R.id.txt_endereco, "field 'textAddress'", TextView.class);
    target.textComplement = Utils.findRequiredViewAsType(source, R.id.txt_complement, "field 'textComplement'", TextView.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textAddress = null;
    target.textComplement = null;
    target.layoutItem = null;
  }
}
