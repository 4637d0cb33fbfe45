/*
 * Loads the merchant's promoted items in the background and fills a two-column promotion area of
 * PromotionFragment with them. onPreExecute hides both columns, doInBackground stores the loaded
 * list in items, and onPostExecute hides the progress bars and draws a placeholder, one item or
 * the first two items. The items field is read afterwards by the click listeners and image
 * callbacks created here, so it must hold the same list that was drawn. A failed or cancelled load
 * leaves items null, and nothing is drawn.
 */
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

final class LoadPromotionsTask extends AsyncTask
{
    final PromotionFragment fragment;
    /**
     * Replaced wholesale by loadItems. PromotionItemClickListener reads items.get(0) from here
     * after drawing, so it is the list handed to onPostExecute, not a copy.
     */
    List<Item> items;

    private LoadPromotionsTask(PromotionFragment promotionFragment)
    {
        super();
        items = new ArrayList<>();
        fragment = promotionFragment;
    }

    LoadPromotionsTask(PromotionFragment promotionFragment, byte marker)
    {
        this(promotionFragment);
    }

    protected final Object doInBackground(Object params[])
    {
        return loadItems();
    }

    protected final void onPostExecute(Object obj)
    {
        List list = (List)obj;
        super.onPostExecute(list);
        // The progress bars are hidden before the null check, so they also disappear when loading
        // failed or the task was cancelled.
        fragment.viewHelper.id(R.id.progressBarLeft).visibility(View.INVISIBLE);
        fragment.viewHelper.id(R.id.progressBarRight).visibility(View.INVISIBLE);
        if(!isCancelled() && list != null)
        {
            int shownCount;
            ImageView imageView;
            LinearLayout layout;
            int index;
            // Lists of size 0 and 1 have their own layouts; from 2 on, the first two items are
            // drawn.
            switch(list.size())
            {
            case 0:
                imageView = new ImageView(fragment.getActivity());
                imageView.setImageResource(R.drawable.place_holder_no_promotions);
                layout = (LinearLayout)fragment.rootView.findViewById(R.id.fragment_ll_promotions);
                // Merchants limited to events get a plain white area instead of the no-promotions
                // picture.
                if(Merchant.getInstance().getOnlyEvents())
                {
                    layout.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                } else
                {
                    layout.addView(imageView);
                }
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(4, 4, 4, 4);
                // Both item columns are removed so that only the centred placeholder remains.
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_left).visibility(View.GONE);
                fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_right).visibility(View.GONE);
                return;

            case 1:
                // With one item both columns are shown, but only the left one gets content; the
                // right column keeps its image slot and has its value hidden.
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
                    try
                    {
                        // Events show their second date; an event with fewer than two dates throws
                        // here and the value is hidden instead.
                        fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).text(items.get(0).getDatasEvento().get(1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                    }
                    catch(Exception e)
                    {
                        fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).visibility(View.INVISIBLE);
                    }
                } else
                {
                    fragment.viewHelper.id(R.id.fragment_promotion_value_item_left).visibility(View.INVISIBLE);
                }
                // Only the single-item layout uses PromotionItemClickListener, which always opens
                // items.get(0).
                fragment.viewHelper.id(R.id.fragment_promotion_iten_left).clicked(new PromotionItemClickListener(this));
                fragment.viewHelper.id(R.id.fragment_promotion_value_item_right).visibility(View.GONE);
                // Event merchants get a white right image, and others get the no-promotion
                // placeholder, so the empty column does not look like a loading failure.
                if(items.get(0).getType().toString().equals("Event"))
                {
                    fragment.viewHelper.id(R.id.fragment_promotion_image_item_right).backgroundColor(fragment.getResources().getColor(R.color.white));
                    return;
                }
                fragment.viewHelper.id(R.id.fragment_promotion_image_item_right).image(fragment.getResources().getDrawable(R.drawable.placeholder_no_promotion));
                return;

