package com.valterio.watchmoviesfree.ovguide.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

/**
 * The phone screens' image loader, on the shared universal-image-loader (set up by
 * OvguideApplication): images load in the background and are cached.
 */
public class ImageLoader {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public ImageLoader(Context context) {
	}

	/** Shows the image at url; a null url clears the view. */
	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				OvguideTabletHttpConnection.toServer(url), imageView, options);
	}

	/** Empties the memory and disk caches of downloaded images. */
	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
