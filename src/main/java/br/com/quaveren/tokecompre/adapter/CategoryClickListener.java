/*
 * Passes the category at a position fixed at construction to the adapter's click listener; the
 * categories list is indexed when clicked, not when the listener is built.
 */
package br.com.quaveren.tokecompre.adapter;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter categoryAdapter, int position) {
        this.adapter = categoryAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.clickListener
                .onCategorySelected(this.adapter.categories.get(this.position));
    }
}
