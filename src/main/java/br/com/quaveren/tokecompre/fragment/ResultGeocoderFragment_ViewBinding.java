/*
 * Binds ResultGeocoderFragment's mRecyclerView to the view with id recycler_view_address, and
 * findRequiredViewAsType throws if that view is missing or not a RecyclerView. unbind clears the
 * field, and a second unbind throws IllegalStateException.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResultGeocoderFragment_ViewBinding implements Unbinder {
  private ResultGeocoderFragment target;

  public ResultGeocoderFragment_ViewBinding(ResultGeocoderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_address, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResultGeocoderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
