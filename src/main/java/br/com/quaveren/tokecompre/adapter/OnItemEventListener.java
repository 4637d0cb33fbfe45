/*
 * Receives tap and long-press events for a list row, identified by its position.
 */
package br.com.quaveren.tokecompre.adapter;

public interface OnItemEventListener {
	void onItemClicked(int position);
	void onItemLongClicked(int position);
}
