package br.com.quaveren.tokecompre.presenter.card;

public interface CardFormView
{
	void clearBrandError();

	public void showNumberError(boolean show, String s);

	public void showHolderError(boolean show, String s);

	public void showExpiryError(boolean show, String s);
}
