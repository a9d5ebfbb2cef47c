/*
 * Downloads one image over HTTP on an AsyncTask background thread and decodes it into a Bitmap.
 * When the constructor was given a positive preferred width and height, the image is scaled to fit
 * that box. The no-argument constructor passes 0, 0, which turns scaling off. The class is
 * abstract, so callers run a subclass of it. A malformed URL, a non-200 response, a failed decode
 * or a URI count other than one all produce null.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.cast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class FetchBitmapTask extends AsyncTask<Uri, Void, Bitmap> {
    private final int mPreferredHeight;
    private final int mPreferredWidth;

    public FetchBitmapTask() {
        this(0, 0);
    }

    public FetchBitmapTask(int preferredWidth, int preferredHeight) {
        this.mPreferredWidth = preferredWidth;
        this.mPreferredHeight = preferredHeight;
    }

    @Override
    protected Bitmap doInBackground(Uri... uriArr) {
        Bitmap bitmap = null;
        // Exactly one URI is handled; zero or several return null without any network access.
        if (uriArr.length == 1) {
            URL url;
            try {
                url = new URL(uriArr[0].toString());
            } catch (MalformedURLException e) {
                return null;
            }
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                // Any other status, including redirects, leaves bitmap null.
                if (httpURLConnection.getResponseCode() == 200) {
                    InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    // Scale only when a preferred size was given
                    if (bitmap != null && this.mPreferredWidth > 0 && this.mPreferredHeight > 0) {
                        bitmap = scaleBitmap(bitmap);
                    }
                }
            } catch (IOException e) {
                // Returns whatever was decoded before the failure, which is null if the error came
                // before decoding finished; the finally block still disconnects.
                return bitmap;
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * Fits the image inside the preferred box and keeps its aspect ratio, shrinking or enlarging
     * it by the smaller of the two ratios. For example, 400x300 into 200x200 gives ratios 0.5 and
     * 0.667, so the result is 200x150. An exact size match is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int dw = width - this.mPreferredWidth;
        int dh = height - this.mPreferredHeight;
        if (!(dw == 0 && dh == 0)) {
            float min;
            if (dw <= 0 && dh <= 0) {
                float scaleWidth = ((float) this.mPreferredWidth) / ((float) width);
                min = Math.min(((float) this.mPreferredHeight) / ((float) height), scaleWidth);
            } else {
                float scaleWidth = ((float) this.mPreferredWidth) / ((float) width);
                min = Math.min(((float) this.mPreferredHeight) / ((float) height), scaleWidth);
            }
            // Adding 0.5 before the int cast rounds each side to the nearest pixel instead of
            // truncating it.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) width) * min + 0.5F), (int) (((float) height) * min + 0.5F), false);
        }
        return bitmap;
    }
}
