/*
 * Lists the pizzas of one category and size so the user can pick one flavor or two. newInstance
 * stores category, size id, size and the multiple-choice flag as arguments. onActivityCreated
 * reads them, finds the views, and either starts a PizzaLoadTask, which fills pizzas and calls
 * setupAdapter, or builds the adapter directly from pizzas already held. The action button hands
 * the selection to PizzaConfirmClickListener, and onDestroy cancels a running load.
 */
package br.com.quaveren.tokecompre.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.PizzaSelectAdapter;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Pizza;

import java.util.ArrayList;

import org.json.JSONArray;

import com.androidquery.util.AQUtility;

public final class PizzaListFragment extends Fragment {
    private View     rootView;
    private boolean  multipleChoice;
    /**
     * sizeId, category and size are package-visible because PizzaLoadTask and
     * PizzaConfirmClickListener read them.
     */
    int              sizeId;
    Category         category;
    ItenSize         size;
    ListView         listView;
    private Button   actionButton;
    PizzaSelectAdapter adapter;
    PizzaLoadTask    loadTask;
    /**
     * PizzaLoadTask replaces this list as a whole; it starts empty, which onActivityCreated takes
     * to mean not loaded yet.
     */
    ArrayList<Pizza> pizzas     = new ArrayList<>();
    JSONArray        jsonArray  = null;
    ActionBar        actionBar;

    public static PizzaListFragment newInstance(final Category category, final int sizeId, final boolean multipleChoice, final ItenSize size) {
        PizzaListFragment fragment       = new PizzaListFragment();
        Bundle            fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("category", category);
        fragmentBundle.putBoolean("ismultiplechoice", multipleChoice);
        fragmentBundle.putInt("idsize", sizeId);
        fragmentBundle.putSerializable("size", size);
        fragment.setArguments(fragmentBundle);
        return fragment;
    }

    @Override
    public final void onAttach(Activity activity){
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_list_pizza, viewGroup, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Above Gingerbread, the main thread's StrictMode policy is replaced by one that permits
        // all operations, so disk or network work on this thread is not flagged or blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The fields are read only when a category argument is present; otherwise they keep their
        // defaults.
        if (!getArguments().isEmpty() && getArguments().containsKey("category")) {
            category = (Category) getArguments().getSerializable("category");
            multipleChoice = getArguments().getBoolean("ismultiplechoice");
            sizeId = getArguments().getInt("idsize");
            size = (ItenSize) getArguments().getSerializable("size");
        }

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        listView = (ListView) rootView.findViewById(R.id.fragment_list_pizza_lv_itens);
        actionButton = (Button) rootView.findViewById(R.id.fragment_list_pizza_btn_action_button);

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            if(pizzas.isEmpty()) {
                // A load starts at most once per fragment instance: while loadTask is set, later
                // calls start no other, even if the first left pizzas empty.
                if(loadTask == null) {
                    loadTask = new PizzaLoadTask(this);
                    loadTask.execute();
                }
            }
            else{
                // Pizzas already held, such as when the view is recreated on return from the back
                // stack, are shown without reloading.
                setupAdapter();
            }
        }
        else{
            // Without a network only a toast is shown and the list stays empty, though the action
            // button still gets its listener.
            Toast.makeText(getActivity(), getString(R.string.message_error_comunication), Toast.LENGTH_SHORT).show();
        }

        actionButton.setOnClickListener(new PizzaConfirmClickListener(this));
    }

    @Override
    public final void onStart(){
        super.onStart();
    }

    @Override
    public final void onResume(){
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Destroying the fragment while its activity is the task root cleans the image cache.
        if (getActivity().isTaskRoot()) {
            AQUtility.cleanCacheAsync(getActivity());
        }

        // Only a running load is cancelled, and cancel(true) may interrupt its background thread.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public final void setupAdapter() {
        // The adapter is set only once per ListView, so a second call on the same view does
        // nothing.
        if (listView.getAdapter() == null) {
            if (multipleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // The last argument, 2 or 1, matches the number of selections
                // PizzaConfirmClickListener requires in that mode.
                adapter = new PizzaSelectAdapter(getActivity(), sizeId, pizzas, 2);
            } else {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adapter = new PizzaSelectAdapter(getActivity(), sizeId, pizzas, 1);
            }

            listView.setAdapter(adapter);
        }
    }
}
