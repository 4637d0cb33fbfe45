/*
 * Holds the views of one item_merchant_row card. MerchantAdapter finds them once when it inflates
 * the row and keeps them in the row's tag for reuse.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class MerchantViewHolder
    {
        LinearLayout card;
        TextView      deliveryTimeText;
        LinearLayout  deliveryTimeLayout;
        LinearLayout  paymentLayout;
        TextView      distanceText;
        CheckBox      favoriteCheck;
        /**
         * Shown by FavoriteTask while a favorite change is being sent.
         */
        ProgressBar   progressBar;
        /**
         * Filled in getView but never read.
         */
        ImageButton   entrarButton;
        ImageView     coverImage;
        ImageView     logoImage;
        TextView      nameText;
        TextView      statusText;
        ImageView     statusIcon;

    }
