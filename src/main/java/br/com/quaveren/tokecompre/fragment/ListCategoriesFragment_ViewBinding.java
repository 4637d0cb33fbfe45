/*
 * Binds ListCategoriesFragment's loading view, category list and flipper from an inflated layout,
 * throwing if any of them is missing. unbind clears those fields once and throws when called
 * again.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListCategoriesFragment_ViewBinding implements Unbinder {
  private ListCategoriesFragment target;

  public ListCategoriesFragment_ViewBinding(ListCategoriesFragment target, View source) {
    this.target = target;

    // viewLoading is a plain View field, so findRequiredView needs no type check.
    target.viewLoading = Utils.findRequiredView(source, R.id.loading, "field 'viewLoading'");
    target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recycler_view_categories, "field 'recyclerViewCategories'", RecyclerView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.viewflipper, "field 'viewFlipper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    ListCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoading = null;
    target.recyclerViewCategories = null;
    target.viewFlipper = null;
  }
}
