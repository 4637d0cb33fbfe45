/*
 * Fills PaymentFragment's six bound view fields from its inflated layout by id and expected type,
 * failing with the quoted field name if a view is missing or has another type. unbind nulls the
 * same fields and the target, so calling it twice throws IllegalStateException.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.fragment_payment_btn_continue, "field 'btnContinue'", Button.class);
    target.llCPF = Utils.findRequiredViewAsType(source, R.id.ll_fragment_payment_txt_cpf, "field 'llCPF'", LinearLayout.class);
    target.edtCPFNota = Utils.findRequiredViewAsType(source, R.id.frag_payment_edt_cpf_nota, "field 'edtCPFNota'", EditText.class);
    // llContent is the container into which onCreateView adds the runtime-built RelativeLayout
    // holding the RadioGroup.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.frag_payment_radio_group, "field 'llContent'", LinearLayout.class);
    target.txtTitlePayment = Utils.findRequiredViewAsType(source, R.id.frag_payment_title_payment, "field 'txtTitlePayment'", TextView.class);
    target.txtCPF = Utils.findRequiredViewAsType(source, R.id.fragment_payment_txt_cpf, "field 'txtCPF'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.llCPF = null;
    target.edtCPFNota = null;
    target.llContent = null;
    target.txtTitlePayment = null;
    target.txtCPF = null;
  }
}
