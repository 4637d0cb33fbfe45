package br.com.quaveren.tokecompre.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the row views and the last bound position for one category row.
 */
final class RowViewCache
    {
        TextView  textView;
        ImageView imageView;
        int       position;
        RowViewCache()
        {
            super();
        }
    }
