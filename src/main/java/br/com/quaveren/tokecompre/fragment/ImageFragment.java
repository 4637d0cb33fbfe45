/*
 * Shows one page of the banner carousel. The factory stores the Banner as a Serializable argument,
 * and onCreateView reads it back. It then hands the image to AQuery with a progress view, memory
 * and file caching, and the placeholder as fallback. The cached file is looked up before the
 * request starts, so CachedImageListener gets the copy that existed before this load.
 */
package br.com.quaveren.tokecompre.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.ntk.shoppingntk.demo.R;
import br.com.quaveren.tokecompre.model.Banner;

import com.androidquery.AQuery;

import java.io.File;

/**
 * One page of the home banner carousel: the banner image, with the cached copy or the placeholder
 * when the server answers 404 (CachedImageListener).
 */
public class ImageFragment extends Fragment {

	public static ImageFragment newInstance(Banner banner) {
		Bundle args = new Bundle();
		// Stored in the arguments so the banner comes back when the fragment is re-created.
		args.putSerializable("banner", banner);
		ImageFragment fragment = new ImageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_banner, container, false);
		Banner banner = (Banner) getArguments().getSerializable("banner");
		AQuery imageLoader = new AQuery(root);
		File cachedFile = imageLoader.getCachedFile(banner.getImageUrl());
		// The two trues turn on memory and file caching. Target width 0 means the image is not
		// downsampled. The placeholder shows when loading fails.
		imageLoader.id(R.id.fragment_banner_imagem).progress(R.id.fragment_banner_progress)
				.image(banner.getImageUrl(), true, true, 0, R.drawable.photo_placeholder,
						new CachedImageListener(this, cachedFile));
		return root;
	}
}
