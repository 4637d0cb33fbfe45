/*
 * Butter Knife binder for CardItemAdapter.EmptyViewHolder. The constructor finds the empty-message
 * TextView under source and stores it in the holder. unbind nulls that field and releases the
 * holder, and it throws if called a second time.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CardItemAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CardItemAdapter.EmptyViewHolder target;

  public CardItemAdapter$EmptyViewHolder_ViewBinding(CardItemAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.txtEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'txtEmptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    CardItemAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmptyMessage = null;
  }
}
