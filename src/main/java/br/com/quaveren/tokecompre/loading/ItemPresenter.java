package br.com.quaveren.tokecompre.loading;

import android.content.Context;
import android.os.AsyncTask;

import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.presenter.BasePresenter;
import br.com.quaveren.tokecompre.util2.NetworkUtils;

/**
 * This class is responsible to manage item of one category, loading from API and handling the item selected.
 */
public final class ItemPresenter extends BasePresenter<ItemListView> {
    /**
     * Each loadItems call replaces this reference, so cancelLoad reaches only the latest task.
     */
    private ItemLoadTask loadTask;
    Context context;

    /**
     * Starts the task that loads the items of the given category when the network is available.
     */
    public final void loadItems(Context context, int categoryId) {
        this.context = context;
        // Without network nothing is loaded and the view is not called.
        if(NetworkUtils.isNetworkAvailable(context)) {
            loadTask = new ItemLoadTask(this);
            loadTask.execute(String.valueOf(categoryId));
        }
    }

    public final void onItemSelected(Item item, int position) {
        view.onItemSelected(item, position);
    }

    /**
     * Only a running task is cancelled. A pending or finished task is left alone.
     */
    public final void cancelLoad() {
        if(loadTask!=null) if(loadTask.getStatus() == AsyncTask.Status.RUNNING) loadTask.cancel(true);
    }
}
