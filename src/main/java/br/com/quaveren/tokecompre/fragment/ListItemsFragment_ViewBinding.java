/*
 * Binds ListItemsFragment's loading view, item list and flipper from an inflated layout, throwing
 * if any of them is missing. unbind clears those fields once.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListItemsFragment_ViewBinding implements Unbinder {
  private ListItemsFragment target;

  public ListItemsFragment_ViewBinding(ListItemsFragment target, View source) {
    this.target = target;

    target.viewLoading = Utils.findRequiredView(source, R.id.loading, "field 'viewLoading'");
    target.recyclerViewItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_items, "field 'recyclerViewItems'", RecyclerView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewflipper, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    ListItemsFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.viewLoading = null;
    target.recyclerViewItems = null;
    target.viewFlipper = null;
  }
}
