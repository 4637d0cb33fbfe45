/*
 * Shows the customer's bookmarks screen as an activity. onCreate inflates the layout, reads the
 * display metrics, sets up the optional toolbar and looks up the progress, empty-state and list
 * views. Each onResume reports the screen to analytics. It then either hides the spinner and
 * toasts an error when there is no network, or starts a FavoritesLoadTask for the current
 * Customer. The toolbar's up arrow is routed into onBackPressed, which adds a custom exit
 * animation.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

/**
 * Extends AppCompatActivity, so it is started as an activity and not added through a fragment
 * transaction.
 */
public class BookmarkFragment extends AppCompatActivity {
    LinearLayout emptyLayout;
    ListView bookmarksListView;
    TextView emptyMessageView;
    DisplayMetrics displayMetrics;
    ProgressBar progressBar;
    Toolbar toolbar;

    /**
     * onResume creates a task only while this is null, and onDestroy cancels the task it holds if
     * that task is still running.
     */
    FavoritesLoadTask loadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bookmark);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar; in that case no support action bar is set, and the
        // getSupportActionBar calls stay inside this guard.
        if (toolbar != null){
            toolbar.setTitle("Meus Favoritos");
            toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_up);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bookmarks);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        emptyMessageView = (TextView) findViewById(R.id.txt_msg_empty);
        bookmarksListView = (ListView) findViewById(R.id.listview_bookmarks);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(this, "Meus favoritos", null);
        // Without network no load is attempted: the spinner is hidden and a short error toast is
        // shown instead.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();

        } else {
            if (loadTask == null) {
                loadTask = new FavoritesLoadTask(BookmarkFragment.this, (byte) 0);
                // The task's only execute parameter is the id of the Customer singleton.
                loadTask.execute(Customer.getInstance().getId());
            }
        }
        loadTask = null;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task in the RUNNING state is cancelled; cancel(true) also allows its background
        // thread to be interrupted.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the back key, so it also gets the custom exit
            // transition.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed(), which finishes the activity, so that
        // open_main/close_next replace the default exit animation.
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }
}
