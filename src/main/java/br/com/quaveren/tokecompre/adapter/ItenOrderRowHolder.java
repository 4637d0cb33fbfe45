/*
 * Keeps one order row's position and views so ItenOrderAdapter can reuse a recycled row without
 * finding them again.
 */
package br.com.quaveren.tokecompre.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItenOrderRowHolder
{
    public int position;

    public TextView descriptionView;
    public TextView valueView;
    public TextView complementsView;
    public TextView obsView;
    public LinearLayout layoutDetails;
}
