/*
 * Runnable that hides the cooldown progress bar and shows the confirmation image, using the given
 * drawable resource as the image's background; showStatusImage passes it to runOnUiThread so these
 * view changes run on the main thread.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Build;
import android.view.View;

final class ConfirmedImageUpdater  implements Runnable{

    final OrderConfirmationFragment outer;
    final int imageResId;

    ConfirmedImageUpdater(OrderConfirmationFragment fragment, int imageResId){
        outer = fragment;
        this.imageResId = imageResId;
    }

    @Override
    public final void run(){
        outer.cooldownProgressBar.setVisibility(View.GONE);
        outer.cooldownProgressBar.cancelLongPress();

        outer.confirmationImage.setVisibility(View.VISIBLE);
        // setBackground only exists from API 16, so earlier devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
             outer.confirmationImage.setBackgroundDrawable(outer.getResources().getDrawable(imageResId));
          } else {
              outer.confirmationImage.setBackground(outer.getResources().getDrawable(imageResId));
        }
    }
}
