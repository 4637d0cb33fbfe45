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
	private final File file;
	
	CachedImageListener(final ImageFragment fragment, final File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	protected void callback(String string, ImageView view, Bitmap bitmap, AjaxStatus arg) {
		super.callback(string, view, bitmap, arg);
		if(arg.getCode()==200){ 
			 view.setImageBitmap(bitmap);
		}else if(arg.getCode()==404){
			Bitmap bitmapPerfil = null;
			if(file!=null && file.exists()){
				bitmapPerfil = BitmapFactory.decodeFile(file.getAbsolutePath());
				view.setImageBitmap(bitmapPerfil);
			}
			else{
				bitmapPerfil = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.photo_placeholder);
				view.setImageBitmap(bitmapPerfil);
			}
		}
	}
}
