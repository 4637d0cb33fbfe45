/*
 * Shows the menu's categories. onCreateView binds the views, attaches a new CategoryPresenter and
 * shows the loading child of the flipper. Each onResume asks the presenter to load, and it answers
 * through showCategories, which swaps in the list with a fresh adapter that also receives the
 * presenter. onCategorySelected replaces the container with a pizza-flavour picker or the generic
 * item list and adds the change to the back stack. onDestroy detaches and cancels the presenter
 * and, at task root, clears the image cache.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.CategoryAdapter;
import br.com.quaveren.tokecompre.decoration.DividerItemDecoration;
import br.com.quaveren.tokecompre.util2.ViewFlipperUtils;
import br.com.quaveren.tokecompre.loading.CategoryListView;
import br.com.quaveren.tokecompre.loading.CategoryPresenter;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.List;

public class ListCategoriesFragment extends Fragment implements CategoryListView {

  private static final String TAG = ListCategoriesFragment.class.getSimpleName();
  private CategoryAdapter adapter;
  /**
   * Created and attached in onCreateView, so it is null for an instance whose view was never
   * created.
   */
  private CategoryPresenter presenter;

  @BindView(R.id.recycler_view_categories)
  RecyclerView recyclerViewCategories;

  @BindView(R.id.viewflipper)
  ViewFlipper viewFlipper;

  @BindView(R.id.loading)
  View viewLoading;

  public static ListCategoriesFragment newInstance() {
    Bundle args = new Bundle();
    ListCategoriesFragment fragment = new ListCategoriesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list_categories, container, false);
    ButterKnife.bind(this, view);
    presenter = new CategoryPresenter();
    presenter.attachView(this);
    // Starts on the loading child; showCategories switches the flipper to the list.
    ViewFlipperUtils.showChild(viewFlipper, viewLoading);
    return view;
  }

  @Override
  public void onResume() {
    QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Cardápio", null);
    // Loads on every resume, so coming back from the back stack fetches the categories again.
    presenter.loadCategories(getContext());
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // View is detached before the load is cancelled so a late result cannot reach a destroyed
    // fragment. A menu replaced before it was shown (a promotion opened over it) has no presenter.
    if (presenter != null) {
      presenter.detachView();
      presenter.cancelLoad();
    }

    // When this activity is the task root, destroying the menu cleans the image cache.
    if(getActivity().isTaskRoot()) {
      AQUtility.cleanCacheAsync(getActivity());
    }
  }

  @Override
  public final void showCategories(final List<Category> categories) {
    ViewFlipperUtils.showChild(viewFlipper, recyclerViewCategories);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewCategories.getContext());
    recyclerViewCategories.addItemDecoration(dividerItemDecoration);
    recyclerViewCategories.setLayoutManager(layoutManager);
    // Tells RecyclerView that its size does not depend on the adapter's contents, so item changes
    // do not force a relayout of the list itself.
    recyclerViewCategories.setHasFixedSize(true);
    adapter = new CategoryAdapter(new ArrayList<Category>(), getContext(), presenter);
    recyclerViewCategories.setAdapter(adapter);
    adapter.setCategories(categories);
  }

  @Override
  public final void onCategorySelected(final Category category) {

    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

    // Pizza categories first pick size and flavours; all others use the generic item list.
    if (category.hasPizzas()) {
      fragmentTransaction.replace(R.id.fragment_container,
          SelectPizzaFlavorsFragment.newInstance(category), SelectPizzaFlavorsFragment.class.getSimpleName());
    } else {
      fragmentTransaction.replace(R.id.fragment_container,
          ListItemsFragment.newInstance(category), ListItemsFragment.class.getSimpleName());
    }

    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    fragmentTransaction.addToBackStack(null);
    // Because of addToBackStack, replace only destroys this fragment's view; back brings the
    // instance back, and its onCreateView and onResume run again.
    fragmentTransaction.commit();

  }

}
