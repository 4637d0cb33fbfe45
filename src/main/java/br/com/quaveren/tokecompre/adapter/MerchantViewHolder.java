package br.com.quaveren.tokecompre.adapter;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Caches the child views of one merchant card for reuse across recycled rows.
 */
final class MerchantViewHolder
    {
        LinearLayout card;
        TextView      deliveryTimeText;
        LinearLayout  deliveryTimeLayout;
        LinearLayout  paymentLayout;
        TextView      distanceText;
        CheckBox      favoriteCheck;
        ProgressBar   progressBar;
        /**
         * This field is filled in getView but not read in the code shown here.
         */
        ImageButton   entrarButton;
        ImageView     coverImage;
        ImageView     logoImage;
        TextView      nameText;
        TextView      statusText;
        ImageView     statusIcon;

    }
