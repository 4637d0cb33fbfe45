/*
 * Fills LoginFragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each of the seven views by id and expected type, and fails with the quoted field name
 * when one is absent or has another type. unbind nulls the same fields and drops the target, so a
 * second unbind throws.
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

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // ButterKnife.bind in LoginFragment.onCreateView leads here. Every lookup must succeed, or
    // binding stops with an exception naming the field.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.fragment_login_edt_login, "field 'edtEmail'", EditText.class);
    target.edtSenha = Utils.findRequiredViewAsType(source, R.id.fragment_login_edt_senha, "field 'edtSenha'", EditText.class);
    target.btnLogar = Utils.findRequiredViewAsType(source, R.id.fragment_login_btn_logar, "field 'btnLogar'", Button.class);
    target.linkForgotPwd = Utils.findRequiredViewAsType(source, R.id.fragment_login_lnk_forgot, "field 'linkForgotPwd'", TextView.class);
    target.authButton = Utils.findRequiredViewAsType(source, R.id.authButton, "field 'authButton'", LoginButton.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.input_fragment_login_edt_login, "field 'tilEmail'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.input_fragment_login_edt_senha, "field 'tilPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A null target marks a completed unbind; throwing makes a double unbind visible instead of
    // letting it pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtSenha = null;
    target.btnLogar = null;
    target.linkForgotPwd = null;
    target.authButton = null;
    target.tilEmail = null;
    target.tilPassword = null;
  }
}
