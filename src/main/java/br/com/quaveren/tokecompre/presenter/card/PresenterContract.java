/*
 * Declares an interface that has no members.
 */
package br.com.quaveren.tokecompre.presenter.card;

public interface PresenterContract
{
}
