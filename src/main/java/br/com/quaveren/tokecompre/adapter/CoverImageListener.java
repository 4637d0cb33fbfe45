/*
 * Reacts to the cover download that MerchantAdapter starts on Wi-Fi. A 200 shows the fetched
 * bitmap. A 404 decodes and shows the cached file for that URL when it exists, then calls abort().
 */
package br.com.quaveren.tokecompre.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

final class CoverImageListener extends BitmapAjaxCallback
    {
        final MerchantAdapter adapter;
        final File cachedFile;

        CoverImageListener(MerchantAdapter adapter, File cachedFile)
        {
            super();
            this.adapter = adapter;
            this.cachedFile = cachedFile;
        }

        @Override
        protected final void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
            // AQuery's default handling runs first; status codes other than 200 and 404 get
            // nothing more.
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
