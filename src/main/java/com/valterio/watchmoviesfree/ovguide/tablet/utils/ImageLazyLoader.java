package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads thumbnails into ImageViews in the background, through universal-image-loader (set up
 * by OvguideApplication). Builder makes the one shared instance that getInstance returns.
 */
public class ImageLazyLoader {

	private static ImageLazyLoader instance;

	private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).build();

	public static void Builder(Context context, Activity activity) {
		instance = new ImageLazyLoader();
	}

	public static ImageLazyLoader getInstance() {
		return instance;
	}

	/** Shows the image at url; a null url clears the view. */
	public void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(OvguideTabletHttpConnection.toServer(url), imageView, options);
	}
}
