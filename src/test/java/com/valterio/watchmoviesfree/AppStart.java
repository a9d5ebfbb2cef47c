package com.valterio.watchmoviesfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CatalogueServer;

/**
 * The app's start here, where Robolectric is its Android host: starts the stand-in catalogue server on
 * port 8089, launches the launcher activity of a normal (phone) screen, or of a large one with
 * -Dtablet=true, waits for its loads and prints the texts that the screen shows.
 * Run: mvn -B test -Dtest=AppStart [-Dtablet=true]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		CatalogueServer.start(8089);
		System.setProperty("watchmoviesfree.server", "http://127.0.0.1:8089");
		if (Boolean.getBoolean("tablet"))
			RuntimeEnvironment.setQualifiers("+large");
		// the manifest enables the launcher by these bools
		Class<? extends Activity> launcher = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.isLarge)
				? MainActivityTablet.class : MainActivity.class;
		Activity activity = Robolectric.buildActivity(launcher).setup().get();
		long end = System.currentTimeMillis() + 5000;
		ServerRule.waitFor(() -> System.currentTimeMillis() > end);
		StringBuilder screen = new StringBuilder(launcher.getSimpleName() + " shows:\n");
		print(activity.getWindow().getDecorView(), "", screen);
		System.out.println(screen);
	}

	private static void print(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(indent).append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}
}
