/*
 * Binds eleven SignUpFragment fields (five EditTexts, a Button, two TextViews, the LoginButton and
 * two TextInputLayouts) to views in source by id. findRequiredViewAsType throws if a view is
 * missing or of a different type. The constructor must run before the fragment touches any of
 * these fields. unbind drops the target reference before nulling the fields, so a second call
 * throws IllegalStateException.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the description string, so a failure message says which field
    // lacked its view.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.fragment_signup_edt_email, "field 'edtEmail'", EditText.class);
    target.edtNome = Utils.findRequiredViewAsType(source, R.id.fragment_signup_edt_nome, "field 'edtNome'", EditText.class);
    target.edtTelefone = Utils.findRequiredViewAsType(source, R.id.fragment_signup_edt_telefone, "field 'edtTelefone'", EditText.class);
    target.edtSenha = Utils.findRequiredViewAsType(source, R.id.fragment_signup_edt_senha, "field 'edtSenha'", EditText.class);
    target.edtReSenha = Utils.findRequiredViewAsType(source, R.id.fragment_signup_edt_rep_senha, "field 'edtReSenha'", EditText.class);
    target.btnCadastrar = Utils.findRequiredViewAsType(source, R.id.btn_cadastrar, "field 'btnCadastrar'", Button.class);
    target.txtAux = Utils.findRequiredViewAsType(source, R.id.fragment_signup_txt_aux, "field 'txtAux'", TextView.class);
    target.authButton = Utils.findRequiredViewAsType(source, R.id.authButton, "field 'authButton'", LoginButton.class);
    target.termOfService = Utils.findRequiredViewAsType(source, R.id.terms_of_service, "field 'termOfService'", TextView.class);
    // The password layout ids (input_signup_...) differ from the edit-text ids
    // (fragment_signup_...), which keeps the wrapper and the inner field as separate views.
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.input_signup_edt_senha, "field 'tilPassword'", TextInputLayout.class);
    target.tilPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.input_signup_edt_rep_senha, "field 'tilPasswordConfirmation'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // The target is null only after an earlier unbind, so this guard rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from using views after they are released.
    target.edtEmail = null;
    target.edtNome = null;
    target.edtTelefone = null;
    target.edtSenha = null;
    target.edtReSenha = null;
    target.btnCadastrar = null;
    target.txtAux = null;
    target.authButton = null;
    target.termOfService = null;
    target.tilPassword = null;
    target.tilPasswordConfirmation = null;
  }
}
