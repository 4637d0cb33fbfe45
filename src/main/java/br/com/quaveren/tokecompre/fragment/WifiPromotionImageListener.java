package br.com.quaveren.tokecompre.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * On a 200 status shows the downloaded bitmap; on a 404 falls back to the locally cached file if
 * it exists.
 */
final class WifiPromotionImageListener extends com.a.b.d
{
    final File imageFile;
    final LoadPromotionsTask task;

    WifiPromotionImageListener(LoadPromotionsTask loadpromotionstask, File file)
    {
        super();
        task = loadpromotionstask;
        imageFile = file;
    }

    protected final void a(String s, ImageView imageview, Bitmap bitmap, com.a.b.c status)
    {
        super.a(s, imageview, bitmap, status);
        // Any other status leaves the image view as the loader set it.
        if(status.h() == 200)
            imageview.setImageBitmap(bitmap);
        else
        if(status.h() == 404 && imageFile != null && imageFile.exists())
            imageview.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
    }
}
