package br.com.quaveren.tokecompre.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

/**
 * Image download callback for promotion images fetched over Wi-Fi. After the library's own
 * handling, a 200 response shows the downloaded bitmap. A 404 shows the locally cached file if one
 * exists; other status codes add nothing.
 */
final class WifiPromotionImageListener extends BitmapAjaxCallback
{
    final File imageFile;
    final LoadPromotionsTask task;

    WifiPromotionImageListener(LoadPromotionsTask loadPromotionsTask, File file)
    {
        super();
        task = loadPromotionsTask;
        imageFile = file;
    }

    protected final void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status)
    {
        super.callback(url, imageView, bitmap, status);
        if(status.getCode() == 200)
            imageView.setImageBitmap(bitmap);
        else
        if(status.getCode() == 404 && imageFile != null && imageFile.exists())
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
    }
}
