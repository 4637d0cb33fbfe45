package br.com.quaveren.tokecompre.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.presenter.card.CardFormPresenter;
import br.com.quaveren.tokecompre.presenter.card.CardFormView;
import br.com.quaveren.tokecompre.util.CardBrands;
import br.com.quaveren.tokecompre.util2.TextMaskUtils;
import br.com.quaveren.tokecompre.widget.CreditCardEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Form of a new card; a valid card is stored by CardFormPresenter and the screen closes.
 */
public class AddCardActivity extends BaseToolbarActivity implements CardFormView, View.OnClickListener {
	static final int REQUEST_CODE = 2;

	@BindView(R.id.edtCardNumber)
	CreditCardEditText edtCardNumber;
	@BindView(R.id.edtHolderName)
	EditText edtHolderName;
	@BindView(R.id.edtExpiry)
	EditText edtExpiry;
	@BindView(R.id.edtCvv)
	EditText edtCvv;
	@BindView(R.id.btnBrand)
	Button btnBrand;

	String selectedBrand = "";
	CardFormPresenter presenter = new CardFormPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ButterKnife.bind(this);
		presenter.attachView(this);

		// The presenter compares the year with the 4-digit calendar year.
		edtExpiry.addTextChangedListener(TextMaskUtils.createMaskWatcher("##/####", edtExpiry));
		btnBrand.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	/**
	 * The brand button: picks the card's brand.
	 */
	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(this)
				.setAdapter(new BrandAdapter(this, this, CardBrands.brandNames()), new BankSelectListener(this))
				.show();
	}

	@OnClick(R.id.btnAddCard)
	final void onViewClicked() {
		if (presenter.submitCard(edtCardNumber.getText().toString(), edtHolderName.getText().toString(), edtExpiry.getText().toString(), edtCvv.getText().toString(), selectedBrand, this)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Called while no brand is chosen: offers the brands.
	 */
	@Override
	public final void showBrandChooser() {
		onClick(btnBrand);
	}

	@Override
	public final void showNumberError(boolean show, String message) {
		edtCardNumber.setError(show ? message : null);
	}

	@Override
	public final void showHolderError(boolean show, String message) {
		edtHolderName.setError(show ? message : null);
	}

	@Override
	public final void showExpiryError(boolean show, String message) {
		edtExpiry.setError(show ? message : null);
	}
}
