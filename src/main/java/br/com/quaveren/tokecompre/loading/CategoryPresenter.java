package br.com.quaveren.tokecompre.loading;

import android.content.Context;
import android.os.AsyncTask;

import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.presenter.BasePresenter;
import br.com.quaveren.tokecompre.util2.NetworkUtils;

/**
 * This class is responsible to manage categories, loading them from API and handling when one category is selected.
 */
public final class CategoryPresenter extends BasePresenter<CategoryListView> {
    /**
     * Stays non-null after the first start, so loadCategories loads at most once per presenter,
     * even after cancellation or failure.
     */
    private CategoryLoadTask loadTask = null;
    Context context;

    /**
     * Loads the categories from the API when the network is available and no load was started yet.
     */
    public final void loadCategories(Context context) {
        this.context = context;
        // Without network nothing is loaded and the view is not called.
        if(NetworkUtils.isNetworkAvailable(context) && loadTask == null) {
            loadTask = new CategoryLoadTask(this);
            loadTask.execute();
        }
    }

    /**
     * Notify the view to handle a category selected.
     */
    public final void onCategorySelected(Category category) {
        view.onCategorySelected(category);
    }

    /**
     * Only a running task is cancelled. A pending or finished task is left alone.
     */
    public final void cancelLoad() {
        if(loadTask!=null) if(loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
    }
}
