/*
 * Keeps the presenter's current view; detachView sets it to null, and isViewAttached reports
 * whether one is set.
 */
package br.com.quaveren.tokecompre.presenter;

public abstract class BasePresenter <V>
{
	public V view;

	public final void attachView(V view) { this.view = view; }

	public final void detachView() { view = null; }

	protected final boolean isViewAttached() { return view != null; }
}
