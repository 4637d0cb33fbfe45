package br.com.quaveren.tokecompre.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Same fallback as the Wi-Fi listener: 200 shows the downloaded bitmap, 404 decodes the cached
 * file if present.
 */
final class MobilePromotionImageListener extends com.a.b.d
{
    final File imageFile;
    final LoadPromotionsTask task;

    MobilePromotionImageListener(LoadPromotionsTask loadpromotionstask, File file)
    {
        super();
        task = loadpromotionstask;
        imageFile = file;
    }

    protected final void a(String s, ImageView imageview, Bitmap bitmap, com.a.b.c status)
    {
        super.a(s, imageview, bitmap, status);
        // Any other status leaves the image view untouched.
        if(status.h() == 200)
            imageview.setImageBitmap(bitmap);
        else
        if(status.h() == 404 && imageFile != null && imageFile.exists())
            imageview.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
    }
}
