package br.com.quaveren.tokecompre.loading;

import android.os.AsyncTask;

import br.com.quaveren.tokecompre.merchant.CategoryLoader;
import br.com.quaveren.tokecompre.model.Category;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

/**
 * This task fetch categories from API, asynchronous way.
 * When this task is finished will notify the parent with the list of categories loaded.
 */
final class CategoryLoadTask extends AsyncTask<String, Integer, List<Category>> {
    /**
     * The presenter's context must be set before execute, because fetchCategories reads it in the
     * background.
     */
    final CategoryPresenter presenter;

    CategoryLoadTask(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final List<Category> doInBackground(String... params) {
        return fetchCategories();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }

    /**
     * Runs on the main thread. A cancelled task hands the view an empty list instead of the
     * result.
     */
    @Override
    protected final void onPostExecute(List<Category> result) {
        super.onPostExecute(result);
        if (this.isCancelled()) {
            // A cancelled task shows an empty list
            presenter.view.showCategories(new ArrayList<Category>());
        }
        else presenter.view.showCategories(result);
    }

    /**
     * Returns the loaded list. It returns an empty list when the task is cancelled before starting
     * or when any exception occurs. Exceptions are printed and not reported to the view.
     */
    private List<Category> fetchCategories() {
        if(!this.isCancelled()) {
            try {
                return CategoryLoader.loadCategories(presenter.context);
            } catch (HttpHostConnectException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A failed load shows an empty list, as a cancelled one does; the view cannot take null.
        return new ArrayList<Category>();
    }
}
