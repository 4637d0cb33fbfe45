/*
 * Butter Knife binder for a card row. The constructor finds the number and holder-name text views,
 * the remove button and the brand image under source, and assigns them to the
 * CardItemAdapter.ViewHolder. A missing or wrongly typed view makes the constructor throw. unbind
 * clears all four fields and throws if the holder was already released.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CardItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardItemAdapter.ViewHolder target;

  public CardItemAdapter$ViewHolder_ViewBinding(CardItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'txtNumber'", TextView.class);
    target.txtHolderName = Utils.findRequiredViewAsType(source, R.id.holder_name, "field 'txtHolderName'", TextView.class);
    target.btnRemoveCard = Utils.findRequiredViewAsType(source, R.id.remove_card, "field 'btnRemoveCard'", ImageButton.class);
    target.imgBrand = Utils.findRequiredViewAsType(source, R.id.brand_image, "field 'imgBrand'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardItemAdapter.ViewHolder target = this.target;
    // Blocks a second unbind once target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumber = null;
    target.txtHolderName = null;
    target.btnRemoveCard = null;
    target.imgBrand = null;
  }
}
