package br.com.quaveren.tokecompre.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Image callback for the low-resolution cover; it follows the same 200 and 404 rules as the full
 * cover listener.
 */
final class LowResImageListener extends com.a.b.d
    {
        final MerchantAdapter adapter;
        final File cachedFile;

        LowResImageListener(MerchantAdapter merchantadapter, File file)
        {
            super();
            adapter = merchantadapter;
            cachedFile = file;
        }

        @Override
        protected final void a(String imageUri, ImageView view, Bitmap bitmap, com.a.b.c failReason) {
            super.a(imageUri, view, bitmap, failReason);
            // Any status other than 200 or 404 leaves the view unchanged.
            if (failReason.h() == 200) {

                view.setImageBitmap(bitmap);

            } else if (failReason.h() == 404 && cachedFile != null && cachedFile.exists()) {
                // 404: usa a imagem em cache, se existir
                view.setImageBitmap(BitmapFactory.decodeFile(cachedFile.getAbsolutePath()));
                // Called only on the cached-file path.
                g();
            }

        }

    }
