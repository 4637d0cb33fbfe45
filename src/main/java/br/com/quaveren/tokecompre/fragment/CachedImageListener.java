/*
 * Shows a downloaded image, or a fallback when the server answers 404: the local file if it
 * exists, otherwise the bundled placeholder drawable. For codes other than 200 and 404, the view
 * is left as the superclass set it.
 */
package br.com.quaveren.tokecompre.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import br.com.ntk.shoppingntk.demo.R;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;

/**
 * Extends AQuery's BitmapAjaxCallback; only the status check of the AjaxStatus argument is acted on here,
 * after the superclass handler has run.
 */
final class CachedImageListener extends BitmapAjaxCallback {

	private final ImageFragment fragment;
	/**
	 * May be null, in which case the 404 branch goes straight to the placeholder.
	 */
	private final File file;
	
	CachedImageListener(final ImageFragment fragment, final File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	protected void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
		super.callback(url, view, bitmap, status);
		if(status.getCode()==200){ 
			 view.setImageBitmap(bitmap);
		}else if(status.getCode()==404){
			Bitmap fallbackBitmap = null;
			if(file!=null && file.exists()){
				fallbackBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				view.setImageBitmap(fallbackBitmap);
			}
			else{
				// The fragment supplies the Resources needed to decode the drawable.
				fallbackBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.photo_placeholder);
				view.setImageBitmap(fallbackBitmap);
			}
		}
	}
}
