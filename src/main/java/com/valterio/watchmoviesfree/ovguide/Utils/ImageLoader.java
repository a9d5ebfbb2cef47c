package com.valterio.watchmoviesfree.ovguide.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

/**
 * The phone screens' image loader: the tablet's ImageLazyLoader on the shared
 * universal-image-loader (set up by OvguideApplication); images load in the background and are cached.
 */
public class ImageLoader {

	private final ImageLazyLoader loader = new ImageLazyLoader();

	public ImageLoader(Context context) {
	}

	/** Shows the image at url; a null url clears the view. */
	public void DisplayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	/** Empties the memory and disk caches of downloaded images. */
	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
