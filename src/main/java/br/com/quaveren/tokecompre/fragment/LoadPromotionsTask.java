package br.com.quaveren.tokecompre.fragment;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.merchant.ItemLoader;
import br.com.quaveren.tokecompre.model.Item;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.util2.FontLoader;
import br.com.quaveren.tokecompre.util2.NetworkUtils;
import br.com.quaveren.tokecompre.formatting.FormatUtils;

import com.androidquery.AQuery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Loads the merchant's promotion items in the background and lays them out in a left and right
 * column.
 */
final class LoadPromotionsTask extends AsyncTask
{
    final PromotionFragment fragment;
    List<Item> items;

    private LoadPromotionsTask(PromotionFragment promotionfragment)
    {
        super();
        items = new ArrayList<>();
        fragment = promotionfragment;
    }

    LoadPromotionsTask(PromotionFragment promotionfragment, byte marker)
    {
        this(promotionfragment);
    }

    protected final Object doInBackground(Object params[])
    {
        return loadItems();
    }

    protected final void onPostExecute(Object obj)
    {
        List list = (List)obj;
        super.onPostExecute(list);
        fragment.viewHelper.id(R.id.progressBarLeft).visibility(View.INVISIBLE);
        fragment.viewHelper.id(R.id.progressBarRight).visibility(View.INVISIBLE);
        // A null list means loading failed or was cancelled; the progress bars are already hidden,
        // so the columns stay hidden as onPreExecute left them.
        if(!isCancelled() && list != null)
        {
            int i;
            ImageView imageview;
            LinearLayout linearlayout;
            int j;
            // Lists of size 0 and 1 have their own layouts; from 2 on, the first two items are
            // drawn.
            switch(list.size())
            {
            case 0: // '\0'
                imageview = new ImageView(fragment.getActivity());
                imageview.setImageResource(R.drawable.place_holder_no_promotions);
                linearlayout = (LinearLayout)fragment.rootView.findViewById(R.id.fragment_ll_promotions);
                // With no promotions, an events-only merchant gets a plain white panel instead of
                // the placeholder image.
                if(Merchant.getInstance().getOnlyEvents())
                {
                    linearlayout.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                } else
                {
                    linearlayout.addView(imageview);
                }
                linearlayout.setGravity(Gravity.CENTER);
                linearlayout.setPadding(4, 4, 4, 4);
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_left).visibility(View.GONE);
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_right).visibility(View.GONE);
                return;

            // A single item fills the left column; the right column shows a placeholder, or a
            // white image for an event.
            case 1: // '\001'
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_left).visibility(View.VISIBLE);
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_right).visibility(View.VISIBLE);
                fragment.viewHelper.id(R.id.fragment_promotion_name_item_left).text(items.get(0).getName()).typeface(FontLoader.getHelveticaNormal(fragment.getActivity()));
                fragment.viewHelper.id(R.id.fragment_promotion_image_item_left).progress(R.id.progressBarLeft).image(items.get(0).getPromotionImageUrl(), false, true, 0, R.drawable.placeholder_no_promotion, null, AQuery.FADE_IN);
                // The shown value is the price charged: the discounted one on sale, the regular one
                // otherwise.
                if(items.get(0).getDiscountedPriceCents() > 0 || items.get(0).getPriceCents() > 0)
                {
                    fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).text(FormatUtils.formatCurrency(items.get(0).currentValue())).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                } else
                if(items.get(0).getType().toString().equals("Event"))
                {
                    // Index 1 of the event dates is read; a list with fewer than two dates throws
                    // and the value view is hidden.
                    try
                    {
                        fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).text(items.get(0).getDatasEvento().get(1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                    }
                    catch(Exception exception3)
                    {
                        fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).visibility(View.INVISIBLE);
                    }
                } else
                {
                    fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).visibility(View.INVISIBLE);
                }
                fragment.viewHelper.id(R.id.fragment_promotion_iten_left).clicked(new PromotionItemClickListener(this));
                fragment.viewHelper.id(R.id.fragment_promotion_value_item_right).visibility(View.GONE);
                if(items.get(0).getType().toString().equals("Event"))
                {
                    fragment.viewHelper.id(R.id.fragment_promotion_image_item_right).backgroundColor(fragment.getResources().getColor(R.color.white));
                    return;
                }
                fragment.viewHelper.id(R.id.fragment_promotion_image_item_right).image(fragment.getResources().getDrawable(R.drawable.placeholder_no_promotion));
                return;

            case 2: // '\002'
            default:
                i = 2;
                break;
            }
            j = 0;
            // Even positions use the left column's views and odd ones the right, so two items fill
            // one row.
            while(j < i) 
            {
                int containerId = R.id.fragment_ll_promotion_iten_left;
                int imageId = R.id.fragment_promotion_image_item_left;
                int progressId = R.id.progressBarLeft;
                int nameId = R.id.fragment_promotion_name_item_left;
                int valueId = R.id.fragment_promotion_value_item_left;
                // odd positions fill the right column
                if(j % 2 != 0)
                {
                    containerId = R.id.fragment_ll_promotion_iten_right;
                    imageId = R.id.fragment_promotion_image_item_right;
                    progressId = R.id.progressBarRight;
                    nameId = R.id.fragment_promotion_name_item_right;
                    valueId = R.id.fragment_promotion_value_item_right;
                }
                fragment.viewHelper.id(containerId).visibility(View.VISIBLE);
                fragment.viewHelper.id(nameId).text(items.get(j).getName()).typeface(FontLoader.getHelveticaNormal(fragment.getActivity()));
                File file = fragment.viewHelper.getCachedFile(items.get(j).getPromotionImageUrl());
                // Wi-Fi loads the full image URL and mobile data loads the low-resolution one; any
                // other network type loads the cached file into the banner view instead.
                if(NetworkUtils.isNetworkAvailable(fragment.getActivity()))
                {
                    String s = NetworkUtils.getNetworkTypeName(fragment.getActivity());
                    if(s.equals("WIFI"))
                    {
                        fragment.viewHelper.id(imageId).progress(progressId).image(items.get(j).getPromotionImageUrl(), false, true, 0, R.drawable.placeholder_no_promotion, new WifiPromotionImageListener(this, file));
                    } else
                    if(s.equals("mobile"))
                    {
                        fragment.viewHelper.id(imageId).progress(progressId).image(items.get(j).getPromotionImageUrlLow(), false, true, 0, R.drawable.placeholder_no_promotion, new MobilePromotionImageListener(this, file));
                    } else
                    {
                        fragment.viewHelper.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress).image(file, 0);
                    }
                }
                if(items.get(j).getDiscountedPriceCents() > 0 || items.get(j).getPriceCents() > 0)
                {
                    fragment.viewHelper.id(valueId).text(FormatUtils.formatCurrency(items.get(j).currentValue())).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                } else
                if(items.get(j).getType().toString().equals("Event"))
                {
                    try
                    {
                        // Item ids are compared with ==, so for boxed ids this checks the same
                        // instance, not equal values.
                        if(items.get(j).getId() == items.get(0).getId())
                        {
                            // For the last item sharing the first item's id, the date at index j +
                            // 1 is used, e.g. j = 1 reads index 2, which throws on a two-date list
                            // and hides the value.
                            if(j == i - 1)
                            {
                                if(items.get(j).getDatasEvento().size() > 1)
                                    fragment.viewHelper.id(valueId).text(items.get(j).getDatasEvento().get(j + 1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                            } else
                            if(items.get(j).getDatasEvento().size() > 1)
                                fragment.viewHelper.id(valueId).text(items.get(j).getDatasEvento().get(1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                            else
                                fragment.viewHelper.id(valueId).text(items.get(j).getDatasEvento().get(0)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                        } else
                        {
                            fragment.viewHelper.id(valueId).text(items.get(j).getDatasEvento().get(0)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                        }
                    }
                    catch(Exception exception2)
                    {
                        fragment.viewHelper.id(valueId).visibility(View.INVISIBLE);
                    }
                } else
                {
                    fragment.viewHelper.id(valueId).visibility(View.INVISIBLE);
                }
                fragment.viewHelper.id(containerId).clicked(new ItemClickListener(this, j));
                j++;
            }
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_left).visibility(View.GONE);
        fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_right).visibility(View.GONE);
    }

    /**
     * Any failure or a cancel before starting returns null, which onPostExecute treats as nothing
     * to draw.
     */
    private List loadItems()
    {
        if(!isCancelled())
        {
            try
            {
                // The two zero arguments and true are passed as given to ItemLoader.loadItems for
                // the current merchant id.
                items = ItemLoader.loadItems(fragment.getActivity(), 0, 0, true, Merchant.getInstance().getId().toString());
            }
            catch(HttpHostConnectException httphostconnectexception)
            {
                items = null;
                httphostconnectexception.printStackTrace();
            }
            catch(IOException ioexception)
            {
                items = null;
                ioexception.printStackTrace();
            }
            catch(HttpException httpexception)
            {
                items = null;
                httpexception.printStackTrace();
            }
            catch(Exception exception)
            {
                items = null;
                exception.printStackTrace();
            }
        } else
        {
            items = null;
        }
        return items;
    }
}
