/*
 * Updates the about screen's delivery status text, colour and icon from a status string, using the
 * owning task's fragment view helper; it is a Runnable, so the caller decides on which thread it
 * runs.
 */
package br.com.quaveren.tokecompre.fragment;

import android.content.res.Resources;

import br.com.ntk.shoppingntk.demo.R;

final class DeliveryStatusRunnable implements Runnable {
    final String status;
    final StoreStatusTask parent;

     DeliveryStatusRunnable(StoreStatusTask storeStatusTask, String status) {
        this.parent = storeStatusTask;
        this.status = status;
    }

    @Override
    public final void run() {
        try {
            // The match is exact and case-sensitive: only "aberto" shows the open state, and every
            // other value shows the closed state.
            if (this.status.equals("aberto")) {
                this.parent.fragment.viewFinder.id(R.id.fragment_about_txt_status).text(this.parent.fragment.getString(R.string.txt_status_delivery_on)).textColor(this.parent.fragment.getResources().getColor(R.color.bg_status_open));
                this.parent.fragment.viewFinder.id(R.id.fragment_about_img_status).image(R.drawable.icon_delivery_open);
            } else {
                this.parent.fragment.viewFinder.id(R.id.fragment_about_txt_status).text(this.parent.fragment.getString(R.string.txt_status_delivery_off)).textColor(this.parent.fragment.getResources().getColor(R.color.bg_status_closed));
                this.parent.fragment.viewFinder.id(R.id.fragment_about_img_status).image(R.drawable.icon_delivery_closed);
            }
        } catch (Resources.NotFoundException e) {
            // Failing to look up a string, colour or drawable, or a null status, ends here and
            // leaves the status text blank.
            this.parent.fragment.viewFinder.id(R.id.fragment_about_txt_status).text("");
        } catch (Exception e2) {
            this.parent.fragment.viewFinder.id(R.id.fragment_about_txt_status).text("");
        }
    }
}
