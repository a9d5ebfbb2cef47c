package com.valterio.watchmoviesfree.ovguide.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a video in a WebView. The extra "MovieUrl" is a page URL, or, when the boolean extra
 * "Loadata" is true, the HTML (an embed code) to show.
 */
public class PlayMovieVideoWebPlayerActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String movieUrl = getIntent().getStringExtra("MovieUrl");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		if (getIntent().getBooleanExtra("Loadata", false)) {
			webView.loadDataWithBaseURL(null, movieUrl, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(movieUrl);
		}
		setContentView(webView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the video, which would otherwise go on playing after the activity is gone.
		webView.loadUrl("about:blank");
		webView.destroy();
	}
}
