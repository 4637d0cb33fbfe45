/*
 * Binds TabAboutFragment's tabLayout to the view with id tabs, and findRequiredViewAsType throws
 * if the view is missing or not a TabLayout. unbind nulls the field, and a second call throws
 * IllegalStateException.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TabAboutFragment_ViewBinding implements Unbinder {
  private TabAboutFragment target;

  public TabAboutFragment_ViewBinding(TabAboutFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TabAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
