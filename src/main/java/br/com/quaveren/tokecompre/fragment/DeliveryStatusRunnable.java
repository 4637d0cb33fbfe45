package br.com.quaveren.tokecompre.fragment;

import android.content.res.Resources;

import br.com.ntk.shoppingntk.demo.R;

/**
 * Shows delivery open or closed on the UI, based on the status string passed in.
 */
final class DeliveryStatusRunnable implements Runnable {
    final String status;
    final StoreStatusTask parent;

     DeliveryStatusRunnable(StoreStatusTask storeStatusTask, String str) {
        this.parent = storeStatusTask;
        this.status = str;
    }

    @Override
    public final void run() {
        try {
            // Only the exact string "aberto" counts as open. Any other value, including different
            // case, shows closed.
            if (this.status.equals("aberto")) {
                ((com.a.a_2) ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_txt_status)).a(this.parent.fragment.getString(R.string.txt_status_delivery_on))).c(this.parent.fragment.getResources().getColor(R.color.bg_status_open));
                ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_img_status)).d(R.drawable.icon_delivery_open);
            } else {
                ((com.a.a_2) ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_txt_status)).a(this.parent.fragment.getString(R.string.txt_status_delivery_off))).c(this.parent.fragment.getResources().getColor(R.color.bg_status_closed));
                ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_img_status)).d(R.drawable.icon_delivery_closed);
            }
        } catch (Resources.NotFoundException e) {
            ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_txt_status)).a("");
        } catch (Exception e2) {
            ((com.a.a_2) this.parent.fragment.viewHolder.a(R.id.fragment_about_txt_status)).a("");
        }
    }
}
