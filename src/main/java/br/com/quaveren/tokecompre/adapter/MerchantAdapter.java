/*
 * Binds merchants to item_merchant_row cards and wires up each card. getView fills in the name,
 * distance, cover and logo images, open/closed status, and the payment and delivery badges; it
 * picks the cover URL and callback by network type. It also restores the favorite checkbox from
 * checkedPositions. Fields are package-visible so FavoriteCheckListener, FavoriteTask and
 * MerchantClickListener can read and update the adapter's lists, context and pending task
 * directly. getCount and getItem read merchants, which updateMerchants can replace.
 */
package br.com.quaveren.tokecompre.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.model.Customer;
import br.com.quaveren.tokecompre.model.Merchant;
import com.androidquery.AQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MerchantAdapter extends ArrayAdapter
{
    Context                    context;
    /**
     * Holds favorites toggled through this adapter's checkboxes; it starts empty and is the list
     * FavoriteCheckListener saves.
     */
    ArrayList<Merchant>        favoriteMerchants;
    /**
     * Checkbox state per row position; a missing key reads as false.
     */
    SparseBooleanArray         checkedPositions;
    List<Merchant>             merchants;
    /**
     * Only checked for null; when it is null, the distance views are left as they are.
     */
    String                     userLocation;
    /**
     * Set and then cleared by FavoriteCheckListener around each FavoriteTask it starts.
     */
    FavoriteTask               favoriteTask = null;
    private AQuery                loader;
    /**
     * Used only to pick the last card for bottom padding; it can differ from merchants.size() when
     * given to the second constructor.
     */
    private int itemCount = 0;

    @Override
    public final Object getItem(int position) {

        return merchants.get(position);
    }

    public MerchantAdapter(Context context, int resource, List<Merchant> list, String userLocation)
    {
        super(context, resource, list);
        this.context = context;
        merchants = list;
        checkedPositions = new SparseBooleanArray(merchants.size());
        favoriteMerchants = new ArrayList<>();
        this.userLocation = userLocation;

        itemCount = list.size();
    }

    public MerchantAdapter(Context context, List<Merchant> list, String userLocation, int itemCount)
    {
        // The id passed as resource plays no part in layout, since getView inflates
        // item_merchant_row itself.
        super(context, R.id.listview_merchants, list);
        this.context = context;
        merchants = list;
        checkedPositions = new SparseBooleanArray(merchants.size());
        favoriteMerchants = new ArrayList<>();
        this.userLocation = userLocation;
        this.itemCount = itemCount;

    }

    public final void updateMerchants(List<Merchant> list)
    {
        // A null or empty list is ignored and the current rows stay. itemCount and
        // checkedPositions are not reset.
        if (list != null && !list.isEmpty())
        {
            merchants = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount()
    {
        return merchants.size();
    }

    @Override
    public final long getItemId(int position)
    {
        // Ids are positions, so they change when the list is replaced or sorted.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        boolean exists=false;
        // The literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        MerchantViewHolder viewHolder;
        Merchant merchant;
        if (view == null)
        {
            view = inflater.inflate(R.layout.item_merchant_row, parent, false);


            //add view holder
            viewHolder = new MerchantViewHolder();
            viewHolder.card = (LinearLayout) view.findViewById(R.id.card_merchant);
            viewHolder.coverImage = (ImageView) view.findViewById(R.id.img_merchant_cover);
            viewHolder.logoImage = (ImageView) view.findViewById(R.id.img_merchant_logo);
            viewHolder.nameText = (TextView) view.findViewById(R.id.txt_merchant_name);
            viewHolder.statusText = (TextView) view
                    .findViewById(R.id.txt_status);
            viewHolder.statusIcon = (ImageView) view.findViewById(R.id.img_status);
            viewHolder.distanceText = (TextView) view
                    .findViewById(R.id.txt_distance);
            viewHolder.progressBar = (ProgressBar) view
                    .findViewById(R.id.progress_favorite);
            viewHolder.favoriteCheck = (CheckBox) view
                    .findViewById(R.id.chk_favorite);
            viewHolder.entrarButton = (ImageButton) view
                    .findViewById(R.id.btn_entrar_store);
            viewHolder.paymentLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_payment_online);
            viewHolder.deliveryTimeLayout = (LinearLayout) view
                    .findViewById(R.id.fragment_estimated_delivery_time);
            viewHolder.deliveryTimeText = (TextView) view
                    .findViewById(R.id.txt_estimated_delivery_time);

            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (MerchantViewHolder) view.getTag();
        }
        loader = new AQuery(view);

        // With itemCount 5, row 0 gets 20 padding on top, row 4 gets 20 at the bottom, and the
        // others get none. With itemCount 1, the first branch wins and row 0 gets only the top
        // padding.
        if (position == 0)
        {
            viewHolder.card.setPadding(0, 20, 0, 0);
        } else if (position == (itemCount - 1))
        {
            viewHolder.card.setPadding(0, 0, 0, 20);
        } else
        {
            viewHolder.card.setPadding(0, 0, 0, 0);
        }

        merchant = merchants.get(position);

        // calculando endereco completo
        StringBuilder address = new StringBuilder("");
        if (merchant.getAddress() != null)
        {
            if (merchant.getAddress().getStreet().trim().length() > 0)
            {
                address.append(merchant.getAddress().getStreet());
            }
            if (merchant.getAddress().getNumber() > 0)
            {
                address.append(", ").append(merchant.getAddress().getNumber());
            }
        }

        // calculando a distancia
        float distance = (float) (merchant.getDistance() * 0.001);
        // getDistance is in meters. For example, 1530 becomes 1.53 and shows as 1.5 km, with the
        // default locale's decimal separator; values under 1000 show the meter value itself. A
        // negative distance still sets the text, but hides it and the location icon.
        if (userLocation != null)
        {

            if (distance >= 0)
            {
                loader.id(viewHolder.distanceText).text(
                        (distance) >= 1 ?  String.format("%.1f", distance) + " km" : merchant.getDistance() + " m").visibility(View.VISIBLE);
                loader.id(R.id.img_icon_location).visibility(View.VISIBLE);
            } else {
                loader.id(viewHolder.distanceText).text(
                        (distance) >= 1 ? String.format("%.1f", distance) + " km" : merchant.getDistance() + " m").visibility(View.INVISIBLE);
                loader.id(R.id.img_icon_location).visibility(View.INVISIBLE);
            }
        }

        // define imagem do card de acordo com o tipo de conexao
        File cachedFile = loader.getCachedFile(merchant.getImageMobileURL());
        // cachedFile is looked up for the full-size URL and given to both listeners as their 404
        // fallback. Without a network, no cover is requested, so a recycled row keeps the cover it
        // showed before.
        if (NetworkUtils.isNetworkAvailable(context))
        {
            String typeNetwork = NetworkUtils.getNetworkTypeName(context);
            // On Wi-Fi the full-size cover loads with memory and file caching and a placeholder on
            // failure; on mobile the low-resolution URL is used instead.
            if (typeNetwork.equals("WIFI")) // wifi
            {
                CoverImageListener coverListener = new CoverImageListener(this,cachedFile);

                loader.id(viewHolder.coverImage).progress(R.id.img_merchant_logo_progress).image(merchant.getImageMobileURL(),
                        true, true, 0, R.drawable.photo_placeholder, coverListener);
            } else if (typeNetwork.equals("MOBILE")) // mobile
            {
                LowResImageListener coverListener = new LowResImageListener(this,cachedFile);

                loader.id(viewHolder.coverImage).progress(R.id.img_merchant_logo_progress).image(merchant.getImageMobileLowURL(),
                        true, true, 0, R.drawable.photo_placeholder, coverListener);
            } else
            // outro tipo de conexao: usa o arquivo em cache
            {
                // For any other type name, the cached full-size file is loaded into the view with
                // id fragment_banner_imagem.
                loader.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress).image(cachedFile, 0);
            }
        }

        // logo store
        loader.id(viewHolder.logoImage).progress(R.id.img_merchant_logo_progress)
                .image(merchant.getLogoImagemURL(), true, true, 0, 0, null, AQuery.FADE_IN_NETWORK, Float.MAX_VALUE);

        // setando name da loja
        loader.id(viewHolder.nameText).text(merchant.getName() == null ? "" : merchant.getName());

        // The old listener is removed before setChecked below. Otherwise restoring a recycled
        // checkbox's state would fire the previous row's listener and toggle that merchant.
        viewHolder.favoriteCheck.setOnCheckedChangeListener(null);
        // verifica se é favorita

        viewHolder.favoriteCheck.setTag(Integer.valueOf(position));

        // Membership uses the list's contains, so matching follows Merchant equality. If the
        // Customer list is null, checkedPositions keeps its earlier value for this position, or
        // false.
        if (Customer.getInstance().getListFavorites() != null)
        {
            if(Customer.getInstance().getListFavorites().contains(merchant)) exists = true;

            if (exists) {
                checkedPositions.append(position, true);
            } else
            {
                checkedPositions.append(position, false);
            }
        }

        viewHolder.favoriteCheck.setChecked(checkedPositions.get(position));

        // listener favorites
        FavoriteCheckListener favoriteCheckListener = new FavoriteCheckListener(this,position,viewHolder);
        // Attached only after the state is set, so only later changes reach it.
        viewHolder.favoriteCheck.setOnCheckedChangeListener(favoriteCheckListener);

        // status
        if (merchant.isOpen())
        {
            loader.id(viewHolder.statusText).text(context.getString(R.string.txt_status_delivery_on))
                    .textColor(getContext().getResources().getColor(R.color.bg_status_open));
            loader.id(viewHolder.statusIcon).image(R.drawable.icon_delivery_open);
        } else
        {
            loader.id(viewHolder.statusText).text(context.getString(R.string.txt_status_delivery_off))
                    .textColor(getContext().getResources().getColor(R.color.bg_status_closed));
            loader.id(viewHolder.statusIcon).image(R.drawable.icon_delivery_closed);
        }

        // listener loja
        loader.id(view).clicked(new MerchantClickListener(this, position));

        // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
        if (merchant.hasOnlinePayment() == false)
        {
            viewHolder.paymentLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.paymentLayout.setVisibility(View.VISIBLE);
        }
        // Zero or negative delivery times hide the badge; otherwise a value of 40 shows as "40
        // Minutos".
        if (merchant.getEstimatedDeliveryTime() <= 0)
        {
            viewHolder.deliveryTimeLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.deliveryTimeText.setText(merchant.getEstimatedDeliveryTime() + " Minutos");
            viewHolder.deliveryTimeLayout.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();

        return view;
    }
    @Override
    public final void sort(Comparator comparator) {
        // super.sort reorders the list passed to the constructor; merchants refers to that same
        // list until updateMerchants replaces it.
        super.sort(comparator);
    }
}
