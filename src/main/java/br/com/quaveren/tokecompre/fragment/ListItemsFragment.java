/*
 * Lists the items of one category passed in as a serialized argument. onActivityCreated reads the
 * category, and onCreateView binds the views, attaches an ItemPresenter and shows the loading
 * child. Each onResume loads the items by category id, and showItems swaps in the list with a
 * fresh adapter that also holds the presenter. onItemSelected opens a detail screen with or
 * without complements, adding it to the back stack. onDestroy detaches and cancels the presenter
 * and clears the image cache when the activity is the task root.
 */
package br.com.quaveren.tokecompre.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.ItemAdapter;
import br.com.quaveren.tokecompre.decoration.DividerItemDecoration;
import br.com.quaveren.tokecompre.util2.ViewFlipperUtils;
import br.com.quaveren.tokecompre.loading.ItemListView;
import br.com.quaveren.tokecompre.loading.ItemPresenter;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.util.AQUtility;

import java.util.ArrayList;
import java.util.List;

public class ListItemsFragment extends Fragment implements ItemListView {

  private static final String TAG = ListItemsFragment.class.getSimpleName();
  /**
   * Must come from newInstance's arguments; onResume dereferences it, so a fragment made any other
   * way fails there.
   */
  private Category category;
  private ItemAdapter adapter;
  private ItemPresenter presenter;

  @BindView(R.id.recycler_view_items)
  RecyclerView recyclerViewItems;

  @BindView(R.id.viewflipper)
  ViewFlipper viewFlipper;

  @BindView(R.id.loading)
  View viewLoading;

  private View rootView;

  public static ListItemsFragment newInstance(Category category) {
    ListItemsFragment listItemsFragment = new ListItemsFragment();
    Bundle args = new Bundle();
    // Stored as Serializable under the key "category", the same key onActivityCreated reads back.
    args.putSerializable("category", category);
    listItemsFragment.setArguments(args);
    return listItemsFragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // An empty bundle leaves category null.
    if (!getArguments().isEmpty()) {
      category = (Category) getArguments().getSerializable("category");
    }
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_list_items, container, false);
    ButterKnife.bind(this, rootView);
    presenter = new ItemPresenter();
    presenter.attachView(this);
    ViewFlipperUtils.showChild(viewFlipper, viewLoading);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void onResume() {
    QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Lista de itens", null);
    // Reloads on every resume, using this category's id.
    presenter.loadItems(getContext(), category.getId());
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Detached before the load is cancelled, so a late result is not delivered to a destroyed
    // fragment.
    presenter.detachView();
    presenter.cancelLoad();

    // As task root, destroying this screen cleans the image cache.
    if(getActivity().isTaskRoot()) {
      AQUtility.cleanCacheAsync(getActivity());
    }
  }

  @Override
  public final void showItems(final List<Item> items) {
    // Builds a new adapter around an empty list and the presenter, then hands it the loaded items.
    ViewFlipperUtils.showChild(viewFlipper, recyclerViewItems);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewItems.getContext());
    recyclerViewItems.addItemDecoration(dividerItemDecoration);
    recyclerViewItems.setLayoutManager(layoutManager);
    recyclerViewItems.setHasFixedSize(true);
    adapter = new ItemAdapter(new ArrayList<Item>(), getContext(), presenter);
    recyclerViewItems.setAdapter(adapter);
    adapter.setItems(items);
  }

  @Override
  public final void onItemSelected(final Item item, final int quantity) {
    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

    // Items with complement groups use ItemDetailWithComplementsFragment; a null or empty list takes the simple
    // detail screen.
    if (item.getGroupComplements() != null && !item.getGroupComplements().isEmpty()) {

      // This screen takes the mode string, category, quantity and item together through
      // newInstance.
      fragmentTransaction.replace(R.id.fragment_container,
          ItemDetailWithComplementsFragment.newInstance("novo", category, quantity, item),
          ItemDetailWithComplementsFragment.class.getSimpleName());
      // Both branches add to the back stack before commit, so back returns to this list.
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      fragmentTransaction.commit();

    } else {

      // newInstance takes only the mode string and quantity; the item and category are passed
      // afterwards through setters.
      ItemDetailFragment itemDetailFragment = ItemDetailFragment.newInstance("novo", quantity);
      itemDetailFragment.setItem(item);
      itemDetailFragment.setQuantity(category.getId());
      itemDetailFragment.setCategory(category);
      fragmentTransaction.replace(R.id.fragment_container,
          itemDetailFragment, ItemDetailFragment.class.getSimpleName());
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      fragmentTransaction.commit();

    }
  }

}
