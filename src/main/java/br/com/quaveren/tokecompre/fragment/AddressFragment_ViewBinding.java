/*
 * Binds AddressFragment's view fields. The constructor finds each view by id under the given root,
 * checks its type and assigns it to the matching fragment field. unbind nulls the same fields and
 * drops the fragment reference. The ids here must stay in step with the fragment's @BindView
 * fields, because any field not listed here stays null.
 */
package br.com.quaveren.tokecompre.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  /**
   * Keeps the fragment so unbind can clear the same fields later.
   */
  public AddressFragment_ViewBinding(AddressFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the quoted field when the id is
    // absent or the view has another type. So the layout must contain every id listed here.
    target.edtEndereco = Utils.findRequiredViewAsType(source, R.id.edt_endereco, "field 'edtEndereco'", EditText.class);
    target.edtNumero = Utils.findRequiredViewAsType(source, R.id.edt_numero, "field 'edtNumero'", EditText.class);
    target.edtCep = Utils.findRequiredViewAsType(source, R.id.edt_cep, "field 'edtCep'", EditText.class);
    target.edtComplemento = Utils.findRequiredViewAsType(source, R.id.edt_complemento, "field 'edtComplemento'", EditText.class);
    target.edtBairro = Utils.findRequiredViewAsType(source, R.id.edt_bairro, "field 'edtBairro'", EditText.class);
    target.edtReferencia = Utils.findRequiredViewAsType(source, R.id.edt_referencia, "field 'edtReferencia'", EditText.class);
    target.edtCidade = Utils.findRequiredViewAsType(source, R.id.edt_cidade, "field 'edtCidade'", EditText.class);
    target.edtEstado = Utils.findRequiredViewAsType(source, R.id.edt_estado, "field 'edtEstado'", EditText.class);
    target.scrollViewAdddress = Utils.findRequiredViewAsType(source, R.id.scroll_view_address, "field 'scrollViewAdddress'", ScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.linearLayoutProgress = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'linearLayoutProgress'", LinearLayout.class);
    target.linearLayoutFormWithCep = Utils.findRequiredViewAsType(source, R.id.ll_form_with_cep, "field 'linearLayoutFormWithCep'", LinearLayout.class);
    target.linearLayoutFormAllFields = Utils.findRequiredViewAsType(source, R.id.ll_form_with_all_fields, "field 'linearLayoutFormAllFields'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Target is read and then cleared, so a second unbind call throws IllegalStateException
    // instead of running twice.
    AddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view hierarchy after its views
    // are destroyed.
    target.edtEndereco = null;
    target.edtNumero = null;
    target.edtCep = null;
    target.edtComplemento = null;
    target.edtBairro = null;
    target.edtReferencia = null;
    target.edtCidade = null;
    target.edtEstado = null;
    target.scrollViewAdddress = null;
    target.progressBar = null;
    target.linearLayoutProgress = null;
    target.linearLayoutFormWithCep = null;
    target.linearLayoutFormAllFields = null;
  }
}
