/*
 * Builds a RelativeLayout that inflates the about screen and loads a bundled HTML asset into its
 * WebView, with JavaScript, zoom controls and a wide viewport enabled.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;

public class AboutUsLayout extends RelativeLayout {

	View descriptionView;
	MainActivityTablet activity;
	Context mContext;

	/**
	 * The activity is stored both as the typed activity and as the Context used for inflation.
	 */
	public AboutUsLayout(MainActivityTablet activity) {
		super(activity);
		this.activity = activity;
		mContext = activity;
		initialise();
	}

	private void initialise() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		descriptionView = inflater.inflate(R.layout.activity_about, null);
		this.addView(descriptionView);
		displayContent();
	}

	public void displayContent() {
		// The WebView is found through this layout, so initialise must add the inflated view
		// first.
		WebView web = (WebView) this.findViewById(R.id.webView);
		String url = "file:///android_asset/about.html";
		web.loadUrl(url);
		web.getSettings().setJavaScriptEnabled(true);
		web.setInitialScale(1);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setUseWideViewPort(true);
	}
}
