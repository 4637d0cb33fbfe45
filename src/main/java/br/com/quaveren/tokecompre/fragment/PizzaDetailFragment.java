package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.adapter.ComplementExpandableAdapter;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.model.Pizza;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.formatting.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PizzaDetailFragment extends Fragment {

	  ExpandableListView listView;
      TextView totalView;
      /**
       * Starts empty so the equals check in onActivityCreated does not fail when no action
       * argument was passed.
       */
      String action = "";
      private ImageView orderButton;
      ActionBar actionBar;
	  View footerView;
      View headerView;
      /**
       * Index into Cart.getItems(); only meaningful when the fragment edits an existing
       * cart item.
       */
      int itemPosition;
      
      private EditText obsEdit;
      private TextView flavorView;
	  ComplementExpandableAdapter adapter;
	  ArrayList<GroupComplement> groups=new ArrayList<GroupComplement>();
      HashMap<GroupComplement, ArrayList<Complement>> complementsByGroup=new HashMap<GroupComplement, ArrayList<Complement>>();
      int amount;
      private List<ItenOrder> orders=new ArrayList<ItenOrder>();
      /**
       * Groups marked required that still lack a selection; a non-empty list blocks saving.
       */
      ArrayList<GroupComplement> requiredGroups=new ArrayList<GroupComplement>();
      /**
       * Filled by the add-to-order listener and passed to the cart item as its complements.
       */
      ArrayList<Complement> selectedComplements=new ArrayList<Complement>();
      private ItenSize size;
      private int sizeId;
	  Pizza pizza;
	  Category category;
	    /**
	     * Creates a new instance of the fragment for a new pizza.
	     */
	    public static PizzaDetailFragment newInstance(String action, Category category, int sizeId, Pizza pizza, ItenSize size) {
	        PizzaDetailFragment fragment = new PizzaDetailFragment();
	        Bundle bundle = new Bundle();
	
	      
	        bundle.putSerializable("category", category);
	        bundle.putInt("idsize", sizeId);
	        bundle.putSerializable("pizza", pizza);
	        bundle.putString("action", action);
	        bundle.putSerializable("size", size);

	        fragment.setArguments(bundle);
	      
	        return fragment;
	    }
	    /**
	     * Creates a new instance of the fragment for an item already in the cart.
	     */
	    public static PizzaDetailFragment newInstanceForPosition(String action, int itemPosition) {
	        PizzaDetailFragment fragment = new PizzaDetailFragment();
	       
	        Bundle bundle = new Bundle();
	        bundle.putString("action", action);
	        bundle.putInt("position", itemPosition);
	        fragment.setArguments(bundle);
	        
	      
	        return fragment;
	    }

	    public PizzaDetailFragment() {
	    }
 
	 
	  
	    @Override
	    public View onCreateView(LayoutInflater inflater,
					         final ViewGroup container, Bundle savedInstanceState) {
				        View view = inflater.inflate(R.layout.fragment_detail_pizza, container, false);
				    	actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
				        listView = ((ExpandableListView) view.findViewById(R.id.fragment_detail_pizza_expandableListView));
				        totalView = (TextView) view.findViewById(R.id.fragment_detail_pizza_total);
				        // Inflate the header view
				        headerView = getActivity().getLayoutInflater().inflate( R.layout.header_obs_detail_item, null);
				        flavorView = (TextView) headerView.findViewById(R.id.fragment_detail_pizza_txt_flavor_one);
				        orderButton = (ImageView)view.findViewById(R.id.fragment_detail_pizza_btn_pedir);
                        // Inflate the footer view
                        footerView = getActivity().getLayoutInflater().inflate( R.layout.footer_detail_pizza, null);
                        obsEdit =  (EditText) footerView.findViewById(R.id.txt_obs);


				        return view;
				    }//end onCreateView

				    @Override
					public void onActivityCreated(Bundle savedInstanceState) {
				    	super.onActivityCreated(savedInstanceState);
				        
				        // Each key may be absent; getInt then yields 0 and getSerializable or
				        // getString yield null.
				        if (!getArguments().isEmpty()) {
			            	category = (Category)getArguments().getSerializable("category");
				            sizeId = getArguments().getInt("idsize");
				            pizza = (Pizza)getArguments().getSerializable("pizza");
				            action = getArguments().getString("action");
				             size = (ItenSize) getArguments().getSerializable("size");
				            itemPosition = getArguments().getInt("position");
				        }
				        // "novo" means a new pizza; any other action edits the cart item at
				        // itemPosition.
				        if (action.equals("novo")){
						    					        
						    // A second flavor marks a half-and-half pizza, shown with both flavor
						    // names.
						    if(this.pizza.getFlavorTwo()!=null) 
						    	flavorView.setText("Meia Pizza " + this.pizza.getFlavorOne().getName() + " \\ " + this.pizza.getFlavorTwo().getName()+" (" + this.pizza.getNamePizza(pizza, sizeId) + ")");
						    else
						    	flavorView.setText("Pizza "+this.pizza.getFlavorOne().getName()+" (" + this.pizza.getNamePizza(pizza, sizeId) + ")");
						    
						    // The initial total shows the discounted price when one applies;
						    // complements are added later by the adapter.
						    if(pizza.hasDiscount()){
						    	totalView.setText(FormatUtils.formatCurrency(pizza.getDiscountedPriceCents()));
						    } else {
						    	totalView.setText(FormatUtils.formatCurrency(pizza.getPriceCents()));

						    }
						    	
							// Runs only after the views exist, because the task adds the header
							// and footer to listView.
							new ComplementLoadTask(this).execute();//loads the complements in background with a progress dialog.
				        } else {
				        	// The delete menu is offered only when editing an item already in the
				        	// cart.
				        	setHasOptionsMenu(true);
				        	pizza = (Pizza) Cart.getItems().get(itemPosition).getItem();
				        	
						    // The edited item's name and size label come from the cart entry, not
						    // from the arguments.
						    flavorView.setText("Pizza " + Cart.getItems().get(itemPosition).getItem().getName() +"("+Cart.getItems().get(itemPosition).getNameSize()+")");
						    
						    if(Cart.getItems().get(itemPosition).getItem().hasDiscount()){
						    	totalView.setText(FormatUtils.formatCurrency(Cart.getItems().get(itemPosition).getTotalItenOrder()));
						    } else {
						    	totalView.setText(FormatUtils.formatCurrency(Cart.getItems().get(itemPosition).getTotalItenOrder()));
		
						    }
						    	
						    obsEdit.setText(Cart.getItems().get(itemPosition).getObs());
						    
							new ComplementLoadTask(this).execute();//loads the complements in background with a progress dialog.
				        }//action if...else new
				        							
				        this.orderButton.setOnClickListener(new AddToOrderClickListener(this));

				    }//end onActivityCreated

	@Override
	  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		  inflater.inflate(R.menu.fragment_itemdetail, menu);
		  // The delete entry uses a custom action view, so clicks go to the TextView rather than
		  // onOptionsItemSelected.
		  final MenuItem item = menu.findItem(R.id.delete);
		  TextView tv = (TextView)MenuItemCompat.getActionView(item);
		  tv.setTypeface(FontLoader.getHelveticaNormal(getActivity()));
		  tv.setOnClickListener(new DeleteItemClickListener(this));
		  
	  }
	  @Override
	    public void onStart() {
	        super.onStart();
	    }

	/**
	 * A quantity of 0 is stored as 1, so a cart item never has zero amount.
	 */
	public boolean saveOrder(int amountFinal) {
		if (action.equals("novo")) {
			ItenOrder iten = new ItenOrder();
			iten.setItem(pizza);
			// Example: amountFinal 0 gives 1; amountFinal 3 gives 3.
			iten.setAmount(amountFinal == 0 ? 1 : amountFinal);
			 
			for (int j = 0; j < selectedComplements.size(); j++) {
				// seta para true, quer dizer que a opçao foi selecionada
				selectedComplements.get(j).setChecked(true);

			}
			try{
				// A null category falls back to id 0 instead of aborting the save.
				iten.setIdCategory(category.getId());
			} catch(Exception e){
				iten.setIdCategory(0);
			}
			try{
				iten.setCategory(category);
			} catch(Exception e){
				iten.setCategory(null);

			}
			iten.setComplements(selectedComplements);
			iten.setGroupWithComplements(complementsByGroup);
			try{
			iten.setSizeSelected(size);
			} catch(Exception e){
				iten.setSizeSelected(null);
			}
			// Text typed into the footer field becomes the item's observation.
			if (!this.obsEdit.getText().equals("")) {
				iten.setObs(this.obsEdit.getText().toString());
			}
			
			// QR-code orders take the merchant id from the launching intent instead of the current
			// merchant.
			if (getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)){
				iten.setMerchantId(getActivity().getIntent().getStringExtra("MERCHANT_ID_SEND_FROM_READ_QRCODE"));
			} else {
				iten.setMerchantId(Merchant.getInstance().getId());				
			}
			
			Cart.addItem(iten, getContext());
		} else {
			// Editing updates the existing cart entry in place, with no new item added.
			Cart.getItems().get(itemPosition).setAmount(amountFinal == 0 ? 1 : amountFinal);
			Cart.getItems().get(itemPosition).setObs(this.obsEdit.getText().toString());
			Cart.getItems().get(itemPosition).setComplements(selectedComplements);
			Cart.getItems().get(itemPosition).setGroupWithComplements(complementsByGroup);
		}
		// The cart badge is updated only outside the QR-code flow; that flow closes the activity
		// instead.
		if (!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)){
			// The badge shows the cart's total quantity after the add or update.
			BadgeHolder.getInstance().getBadge().setText(""+ Cart.getTotalAmount());
			
			if (!BadgeHolder.getInstance().getBadge().isShown())
				BadgeHolder.getInstance().getBadge().show();
		} else {
			getActivity().finish();
		}
		
		
		return true;
	}

}
