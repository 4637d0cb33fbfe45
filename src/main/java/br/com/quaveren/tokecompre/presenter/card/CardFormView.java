/*
 * Callbacks the card presenter drives; each error method shows or clears its message by flag.
 */
package br.com.quaveren.tokecompre.presenter.card;

public interface CardFormView
{
	void showBrandChooser();

	public void showNumberError(boolean show, String message);

	public void showHolderError(boolean show, String message);

	public void showExpiryError(boolean show, String message);
}
