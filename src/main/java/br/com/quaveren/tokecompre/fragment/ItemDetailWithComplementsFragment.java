/*
 * Shows one catalogue item, or one existing cart line, in a detail screen with an expandable list
 * of complement groups, and writes the user's choice into the cart. The "action" argument picks
 * the mode: "novo" builds a new ItenOrder from the item argument, and any other value edits
 * Cart.getItems().get(position) in place. onCreateView must run before onActivityCreated, because
 * it inflates the header and footer and looks up the views that onActivityCreated fills. Both
 * modes start a GroupComplementLoadTask, and complementAdapter is read here but never assigned in
 * this class. validateAndAddItem checks the adapter's selection map against the required groups,
 * gathers the chosen complements, and hands them to saveOrder, which stores them, updates the cart
 * badge and then leaves the screen.
 */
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

import br.com.ntk.shoppingntk.demo.R;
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
import java.util.Map;

public class ItemDetailWithComplementsFragment
    extends Fragment
{

    /**
     * "novo" means a new item built from the item argument; any other value means editing the cart
     * line at position.
     */
    String action;
    NumberPicker quantityPicker;  //# quantidade NumberPicker
    /**
     * The amount validateAndAddItem saves. It is seeded from the picker only in edit mode, and 0
     * is later raised to 1.
     */
    int quantity;
    /**
     * Index into Cart.getItems(); it is only used in edit mode.
     */
    int position;
    /**
     * Passed by reference to each saved order as its group-to-complements map.
     */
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
    /**
     * Holds the groups found without an acceptable selection during the current validateAndAddItem
     * call; it is cleared at the start of each call.
     */
    private List<ItenOrder> selectedOrders;
    private ArrayList<GroupComplement> missingGroups;
    /**
     * Refilled on each validation with every complement selected in the adapter, then stored on
     * the order.
     */
    private ArrayList<Complement> selectedComplements;
    /**
     * The groups validateAndAddItem walks; each one must be checked against the adapter's
     * selection map.
     */
    ArrayList<GroupComplement> groups;
    /**
     * Both listeners are built in field initialisers, so they hold this fragment before the
     * constructor body runs.
     */
    private OnValueChangeListener pickerListener = new OrderQuantityChangeListener(this);
    View.OnClickListener orderClickListener = new ValidateAndAddClickListener(this);

    public ItemDetailWithComplementsFragment()
    {
        // The collections start empty rather than null, so validation and saving can iterate them
        // before anything fills them.
        selectedOrders = new ArrayList<>();
        missingGroups = new ArrayList<>();
        selectedComplements = new ArrayList<>();
        // Set to "" so that action.equals(...) cannot throw when the arguments bundle is empty and
        // action is never read from it.
        action = "";
        groupComplements = new HashMap<>();
        groups = new ArrayList<>();
    }

    // Navigation item 1 opens the cart screen and moves the navigation to item 2; otherwise goes back
    static void returnToPreviousScreen(ItemDetailWithComplementsFragment fragment)
    {
        // Needs actionBar, which onCreateView assigns.
        if(fragment.actionBar.getSelectedNavigationIndex() == 1)
        {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, OrderFragment.newInstance());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
            fragment.actionBar.setSelectedNavigationItem(2);
        } else
        {
            fragment.getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public static ItemDetailWithComplementsFragment newInstance(String action, Category category, int position, Item item)
    {
        ItemDetailWithComplementsFragment detailFragment = new ItemDetailWithComplementsFragment();
        Bundle bundle = new Bundle();
        // These keys must match the names onActivityCreated reads back; "size" is read there but
        // is not put here.
        bundle.putSerializable("category", category);
        bundle.putString("action", action);
        bundle.putInt("position", position);
        bundle.putSerializable("item", item);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_detail_item_with_complement, container, false);
        imageHelper = new AQuery(view);
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        complementList = (ExpandableListView)view.findViewById(R.id.fragment_detail_item_complement_expandablelv);
        // The header and footer are inflated without a parent, and their child views are looked up
        // now so that onActivityCreated can fill them.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_detail_item_with_complement_header, null);
        discountLayout = (LinearLayout)headerView.findViewById(R.id.header_detail_iten_category_ll_discout);
        priceLayout = (LinearLayout)headerView.findViewById(R.id.header_detail_iten_category_ll_price);
        startTimeLayout = (LinearLayout)headerView.findViewById(R.id.header_detail_iten_category_hora_inicio);
        startTimeLabel = (TextView)headerView.findViewById(R.id.header_detail_iten_category_label_hora_inicio);
        startTimeText = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_hora_inicio);
        locationLayout = (LinearLayout)headerView.findViewById(R.id.header_detail_iten_category_location);
        locationLabel = (TextView)headerView.findViewById(R.id.header_detail_iten_category_label_location);
        locationText = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_location);
        dateEventLayout = (LinearLayout)headerView.findViewById(R.id.header_detail_iten_category_date_event);
        dateEventSpinner = (Spinner)headerView.findViewById(R.id.header_detail_iten_category_spn_date_event);
        nameText = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_name);
        discountText = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_discout);
        priceText = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_price);
        descriptionView = (TextView)headerView.findViewById(R.id.header_detail_iten_category_txt_descricao);
        itemImage = (ImageView)headerView.findViewById(R.id.header_detail_iten_category_mobile_image);
        // employeeLayout sits in the header even though its id refers to the footer;
        // setEmployeeLayoutVisible toggles it.
        employeeLayout = (LinearLayout)headerView.findViewById(R.id.footer_detail_item_ll_funcionario);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_detail_item_with_complement_footer, null);
        orderButton = (Button)footerView.findViewById(R.id.fragment_detail_item_complement_btn_pedir);
        deleteButton = (Button)footerView.findViewById(R.id.fragment_detail_item_complement_btn_delete);
        totalText = (TextView)footerView.findViewById(R.id.fragment_detail_item_complement_total);
        numberPickerLayout = (LinearLayout)footerView.findViewById(R.id.header_detail_iten_category_ll_number_picker);
        obsLayout = (LinearLayout)footerView.findViewById(R.id.footer_detail_item_ll_obs);
        obsTitleView = (TextView)footerView.findViewById(R.id.title_obs);
        obsText = (EditText)footerView.findViewById(R.id.txt_obs);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Uses the device's locale date format.
        dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        // The picker must be created and initialised before either branch calls setValue on it.
        quantityPicker = new NumberPicker(getActivity(), R.layout.number_picker_custom, FontLoader.getHelveticaNormal(getActivity()));
        quantityPicker.initialize();
        prefs = getActivity().getSharedPreferences("merchant", Context.MODE_PRIVATE);
        // The arguments are read only when the bundle has entries. A fragment built without
        // setArguments would make getArguments() return null, so newInstance is the expected way
        // in.
        if(!getArguments().isEmpty())
        {
            category = (Category)getArguments().getSerializable("category");
            action = getArguments().getString("action");
            itemSize = (ItenSize)getArguments().getSerializable("size");
            position = getArguments().getInt("position");
            item = (Item)getArguments().getSerializable("item");
        }
        if(action.equals("novo"))
        {
            // The cached file is fetched first and used only as the fallback when the connection
            // type is neither "WIFI" nor "mobile". With no network at all, no image is loaded.
            File cachedFile = imageHelper.getCachedFile(item.getMobileImageUrl());
            if(NetworkUtils.isNetworkAvailable(getActivity()))
            {
                String networkType = NetworkUtils.getNetworkTypeName(getActivity());
                if(networkType.equals("WIFI"))
                    imageHelper.id(itemImage).image(item.getMobileImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);
                else
                if(networkType.equals("mobile"))
                {
                    imageHelper.id(itemImage).image(item.getMobileImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);
                } else
                {
                    imageHelper.id(itemImage).image(cachedFile, 0);
                }
            }
            nameText.setText(item.getName() != null ? item.getName() : "");
            descriptionView.setText(item.getDescription() != null ? item.getDescription() : "");
            // An Event item shows its start time, location and date spinner only when it has event
            // dates; without dates all three rows are hidden again.
            if(item.getType().equals("Event"))
            {
                startTimeLayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                startTimeText.setText(item.getHoraInicio());
                locationText.setText(item.getLocation());
                dateEventLayout.setVisibility(View.VISIBLE);
                if(item.getDatasEvento() != null)
                {
                    EventDateAdapter eventDateAdapter = new EventDateAdapter(getActivity(), item.getDatasEvento());
                    dateEventSpinner.setAdapter(eventDateAdapter);
                } else
                {
                    startTimeLayout.setVisibility(View.GONE);
                    locationLayout.setVisibility(View.GONE);
                    dateEventLayout.setVisibility(View.GONE);
                }
            } else
            {
                startTimeLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                dateEventLayout.setVisibility(View.GONE);
            }
            // When both prices are zero, the price rows are hidden but keep their space
            // (INVISIBLE), and the total keeps its layout text.
            if(item.getDiscountedPriceCents() == 0 && item.getPriceCents() == 0)
            {
                discountLayout.setVisibility(View.INVISIBLE);
                priceLayout.setVisibility(View.INVISIBLE);
            } else
            if(!item.hasDiscount())
            {
                discountText.setVisibility(View.GONE);
                priceText.setText(FormatUtils.formatCurrency(item.getPriceCents()));
                totalText.setText(FormatUtils.formatCurrency(item.getPriceCents()));
            } else
            {
                discountText.setText("De: " + FormatUtils.formatCurrency(item.getPriceCents()));
                priceText.setText("Por: " + FormatUtils.formatCurrency(item.getDiscountedPriceCents()));
                totalText.setText(FormatUtils.formatCurrency(item.getDiscountedPriceCents()));
            }
            // A new order starts at quantity 1. The quantity field is not set here, so it stays 0
            // until something changes it, and saving raises 0 to 1.
            quantityPicker.setValue(1);
            NumberPicker.refresh(quantityPicker);
            new GroupComplementLoadTask(this).execute();
        } else
        {
            // Removal is only offered when editing an existing cart line.
            deleteButton.setVisibility(View.VISIBLE);
            File cachedFile = imageHelper.getCachedFile(Cart.getItems().get(position).getItem().getMobileImageUrl());
            if(NetworkUtils.isNetworkAvailable(getActivity()))
            {
                String networkType = NetworkUtils.getNetworkTypeName(getActivity());
                // In edit mode a mobile connection loads the low-resolution URL, while WIFI loads
                // the full one.
                if(networkType.equals("WIFI"))
                    imageHelper.id(itemImage).image(Cart.getItems().get(position).getItem().getMobileImageUrl(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);
                else
                if(networkType.equals("mobile"))
                    imageHelper.id(itemImage).image(Cart.getItems().get(position).getItem().getMobileImageUrlLow(), true, true, 0, 0, null, AQuery.FADE_IN, Float.MAX_VALUE);
                else
                    imageHelper.id(itemImage).image(cachedFile, 0);
            }
            nameText.setText(item.getName() == null ? "" : item.getName());
            descriptionView.setText(item.getDescription() == null ? "" : item.getDescription());
            // The texts from the item argument are overwritten right away by those of the cart
            // line's own item.
            nameText.setText(Cart.getItems().get(position).getItem().getName());
            descriptionView.setText(Cart.getItems().get(position).getItem().getDescription());
            if(Cart.getItems().get(position).getItem().getType().equals("Event"))
            {
                startTimeLayout.setVisibility(View.VISIBLE);
                locationLayout.setVisibility(View.VISIBLE);
                startTimeText.setText(Cart.getItems().get(position).getItem().getHoraInicio());
                locationText.setText(Cart.getItems().get(position).getItem().getLocation());
                dateEventLayout.setVisibility(View.VISIBLE);
                EventDateAdapter eventDateAdapter = new EventDateAdapter(getActivity(), Cart.getItems().get(position).getItem().getDatasEvento());
                dateEventSpinner.setAdapter(eventDateAdapter);
            } else
            {
                startTimeLayout.setVisibility(View.GONE);
                locationLayout.setVisibility(View.GONE);
                dateEventLayout.setVisibility(View.GONE);
            }
            // This check is not chained to the discount branch below, so for a zero-priced line
            // the price and total texts are still set, but their rows stay invisible.
            if(Cart.getItems().get(position).getItem().getDiscountedPriceCents() == 0 && Cart.getItems().get(position).getItem().getPriceCents() == 0)
            {
                discountLayout.setVisibility(View.INVISIBLE);
                priceLayout.setVisibility(View.INVISIBLE);
            }
            if(!Cart.getItems().get(position).getItem().hasDiscount())
            {
                discountText.setVisibility(View.GONE);
                priceText.setText(FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getPriceCents()));
                // In edit mode the total is amount × getTotalItenOrder(); for example, amount 3
                // and a line total of 1500 give formatCurrency(4500).
                totalText.setText(FormatUtils.formatCurrency(Cart.getItems().get(position).getAmount() * Cart.getItems().get(position).getTotalItenOrder()));
            } else
            {
                discountText.setText("De: " + FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getPriceCents()));
                priceText.setText("Por: " + FormatUtils.formatCurrency(Cart.getItems().get(position).getItem().getDiscountedPriceCents()));
                totalText.setText(FormatUtils.formatCurrency(Cart.getItems().get(position).getAmount() * Cart.getItems().get(position).getTotalItenOrder()));
            }
            // Seeding quantity from the cart line keeps the stored amount when the user saves
            // without touching the picker.
            quantityPicker.setValue(Cart.getItems().get(position).getAmount());
            quantity = quantityPicker.getValue();
            obsText.setText(Cart.getItems().get(position).getObs());
            new GroupComplementLoadTask(this).execute();
        }
        // The listener is attached only after the initial value has been set in either branch, and
        // the picker is added to the footer after that.
        quantityPicker.setOnValueChangeListener(pickerListener);
        numberPickerLayout.addView(quantityPicker);
        // If category.hasEvents() throws, for example when category is null, the item's own type
        // decides instead. Event items hide the quantity picker, the total and the notes.
        try
        {
            if(category.hasEvents())
            {
                numberPickerLayout.setVisibility(View.GONE);
                totalText.setVisibility(View.INVISIBLE);
                obsLayout.setVisibility(View.GONE);
            }
        } catch(Exception exception)
        {
            if(item.getType().equals("Event"))
            {
                numberPickerLayout.setVisibility(View.GONE);
                totalText.setVisibility(View.INVISIBLE);
                obsLayout.setVisibility(View.GONE);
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
     * Returns false only when reading the event date throws; otherwise the cart is changed and the
     * method returns true. An amount of 0 is stored as 1.
     */
    private boolean saveOrder(int amount)
    {
        if(action.equals("novo"))
        {
            ItenOrder order = new ItenOrder();
            order.setItem(item);
            order.setAmount(amount != 0 ? amount : 1);
            // Each complement is marked checked before the list is stored on the new order.
            for(int j = 0; j < selectedComplements.size(); j++)
                selectedComplements.get(j).setChecked(true);

            order.setIdCategory(categoryId);
            order.setComplements(selectedComplements);
            order.setGroupWithComplements(groupComplements);
            order.setSizeSelected(itemSize);
            order.setCategory(category);
            try
            {
                // For an Event item the spinner's selected item is stored as text. If nothing is
                // selected, toString throws and the order is not added.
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
            if(!obsText.getText().equals(""))
                order.setObs(obsText.getText().toString());
            // In the QR-code flow the merchant id comes from the launching intent; otherwise it
            // comes from the Merchant singleton.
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

            // Edit mode updates the existing line in place; its merchant, category and event date
            // are left as they were.
            Cart.getItems().get(position).setAmount(amount != 0 ? amount : 1);
            Cart.getItems().get(position).setObs(obsText.getText().toString());
            Cart.getItems().get(position).setComplements(selectedComplements);
            Cart.getItems().get(position).setGroupWithComplements(groupComplements);
        }
        // The badge is updated only outside the QR-code flow. It shows Cart.getTotalAmount(), is
        // toggled on if it was hidden, and then plays the scale animations.
        if(!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
        {
            BadgeHolder.getInstance().getBadge().setText("" + Cart.getTotalAmount());
            if(!BadgeHolder.getInstance().getBadge().isShown())
                BadgeHolder.getInstance().getBadge().toggle();
            BadgeHolder.getInstance().getBadge().toggleWithAnimations(ScaleAnimations.createScaleAnimation(), ScaleAnimations.createScaleAnimation());
            BadgeHolder.getInstance().getBadge().show();
        }
        return true;
    }

    /**
     * true shows the employee row; false uses GONE, so the row also gives up its space.
     */
    public final void setEmployeeLayoutVisible(boolean visible)
    {
        if(visible)
        {
            employeeLayout.setVisibility(View.VISIBLE);
            return;
        } else
        {
            employeeLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Rebuilds the complements of groups[groupIndex]: each employee whose complement ids contain
     * complementId becomes an unchecked complement priced at zero. A match listed k times adds
     * that employee k times.
     */
    public static void fillComplements(int complementId, int groupIndex, List<GroupComplement> groups)
    {
        ArrayList<Complement> employeeComplements = new ArrayList<>();
        // The group's existing list is cleared and refilled in place, so repeated calls replace
        // its content instead of appending to it.
        groups.get(groupIndex).getComplements().clear();
        // The new complements follow the order of Merchant.getInstance().getEmployees().
        for(Iterator<Employee> iterator = Merchant.getInstance().getEmployees().iterator(); iterator.hasNext();)
        {
            Employee employee = iterator.next();
            for(int k = 0; k < employee.getComplementsId().size(); k++)
            {
                if(complementId != employee.getComplementsId().get(k).intValue())
                    continue;
                Complement complement = new Complement();
                // The complement takes the employee's id, and the name serves as both its display
                // name and its origin type.
                complement.setId(employee.getId());
                complement.setName(employee.getName());
                complement.setOriginType(employee.getName());
                complement.setChecked(false);
                complement.setPriceCents(0);
                employeeComplements.add(complement);
            }

        }

        groups.get(groupIndex).getComplements().addAll(employeeComplements);
    }

    public final void validateAndAddItem(Boolean skipVibration)
    {
        // For an Event item, the spinner still showing "Escolha uma..." means no date was picked,
        // so the user is told and nothing is saved. Any exception in this check is only printed,
        // and validation goes on.
        try
        {
            if(item.getType().equals("Event") && dateEventSpinner.getSelectedItem().equals("Escolha uma..."))
            {
                Toast.makeText(getActivity(), "Favor selecionar uma data !", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        int amount = quantity;
        // Cleared on every attempt, so a group reported missing last time is checked again.
        missingGroups.clear();
        for(Iterator<GroupComplement> iterator = groups.iterator(); iterator.hasNext();)
        {
            GroupComplement group = iterator.next();
            // When the adapter has no selection at all, the first required group stops validation
            // with a message, and optional groups are skipped.
            if(complementAdapter.getSelectedComplements().size() == 0)
            {
                if(group.isRequired())
                {
                    Toast.makeText(getActivity(), "Grupo " + group.getName() + " é obrigatório!", Toast.LENGTH_SHORT).show();
                    return;
                }
                continue;
            }
            // Every selected entry repeats the same containsKey(group) test, so the outcome for a
            // group depends on whether it is a key in the map, not on which entry is being
            // visited.
            for(Iterator<Map.Entry<GroupComplement, ArrayList<Complement>>> selectedIterator = complementAdapter.getSelectedComplements().entrySet().iterator(); selectedIterator.hasNext();)
            {
                Map.Entry<GroupComplement, ArrayList<Complement>> selectedEntry = selectedIterator.next();
                GroupComplement selectedGroup = selectedEntry.getKey();
                ArrayList<Complement> selectedInGroup = selectedEntry.getValue();
                if(complementAdapter.getSelectedComplements().containsKey(group))
                {
                    // Only required multiple-choice groups get the empty-list and minimum checks.
                    // For example, with getMin() of 2 and one selected complement, the "no minimo
                    // 2" message is shown and the method returns.
                    if(group.isMultipleChoice() && group.isRequired())
                    {
                        if(selectedGroup.isRequired() && selectedInGroup.size() == 0)
                        {
                            Toast.makeText(getActivity(), "Grupo " + group.getName() + " é obrigatório!", Toast.LENGTH_SHORT).show();
                            missingGroups.add(selectedGroup);
                            return;
                        }
                        if(selectedGroup.isDividePriceBetweenComplements())
                        {
                            if(selectedInGroup.size() < selectedGroup.getMin())
                            {
                                Toast.makeText(getActivity(), "Grupo " + group.getName() + " é obrigatório selecinar no minimo " + selectedGroup.getMin() + " Complementos", Toast.LENGTH_SHORT).show();
                                missingGroups.add(selectedGroup);
                                return;
                            }
                            missingGroups.remove(selectedGroup);
                        } else
                        {
                            missingGroups.remove(selectedGroup);
                        }
                    } else
                    {
                        missingGroups.remove(selectedGroup);
                    }
                } else
                if(group.isRequired())
                {
                    Toast.makeText(getActivity(), "Grupo " + group.getName() + " é obrigatório!", Toast.LENGTH_SHORT).show();
                    missingGroups.add(group);
                    return;
                } else
                {
                    missingGroups.remove(selectedGroup);
                }
            }

        }

        // All selected lists are flattened into selectedComplements, in the selection map's
        // iteration order.
        selectedComplements.clear();
        for(Iterator<Map.Entry<GroupComplement, ArrayList<Complement>>> selectedIterator = complementAdapter.getSelectedComplements().entrySet().iterator(); selectedIterator.hasNext();)
        {
            Map.Entry<GroupComplement, ArrayList<Complement>> selectedEntry = selectedIterator.next();
            ArrayList<Complement> selectedInGroup = selectedEntry.getValue();
            selectedComplements.addAll(selectedInGroup);
        }

        // Saving happens only when this attempt left no group marked as missing.
        if(missingGroups.size() == 0)
        {
            if(amount == 0)
                amount = 1;
            if(saveOrder(amount))
            {
                // Vibrates unless skipVibration is true.
                if(!skipVibration.booleanValue())
                    ((Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
                // A stored current order is cleared only when
                // OrderStorage.restoreCurrentOrder(getActivity()) returns true.
                if(OrderStorage.restoreCurrentOrder(getActivity()))
                    OrderStorage.clearCurrentOrder(getActivity());
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // After adding a new item outside the QR flow, the whole back stack is popped and
                // the category list replaces the container. In the QR flow the activity finishes.
                // After an edit, only one back-stack entry is popped.
                if(action.equals("novo"))
                {
                    if(!getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false))
                    {
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.fragment_container, ListCategoriesFragment.newInstance(), ListCategoriesFragment.class.getSimpleName());
                        transaction.commit();
                        return;
                    } else
                    {
                        getActivity().finish();
                        return;
                    }
                }
                fragmentManager.popBackStack();
                return;
            } else
            {
                // Reached when saveOrder returned false, which happens when reading the event date
                // failed.
                Toast.makeText(getActivity(), "Não foi possivel adicionar esse item!", Toast.LENGTH_SHORT).show();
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
