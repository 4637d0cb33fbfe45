package br.com.quaveren.tokecompre.loading;

import br.com.quaveren.tokecompre.model.Category;

import java.util.List;

/**
 * Screen that lists categories and reacts to a selection passed on by CategoryPresenter.
 */
public interface CategoryListView {
    /**
     * Show category on UI.
     */
    void showCategories(List<Category> categories);

    /**
     * Execute when category is selected.
     */
    void onCategorySelected(Category category);
}
