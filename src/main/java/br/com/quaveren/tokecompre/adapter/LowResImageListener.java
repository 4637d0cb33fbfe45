/*
 * Same status handling as CoverImageListener, used by MerchantAdapter for the low-resolution cover
 * on mobile data. A 200 shows the bitmap; a 404 decodes the cached file when it exists and calls
 * abort().
 */
package br.com.quaveren.tokecompre.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

final class LowResImageListener extends BitmapAjaxCallback
    {
        final MerchantAdapter adapter;
        /**
         * Comes from the cache lookup for the full-size cover URL, so a low-resolution 404 can
         * fall back to an earlier full-size download.
         */
        final File cachedFile;

        LowResImageListener(MerchantAdapter adapter, File cachedFile)
        {
            super();
            this.adapter = adapter;
            this.cachedFile = cachedFile;
        }

        @Override
        protected final void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
            super.callback(url, view, bitmap, status);
            if (status.getCode() == 200) {

                view.setImageBitmap(bitmap);

            } else if (status.getCode() == 404 && cachedFile != null && cachedFile.exists()) {
                // 404: usa a imagem em cache, se existir
                view.setImageBitmap(BitmapFactory.decodeFile(cachedFile.getAbsolutePath()));
                abort();
            }

        }

    }
