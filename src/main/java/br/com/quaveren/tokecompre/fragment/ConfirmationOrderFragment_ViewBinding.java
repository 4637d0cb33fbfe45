/*
 * Binds ConfirmationOrderFragment's annotated fields to views of an inflated layout. The
 * constructor looks up each required id in the source view, checks its type and assigns it to the
 * fragment's package-private field. unbind clears the same fields and can succeed only once.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.widget.StatusView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfirmationOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private ConfirmationOrderFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing from source or its view has another type,
   * and the quoted field name is used in that message.
   */
  public ConfirmationOrderFragment_ViewBinding(ConfirmationOrderFragment target, View source) {
    this.target = target;

    target.submittedOrderStatus = Utils.findRequiredViewAsType(source, R.id.submitted_order_status, "field 'submittedOrderStatus'", StatusView.class);
    target.confirmOrderStatus = Utils.findRequiredViewAsType(source, R.id.confirm_order_status, "field 'confirmOrderStatus'", StatusView.class);
    target.shipOrderStatus = Utils.findRequiredViewAsType(source, R.id.ship_order_status, "field 'shipOrderStatus'", StatusView.class);
    target.deliveryOrderStatus = Utils.findRequiredViewAsType(source, R.id.delivery_order_status, "field 'deliveryOrderStatus'", StatusView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btn_try_again, "field 'btnTryAgain'", Button.class);
    target.btnGiveUp = Utils.findRequiredViewAsType(source, R.id.btn_give_up, "field 'btnGiveUp'", Button.class);
    target.actionButtons = Utils.findRequiredViewAsType(source, R.id.action_buttons, "field 'actionButtons'", LinearLayout.class);
    target.textSubmittedOrder = Utils.findRequiredViewAsType(source, R.id.text_submitted_order, "field 'textSubmittedOrder'", TextView.class);
    target.textInfoOrderFlow = Utils.findRequiredViewAsType(source, R.id.text_info_order_flow, "field 'textInfoOrderFlow'", TextView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ConfirmationOrderFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to views of a layout that is being
    // torn down.
    target.submittedOrderStatus = null;
    target.confirmOrderStatus = null;
    target.shipOrderStatus = null;
    target.deliveryOrderStatus = null;
    target.btnDetail = null;
    target.btnTryAgain = null;
    target.btnGiveUp = null;
    target.actionButtons = null;
    target.textSubmittedOrder = null;
    target.textInfoOrderFlow = null;
    target.fab = null;
  }
}
