/*
 * Deletes the cart item that the PizzaDetailFragment is editing and then leaves the screen. The
 * item at f.itemPosition is removed from Cart. Outside the QR-code order flow, the cart badge is
 * lowered by the item's quantity. Then either a fresh OrderFragment replaces the container, when
 * navigation index 1 is selected, with the selection moved to 2, or the back stack is popped.
 */
package br.com.quaveren.tokecompre.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.util.BadgeHolder;
import br.com.quaveren.tokecompre.util.Cart;
import br.com.quaveren.tokecompre.model.ItenOrder;

/*DELETE ITEM*/
    final class DeleteItemClickListener  implements View.OnClickListener {

        final PizzaDetailFragment f;



        DeleteItemClickListener(PizzaDetailFragment f) {
            this.f = f;

        }

        @Override
        public void onClick(View v) {
            // Read before removal so its quantity is still at hand for the badge.
            ItenOrder iten = Cart.getItems().get(f.itemPosition);

            Cart.removeItem(iten);

            if (!f.getActivity().getIntent().getBooleanExtra("ORDER_BY_QRCODE", false)){

                if (BadgeHolder.getInstance().getBadge().isShown()){
                    // Lowers the badge by the item's quantity, e.g. a badge of 5 and an amount of
                    // 2 give 3.
                    BadgeHolder.getInstance().getBadge().increment(-(iten.getAmount()));

                    f.getView().findViewById(R.id.fragment_order_txt_total);
                    if (BadgeHolder.getInstance().getBadge().getText().equals("0")){
                        BadgeHolder.getInstance().getBadge().hide();
                    }
                }
            }

            if (f.actionBar.getSelectedNavigationIndex() == 1) {
                FragmentTransaction ft = f.getActivity().getSupportFragmentManager().beginTransaction();

                Fragment frag = OrderFragment.newInstance();
                ft.replace(R.id.fragment_container, frag);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                ft.addToBackStack(null);
                ft.commit();
                f.actionBar.setSelectedNavigationItem(2);

            }
            else {
                FragmentManager fm = f.getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }

        }
    }
