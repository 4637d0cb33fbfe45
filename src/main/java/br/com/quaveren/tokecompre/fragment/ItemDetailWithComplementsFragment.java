package br.com.quaveren.tokecompre.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.quaveren.tokecompre.adapter.ComplementExpandableAdapter;
import br.com.quaveren.tokecompre.adapter.EventDateAdapter;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.animation.ScaleAnimations;
import br.com.quaveren.tokecompre.formatting.FormatUtils;
import br.com.quaveren.tokecompre.merchant.OrderStorage;
import br.com.quaveren.tokecompre.model.Category;
import br.com.quaveren.tokecompre.model.Complement;
import br.com.quaveren.tokecompre.model.Employee;
import br.com.quaveren.tokecompre.model.GroupComplement;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.ItenOrder;
import br.com.quaveren.tokecompre.model.ItenSize;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;

import com.androidquery.AQuery;
import com.example.novak.picker.NumberPicker;
import com.example.novak.picker.OnValueChangeListener;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Detail screen for one item with complement groups. Action "novo" builds a new cart entry from
 * the item argument; any other action edits the cart entry at position.
 */
public class ItemDetailWithComplementsFragment
    extends Fragment
{

    String action;
    NumberPicker quantityPicker;  //# quantidade NumberPicker
    int quantity;
    int position;
    HashMap<GroupComplement, ArrayList<Complement>> groupComplements;
    ExpandableListView complementList;
    TextView totalText;
    ComplementExpandableAdapter complementAdapter;
    private AQuery imageHelper;
    private SharedPreferences prefs;
    private ItenSize itemSize;
    View headerView;
    View footerView;
    Item item;
    ActionBar actionBar;
    private TextView locationText;
    private TextView startTimeText;
    private TextView startTimeLabel;
    private TextView locationLabel;
    private Category category;
    private LinearLayout locationLayout;
    private LinearLayout startTimeLayout;
    private LinearLayout dateEventLayout;
    private LinearLayout priceLayout;
    private LinearLayout discountLayout;
    private LinearLayout obsLayout;
    private Button orderButton;
    private Button deleteButton;
    private TextView nameText;
    private TextView discountText;
    private TextView priceText;
    private TextView descriptionView;
    private TextView obsTitleView;
    private ImageView itemImage;
    private LinearLayout employeeLayout;
    private int categoryId;
    private LinearLayout numberPickerLayout;
    private Spinner dateEventSpinner;
    private EditText obsText;
    DateFormat dateFormat;
    private List<ItenOrder> selectedOrders;
    private ArrayList<GroupComplement> missingGroups;
    private ArrayList<Complement> selectedComplements;
    ArrayList<GroupComplement> groups;
    /**
     * Built at construction, before any views exist, so the listener must not touch views until
     * the picker fires.
     */
    private OnValueChangeListener pickerListener = new OrderQuantityChangeListener(this);
    android.view.View.OnClickListener orderClickListener = new CancelOptionClickListener(this);

    public ItemDetailWithComplementsFragment()
    {
        // Lists and the map start empty and action starts as "", so the equals checks below never
        // see null even without arguments.
        selectedOrders = new ArrayList();
        missingGroups = new ArrayList();
        selectedComplements = new ArrayList();
        action = "";
        groupComplements = new HashMap();
        groups = new ArrayList();
    }

    // Navigation item 1 opens the cart screen and moves the navigation to item 2; otherwise goes back
    static void returnToPreviousScreen(ItemDetailWithComplementsFragment fragment)
    {
        // Only navigation index 1 goes to the cart; every other index pops the back stack.
        if(fragment.actionBar.getSelectedNavigationIndex() == 1)
        {
            FragmentTransaction fragmenttransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            new OrderFragment();
            // Added to the back stack so Back returns to this detail screen.
            fragmenttransaction.replace(br.com.ntk.shoppingntk.demo.R.id.fragment_container, OrderFragment.newInstance());
            // 4097 is FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
            fragmenttransaction.setTransition(4097);
            fragmenttransaction.addToBackStack(null);
            fragmenttransaction.commit();
            fragment.actionBar.setSelectedNavigationItem(2);
        } else
        {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * "size" is read in onActivityCreated but never put here, so itemSize stays null for instances
     * built by this factory.
     */
    public static ItemDetailWithComplementsFragment newInstance(String s, Category category1, int i, Item item1)
    {
        ItemDetailWithComplementsFragment detailFragment = new ItemDetailWithComplementsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category1);
        bundle.putString("action", s);
        bundle.putInt("position", i);
        bundle.putSerializable("item", item1);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(br.com.ntk.shoppingntk.demo.R.layout.fragment_detail_item_with_complement, viewgroup, false);
        imageHelper = new AQuery(view);
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        complementList = (ExpandableListView)view.findViewById(br.com.ntk.shoppingntk.demo.R.id.fragment_detail_item_complement_expandablelv);
        // Header and footer are inflated without a parent; they are kept in fields and their child
        // views looked up here, before onActivityCreated uses them.
        headerView = getActivity().getLayoutInflater().inflate(br.com.ntk.shoppingntk.demo.R.layout.fragment_detail_item_with_complement_header, null);
        discountLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_ll_discout);
        priceLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_ll_price);
        startTimeLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_hora_inicio);
        startTimeLabel = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_label_hora_inicio);
        startTimeText = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_hora_inicio);
        locationLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_location);
        locationLabel = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_label_location);
        locationText = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_location);
        dateEventLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_date_event);
        dateEventSpinner = (Spinner)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_spn_date_event);
        nameText = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_name);
        discountText = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_discout);
        priceText = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_price);
        descriptionView = (TextView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_txt_descricao);
        itemImage = (ImageView)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_mobile_image);
        // The employee layout is looked up in the header even though its id uses the footer
        // prefix.
        employeeLayout = (LinearLayout)headerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.footer_detail_item_ll_funcionario);
        footerView = getActivity().getLayoutInflater().inflate(br.com.ntk.shoppingntk.demo.R.layout.fragment_detail_item_with_complement_footer, null);
        orderButton = (Button)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.fragment_detail_item_complement_btn_pedir);
        deleteButton = (Button)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.fragment_detail_item_complement_btn_delete);
        totalText = (TextView)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.fragment_detail_item_complement_total);
        numberPickerLayout = (LinearLayout)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.header_detail_iten_category_ll_number_picker);
        obsLayout = (LinearLayout)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.footer_detail_item_ll_obs);
        obsTitleView = (TextView)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.title_obs);
        obsText = (EditText)footerView.findViewById(br.com.ntk.shoppingntk.demo.R.id.txt_obs);
        return view;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        quantityPicker = new NumberPicker(getActivity(), br.com.ntk.shoppingntk.demo.R.layout.number_picker_custom, FontLoader.getHelveticaNormal(getActivity()));
        quantityPicker.initialize();
        prefs = getActivity().getSharedPreferences("merchant", 0);
        // Without arguments, action stays "" and the edit branch runs, which reads the cart at
        // position 0.
        if(!getArguments().isEmpty())
        {
            category = (Category)getArguments().getSerializable("category");
            action = getArguments().getString("action");
            itemSize = (ItenSize)getArguments().getSerializable("size");
            position = getArguments().getInt("position");
            item = (Item)getArguments().getSerializable("item");
        }
        // Only "novo" shows the item argument; any other action shows the cart entry at position.
        if(action.equals("novo"))
        {
            File parquecarimagearquivo = imageHelper.getCachedFile(item.getMobileImageUrl());
            if(NetworkUtils.isNetworkAvailable(getActivity()))
            {
                String tipoconexao = NetworkUtils.getNetworkTypeName(getActivity());
                // The network type name is compared by exact case: "WIFI" and "mobile". For any
                // other type, the cached file is loaded instead.
                if(tipoconexao.equals("WIFI"))
                    ((AQuery)imageHelper.id(itemImage)).image(item.getMobileImageUrl(), true, true, 0, 0, null, -1, 3.4028235E+38F);
                else
                if(tipoconexao.equals("mobile"))
                {
                    ((AQuery)imageHelper.id(itemImage)).image(item.getMobileImageUrl(), true, true, 0, 0, null, -1, 3.4028235E+38F);
                } else
                {
                    ((AQuery)imageHelper.id(itemImage)).image(parquecarimagearquivo, 0);
                }
            }
            nameText.setText(item.getName() != null ? item.getName() : "");
            descriptionView.setText(item.getDescription() != null ? item.getDescription() : "");
            // Event fields are shown only for event items that have dates. An event without dates
            // hides them like any other item.
            if(item.getType().equals("Event"))
            {
                startTimeLayout.setVisibility(0);
                locationLayout.setVisibility(0);
                startTimeText.setText(item.getHoraInicio());
                locationText.setText(item.getLocation());
                dateEventLayout.setVisibility(0);
                if(item.getDatasEvento() != null)
                {
                    EventDateAdapter eventdateadapter = new EventDateAdapter(getActivity(), item.getDatasEvento());
                    dateEventSpinner.setAdapter(eventdateadapter);
                } else
                {
                    startTimeLayout.setVisibility(8);
                    locationLayout.setVisibility(8);
                    dateEventLayout.setVisibility(8);
                }
            } else
            {
                startTimeLayout.setVisibility(8);
                locationLayout.setVisibility(8);
                dateEventLayout.setVisibility(8);
            }
            // When both prices are zero, the price rows are hidden but keep their space (4 is
            // INVISIBLE), and the total keeps its layout text.
            if(item.getDiscountedPriceCents() == 0 && item.getPriceCents() == 0)
            {
                discountLayout.setVisibility(4);
                priceLayout.setVisibility(4);
            } else
            if(!item.hasDiscount())
            {
                discountText.setVisibility(8);
                priceText.setText(FormatUtils.formatCurrency(item.getPriceCents()));
                totalText.setText(FormatUtils.formatCurrency(item.getPriceCents()));
            } else
            {
                discountText.setText((new StringBuilder("De: ")).append(FormatUtils.formatCurrency(item.getPriceCents())).toString());
                priceText.setText((new StringBuilder("Por: ")).append(FormatUtils.formatCurrency(item.getDiscountedPriceCents())).toString());
                totalText.setText(FormatUtils.formatCurrency(item.getDiscountedPriceCents()));
            }
            // New entries start at quantity 1, matching the single-unit total set above.
            quantityPicker.setValue(1);
            NumberPicker.refresh(quantityPicker);
            (new GroupComplementLoadTask(this)).execute(new String[0]);
        } else
        {
            deleteButton.setVisibility(0);
            // The cart is read at position each time, so position must stay a valid cart index for
            // this whole branch.
            File parquecarimagearquivo1 = imageHelper.getCachedFile(((ItenOrder)Cart.getItems().get(position)).getItem().getMobileImageUrl());
            if(NetworkUtils.isNetworkAvailable(getActivity()))
            {
                String tipoconexao1 = NetworkUtils.getNetworkTypeName(getActivity());
                if(tipoconexao1.equals("WIFI"))
                    ((AQuery)imageHelper.id(itemImage)).image(((ItenOrder)Cart.getItems().get(position)).getItem().getMobileImageUrl(), true, true, 0, 0, null, -1, 3.4028235E+38F);
                else
                if(tipoconexao1.equals("mobile"))
                    ((AQuery)imageHelper.id(itemImage)).image(((ItenOrder)Cart.getItems().get(position)).getItem().getMobileImageUrlLow(), true, true, 0, 0, null, -1, 3.4028235E+38F);
                else
                    ((AQuery)imageHelper.id(itemImage)).image(parquecarimagearquivo1, 0);
            }
            // This also reads the item argument, so item must be non-null even when editing. The
            // cart values set just below replace these texts.
            nameText.setText(item.getName() == null ? "" : item.getName());
            descriptionView.setText(item.getDescription() == null ? "" : item.getDescription());
            nameText.setText(((ItenOrder)Cart.getItems().get(position)).getItem().getName());
            descriptionView.setText(((ItenOrder)Cart.getItems().get(position)).getItem().getDescription());
            if(((ItenOrder)Cart.getItems().get(position)).getItem().getType().equals("Event"))
            {
                startTimeLayout.setVisibility(0);
                locationLayout.setVisibility(0);
                startTimeText.setText(((ItenOrder)Cart.getItems().get(position)).getItem().getHoraInicio());
                locationText.setText(((ItenOrder)Cart.getItems().get(position)).getItem().getLocation());
                dateEventLayout.setVisibility(0);
                EventDateAdapter eventdateadapter1 = new EventDateAdapter(getActivity(), ((ItenOrder)Cart.getItems().get(position)).getItem().getDatasEvento());
                dateEventSpinner.setAdapter(eventdateadapter1);
            } else
            {
                startTimeLayout.setVisibility(8);
                locationLayout.setVisibility(8);
                dateEventLayout.setVisibility(8);
            }
            // Unlike the "novo" branch, this check is not chained, so the discount branch below
            // still runs and sets text for zero-priced items.
            if(((ItenOrder)Cart.getItems().get(position)).getItem().getDiscountedPriceCents() == 0 && ((ItenOrder)Cart.getItems().get(position)).getItem().getPriceCents() == 0)
            {
                discountLayout.setVisibility(4);
                priceLayout.setVisibility(4);
            }
            if(!((ItenOrder)Cart.getItems().get(position)).getItem().hasDiscount())
            {
                discountText.setVisibility(8);
                priceText.setText(FormatUtils.formatCurrency(((ItenOrder)Cart.getItems().get(position)).getItem().getPriceCents()));
                TextView textview = totalText;
                // Total is the quantity times the entry's total, for example 2 × 1500 cents
                // formatted as 30,00.
                int itenordertotal = ((ItenOrder)Cart.getItems().get(position)).getTotalItenOrder();
                textview.setText(FormatUtils.formatCurrency(((ItenOrder)Cart.getItems().get(position)).getAmount() * itenordertotal));
            } else
            {
                discountText.setText((new StringBuilder("De: ")).append(FormatUtils.formatCurrency(((ItenOrder)Cart.getItems().get(position)).getItem().getPriceCents())).toString());
                priceText.setText((new StringBuilder("Por: ")).append(FormatUtils.formatCurrency(((ItenOrder)Cart.getItems().get(position)).getItem().getDiscountedPriceCents())).toString());
                TextView textview1 = totalText;
                int itenordertotal1 = ((ItenOrder)Cart.getItems().get(position)).getTotalItenOrder();
                textview1.setText(FormatUtils.formatCurrency(((ItenOrder)Cart.getItems().get(position)).getAmount() * itenordertotal1));
            }
            // The picker starts at the saved quantity, and the saved note is restored.
            quantityPicker.setValue(((ItenOrder)Cart.getItems().get(position)).getAmount());
            quantity = quantityPicker.getValue();
            obsText.setText(((ItenOrder)Cart.getItems().get(position)).getObs());
            (new GroupComplementLoadTask(this)).execute(new String[0]);
        }
        quantityPicker.setOnValueChangeListener(pickerListener);
        numberPickerLayout.addView(quantityPicker);
        // If category is null or hasEvents throws, the check falls back to the item's type. Either
        // way, event entries hide the quantity, total and note.
        try
        {
            if(category.hasEvents())
            {
                numberPickerLayout.setVisibility(8);
                totalText.setVisibility(4);
                obsLayout.setVisibility(8);
            }
        } catch(Exception exception)
        {
            if(item.getType().equals("Event"))
            {
                numberPickerLayout.setVisibility(8);
                totalText.setVisibility(4);
                obsLayout.setVisibility(8);
            }
        }
        orderButton.setOnClickListener(orderClickListener);
        deleteButton.setOnClickListener(new OrderRemoveClickListener(this));
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onResume()
    {
        QProRetailApplication.getInstance().analytics.setCurrentScreen(getActivity(), "Detalhe do item", null);
        super.onResume();
    }

    /**
     * Writes a new cart entry or updates the edited one, then refreshes the cart badge unless the
     * screen was opened by QR code. Returns false only when reading the event date fails.
     */
    private boolean saveOrder(int i)
    {
        if(action.equals("novo"))
        {
            ItenOrder order = new ItenOrder();
            order.setItem(item);
            // A quantity of 0 is stored as 1.
            order.setAmount(i != 0 ? i : 1);
            // Every complement that goes into the order is marked checked first.
            for(int j = 0; j < selectedComplements.size(); j++)
                ((Complement)selectedComplements.get(j)).setChecked(true);

            order.setIdCategory(categoryId);
            order.setComplements(selectedComplements);
            order.setGroupWithComplements(groupComplements);
            order.setSizeSelected(itemSize);
            order.setCategory(category);
            try
            {
                if(item.getType().equals("Event"))
                    order.setSelectedDataEvento(dateEventSpinner.getSelectedItem().toString());
                else
                    order.setSelectedDataEvento("");
            }
            catch(Exception exception)
            {
                order.setSelectedDataEvento("");
                return false;
            }
            // getText() returns an Editable, which never equals a String. So obs is always set,
            // including to an empty string.
            if(!obsText.getText().equals(""))
                order.setObs(obsText.getText().toString());
            // For QR code orders, the merchant id comes from the launching intent; otherwise it
            // comes from the current merchant.
            if(getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
            {
                order.setMerchantId(getActivity().getIntent().getStringExtra("MERCHANT_ID_SEND_FROM_READ_QRCODE"));
            } else
            {
                order.setMerchantId(Merchant.getInstance().getId());
            }


            Cart.addItem(order, this.getContext());
        } else
        {

            ((ItenOrder)Cart.getItems().get(position)).setAmount(i != 0 ? i : 1);
            ((ItenOrder)Cart.getItems().get(position)).setObs(obsText.getText().toString());
            ((ItenOrder)Cart.getItems().get(position)).setComplements(selectedComplements);
            ((ItenOrder)Cart.getItems().get(position)).setGroupWithComplements(groupComplements);
        }
        if(!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
        {
            // The badge shows the total quantity in the cart, not the number of entries.
            BadgeHolder.getInstance().getBadge().setText((new StringBuilder()).append(Cart.getTotalAmount()).toString());
            if(!BadgeHolder.getInstance().getBadge().isShown())
                BadgeHolder.getInstance().getBadge().toggle();
            BadgeHolder.getInstance().getBadge().toggleWithAnimations(ScaleAnimations.createScaleAnimation(), ScaleAnimations.createScaleAnimation());
            BadgeHolder.getInstance().getBadge().show();
        }
        return true;
    }

    public final void setEmployeeLayoutVisible(boolean flag)
    {
        if(flag)
        {
            employeeLayout.setVisibility(0);
            return;
        } else
        {
            employeeLayout.setVisibility(8);
            return;
        }
    }

    /**
     * Rebuilds the complements of list[j]: each employee whose complement ids contain i becomes an
     * unchecked complement priced at zero. A match listed k times adds that employee k times.
     */
    public static void fillComplements(int i, int j, List<GroupComplement> list)
    {
        ArrayList arraylist = new ArrayList();
        ((GroupComplement)list.get(j)).getComplements().clear();
        for(Iterator iterator = Merchant.getInstance().getEmployees().iterator(); iterator.hasNext();)
        {
            Employee employee = (Employee)iterator.next();
            for(int k = 0; k < employee.getComplementsId().size(); k++)
            {
                if(i != ((Integer)employee.getComplementsId().get(k)).intValue())
                    continue;
                Complement complement = new Complement();
                complement.setId(employee.getId());
                complement.setName(employee.getName());
                complement.setOriginType(employee.getName());
                complement.setChecked(false);
                complement.setPriceCents(0);
                arraylist.add(complement);
            }

        }

        ((GroupComplement)list.get(j)).getComplements().addAll(arraylist);
    }

    /**
     * Checks the event date and the complement groups, then saves. A new entry returns to the
     * categories screen, or finishes the activity for QR code orders; an edit pops back.
     */
    public final void validateAndAddItem(Boolean flag)
    {
        try
        {
            // Any failure, such as no selected spinner item, is only logged, and validation goes
            // on.
            if(item.getType().equals("Event") && dateEventSpinner.getSelectedItem().equals("Escolha uma..."))
            {
                Toast.makeText(getActivity(), "Favor selecionar uma data !", 0).show();
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // quantity is read at this point; a value of 0 is saved as 1 further down.
        int i = quantity;
        missingGroups.clear();
        for(Iterator iterator = groups.iterator(); iterator.hasNext();)
        {
            GroupComplement groupcomplement = (GroupComplement)iterator.next();
            // With no selection at all, only required groups block saving.
            if(complementAdapter.getSelectedComplements().size() == 0)
            {
                if(groupcomplement.isRequired())
                {
                    Toast.makeText(getActivity(), (new StringBuilder("Grupo ")).append(groupcomplement.getName()).append(" é obrigatório!").toString(), 0).show();
                    return;
                }
                continue;
            }
            // For each group, every selected entry is visited; a group that is not in the
            // selection fails as soon as it is required.
            for(Iterator iterator1 = complementAdapter.getSelectedComplements().entrySet().iterator(); iterator1.hasNext();)
            {
                java.util.Map.Entry entry1 = (java.util.Map.Entry)iterator1.next();
                GroupComplement groupcomplement1 = (GroupComplement)entry1.getKey();
                ArrayList arraylist1 = (ArrayList)entry1.getValue();
                if(complementAdapter.getSelectedComplements().containsKey(groupcomplement))
                {
                    if(groupcomplement.isMultipleChoice() && groupcomplement.isRequired())
                    {
                        if(groupcomplement1.isRequired() && arraylist1.size() == 0)
                        {
                            Toast.makeText(getActivity(), (new StringBuilder("Grupo ")).append(groupcomplement.getName()).append(" é obrigatório!").toString(), 0).show();
                            missingGroups.add(groupcomplement1);
                            return;
                        }
                        if(groupcomplement1.isDividePriceBetweenComplements())
                        {
                            // Minimum count applies only to required multiple-choice groups that
                            // divide price; for example, a minimum of 2 with 1 selected blocks
                            // saving.
                            if(arraylist1.size() < groupcomplement1.getMin())
                            {
                                Toast.makeText(getActivity(), (new StringBuilder("Grupo ")).append(groupcomplement.getName()).append(" é obrigatório selecinar no minimo ").append(groupcomplement1.getMin()).append(" Complementos").toString(), 0).show();
                                missingGroups.add(groupcomplement1);
                                return;
                            }
                            missingGroups.remove(groupcomplement1);
                        } else
                        {
                            missingGroups.remove(groupcomplement1);
                        }
                    } else
                    {
                        missingGroups.remove(groupcomplement1);
                    }
                } else
                if(groupcomplement.isRequired())
                {
                    Toast.makeText(getActivity(), (new StringBuilder("Grupo ")).append(groupcomplement.getName()).append(" é obrigatório!").toString(), 0).show();
                    missingGroups.add(groupcomplement);
                    return;
                } else
                {
                    missingGroups.remove(groupcomplement1);
                }
            }

        }

        selectedComplements.clear();
        for(Iterator iterator2 = complementAdapter.getSelectedComplements().entrySet().iterator(); iterator2.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator2.next();
            ArrayList arraylist = (ArrayList)entry.getValue();
            selectedComplements.addAll(arraylist);
        }

        // Saving happens only when this attempt left no group marked as missing.
        if(missingGroups.size() == 0)
        {
            if(i == 0)
                i = 1;
            if(saveOrder(i))
            {
                // Vibrates only when flag is false.
                if(!flag.booleanValue())
                    ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
                // A saved current order is cleared only if restoring it succeeds.
                if(OrderStorage.restoreCurrentOrder(getActivity()))
                    OrderStorage.clearCurrentOrder(getActivity());
                FragmentManager fragmentmanager = getActivity().getSupportFragmentManager();
                if(action.equals("novo"))
                {
                    if(!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
                    {
                        fragmentmanager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
                        fragmenttransaction.replace(br.com.ntk.shoppingntk.demo.R.id.fragment_container, ListCategoriesFragment.newInstance(), ListCategoriesFragment.class.getSimpleName());
                        fragmenttransaction.commit();
                        return;
                    } else
                    {
                        getActivity().finish();
                        return;
                    }
                }
                fragmentmanager.popBackStack();
                return;
            } else
            {
                Toast.makeText(getActivity(), "Não foi possivel adicionar esse item!", 0).show();
                return;
            }
        } else
        {
            return;
        }
    }

    public final String getAction()
    {
        return action;
    }

}
