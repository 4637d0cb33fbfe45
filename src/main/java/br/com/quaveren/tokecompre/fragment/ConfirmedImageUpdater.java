package br.com.quaveren.tokecompre.fragment;

import android.os.Build;
import android.view.View;

/**
 * Runs on the UI thread. It hides the progress spinner and shows the given status image in its
 * place.
 */
final class ConfirmedImageUpdater  implements Runnable{

    final OrderConfirmationFragment fragment;
    final int imageResId;

    ConfirmedImageUpdater(OrderConfirmationFragment fragment, int imageResId){
        this.fragment = fragment;
        this.imageResId = imageResId;
    }

    @Override
    public final void run(){
        fragment.cooldownProgressBar.setVisibility(View.GONE);
        fragment.cooldownProgressBar.cancelLongPress();

        fragment.confirmationImage.setVisibility(View.VISIBLE);
        // setBackground exists only from API 16, so older devices use the deprecated call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
             fragment.confirmationImage.setBackgroundDrawable(fragment.getResources().getDrawable(imageResId));
          } else {
              fragment.confirmationImage.setBackground(fragment.getResources().getDrawable(imageResId));
        }
    }
}
