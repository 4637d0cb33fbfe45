package br.com.quaveren.tokecompre.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import br.com.ntk.shoppingntk.demo.R;

import com.a.b.c;
import com.a.b.d;

import java.io.File;

/**
 * Extends the loader's callback class d; only the status check of the c argument is acted on here,
 * after the superclass handler has run.
 */
final class CachedImageListener extends d {

	private final ImageFragment fragment;
	private final File file;
	
	CachedImageListener(final ImageFragment fragment, final File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	protected void a(String string, ImageView view, Bitmap bitmap, c arg) {
		super.a(string, view, bitmap, arg);
		if(arg.h()==200){ 
			 view.setImageBitmap(bitmap);
		}else if(arg.h()==404){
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
