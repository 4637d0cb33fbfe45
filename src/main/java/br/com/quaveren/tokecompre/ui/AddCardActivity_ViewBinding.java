package br.com.quaveren.tokecompre.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.widget.CreditCardEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Copies the form's views into AddCardActivity's fields and sends the save button's clicks to
 * onViewClicked.
 */
public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;
  private View saveButton;

  public AddCardActivity_ViewBinding(AddCardActivity target, View source) {
    this.target = target;

    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edtCardNumber, "field 'edtCardNumber'", CreditCardEditText.class);
    target.edtHolderName = Utils.findRequiredViewAsType(source, R.id.edtHolderName, "field 'edtHolderName'", EditText.class);
    target.edtExpiry = Utils.findRequiredViewAsType(source, R.id.edtExpiry, "field 'edtExpiry'", EditText.class);
    target.edtCvv = Utils.findRequiredViewAsType(source, R.id.edtCvv, "field 'edtCvv'", EditText.class);
    target.btnBrand = Utils.findRequiredViewAsType(source, R.id.btnBrand, "field 'btnBrand'", Button.class);
    saveButton = Utils.findRequiredView(source, R.id.btnAddCard, "method 'onViewClicked'");
    saveButton.setOnClickListener(new AddCardClickListener(this, target));
  }

  @Override
  public void unbind() {
    AddCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCardNumber = null;
    target.edtHolderName = null;
    target.edtExpiry = null;
    target.edtCvv = null;
    target.btnBrand = null;

    saveButton.setOnClickListener(null);
    saveButton = null;
  }
}