            case 2:
            default:
                // Lists longer than two still show only two entries, at positions 0 and 1.
                shownCount = 2;
                break;
            }
            // Each pass picks the left or right set of view ids by position parity, then fills
            // name, image, value and click handler for that item.
            index = 0;
            while(index < shownCount) 
            {
                int containerId = R.id.fragment_ll_promotion_iten_left;
                int imageId = R.id.fragment_promotion_image_item_left;
                int progressId = R.id.progressBarLeft;
                int nameId = R.id.fragment_promotion_name_item_left;
                int valueId = R.id.fragment_promotion_value_item_left;
                // odd positions fill the right column
                if(index % 2 != 0)
                {
                    containerId = R.id.fragment_ll_promotion_iten_right;
                    imageId = R.id.fragment_promotion_image_item_right;
                    progressId = R.id.progressBarRight;
                    nameId = R.id.fragment_promotion_name_item_right;
                    valueId = R.id.fragment_promotion_value_item_right;
                }
                fragment.viewHelper.id(containerId).visibility(View.VISIBLE);
                fragment.viewHelper.id(nameId).text(items.get(index).getName()).typeface(FontLoader.getHelveticaNormal(fragment.getActivity()));
                // The cached copy of the full image is looked up before downloading; the image
                // callbacks fall back to it on a 404.
                File file = fragment.viewHelper.getCachedFile(items.get(index).getPromotionImageUrl());
                if(NetworkUtils.isNetworkAvailable(fragment.getActivity()))
                {
                    String networkType = NetworkUtils.getNetworkTypeName(fragment.getActivity());
                    // Wi-Fi loads the full promotion image and mobile data loads the
                    // low-resolution URL, both with the same placeholder and cached-file fallback.
                    if(networkType.equals("WIFI"))
                    {
                        fragment.viewHelper.id(imageId).progress(progressId).image(items.get(index).getPromotionImageUrl(), false, true, 0, R.drawable.placeholder_no_promotion, new WifiPromotionImageListener(this, file));
                    } else
                    if(networkType.equals("mobile"))
                    {
                        fragment.viewHelper.id(imageId).progress(progressId).image(items.get(index).getPromotionImageUrlLow(), false, true, 0, R.drawable.placeholder_no_promotion, new MobilePromotionImageListener(this, file));
                    } else
                    {
                        // Any other network type loads the cached file into the banner image view
                        // rather than the item's own image view.
                        fragment.viewHelper.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress).image(file, 0);
                    }
                }
                // Price display follows the same rule as the single-item case: any positive
                // regular or discounted price shows the current value.
                if(items.get(index).getDiscountedPriceCents() > 0 || items.get(index).getPriceCents() > 0)
                {
                    fragment.viewHelper.id(valueId).text(FormatUtils.formatCurrency(items.get(index).currentValue())).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                } else
                if(items.get(index).getType().toString().equals("Event"))
                {
                    try
                    {
                        // Index 0 always matches itself, so with two items the left column shows
                        // date 1 when at least two dates exist, otherwise date 0.
                        if(items.get(index).getId() == items.get(0).getId())
                        {
                            // For the last item sharing the first item's id, the date at index + 1
                            // is used, e.g. index 1 reads date 2, which throws on a two-date list
                            // and hides the value.
                            if(index == shownCount - 1)
                            {
                                if(items.get(index).getDatasEvento().size() > 1)
                                    fragment.viewHelper.id(valueId).text(items.get(index).getDatasEvento().get(index + 1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                            } else
                            if(items.get(index).getDatasEvento().size() > 1)
                                fragment.viewHelper.id(valueId).text(items.get(index).getDatasEvento().get(1)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                            else
                                fragment.viewHelper.id(valueId).text(items.get(index).getDatasEvento().get(0)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                        } else
                        {
                            // Events with a different id from the first item show their first
                            // date.
                            fragment.viewHelper.id(valueId).text(items.get(index).getDatasEvento().get(0)).typeface(FontLoader.getHelveticaBold(fragment.getActivity()));
                        }
                    }
                    catch(Exception e)
                    {
                        // Any failure while reading event dates, such as a missing index, hides
                        // the value rather than leaving stale text.
                        fragment.viewHelper.id(valueId).visibility(View.INVISIBLE);
                    }
                } else
                {
                    fragment.viewHelper.id(valueId).visibility(View.INVISIBLE);
                }
                // Each column gets its own listener carrying its position in items.
                fragment.viewHelper.id(containerId).clicked(new ItemClickListener(this, index));
                index++;
            }
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Both columns start hidden so that no stale content shows while the list loads;
        // onPostExecute reveals the ones it fills.
        fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_left).visibility(View.GONE);
        fragment.viewHelper.id(R.id.fragment_ll_promotion_iten_right).visibility(View.GONE);
    }

    private List loadItems()
    {
        // A task cancelled before it starts skips the request and yields null, which onPostExecute
        // treats like a failed load.
        if(!isCancelled())
        {
            try
            {
                // Promotions are requested for the current Merchant singleton's id, so the
                // merchant must be loaded before this task runs.
                items = ItemLoader.loadItems(fragment.getActivity(), 0, 0, true, Merchant.getInstance().getId().toString());
            }
            catch(HttpHostConnectException e)
            {
                items = null;
                e.printStackTrace();
            }
            catch(IOException e)
            {
                items = null;
                e.printStackTrace();
            }
            catch(HttpException e)
            {
                items = null;
                e.printStackTrace();
            }
            catch(Exception e)
            {
                // Every failure, whether connection, I/O, HTTP or anything else, ends the same
                // way: the stack trace is printed and items becomes null.
                items = null;
                e.printStackTrace();
            }
        } else
        {
            items = null;
        }
        return items;
    }
}
