/*
 * View binding for AddressBarView: the constructor looks up the required address text view in the
 * given view and assigns it to the target, and unbind clears that field again.
 */
package br.com.quaveren.tokecompre.widget;

import android.view.View;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressBarView_ViewBinding implements Unbinder {
  private AddressBarView target;

  public AddressBarView_ViewBinding(AddressBarView target, View view) {
    this.target = target;

    target.txtCurrentAddress = Utils.findRequiredViewAsType(view, R.id.txt_curretn_location, "field 'txtCurrentAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressBarView target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCurrentAddress = null;
  }
}
