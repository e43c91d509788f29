/*
 * Loads an image from a URL into this view. setImageWithURL records the URL as current, shows the
 * placeholder, then downloads on a new thread. The bitmap, or null, is posted to the main looper,
 * where it is applied only if the URL is still current. download opens an HTTP connection, decodes
 * the stream with BitmapFactory and turns any failure into null, which shows the error drawable.
 */
package com.soltador.calculator.view.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that shows an image loaded from a URL. The placeholder is shown at once, the image is
 * fetched and decoded on a background thread, and the result is set on the main thread. The error
 * drawable is shown when the fetch or the decode fails.
 */
public class WebImageView extends ImageView {
    /**
     * The URL of the latest request. A recycled row may be given a new URL before an older load
     * ends, so a result is only shown if its URL is still the current one.
     */
    private String currentUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithURL(Context context, final String url, Drawable placeholder,
            final Drawable error) {
        // This is set before the thread starts, so results of earlier calls for other URLs no
        // longer match and are dropped.
        currentUrl = url;
        setImageDrawable(placeholder);
        // Each call starts its own thread, and earlier threads keep running; only the URL check
        // below discards their results.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check is by string equality, so if the same URL is requested twice,
                        // either result may show.
                        if (!url.equals(currentUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else {
                            setImageDrawable(error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return the decoded image, or null when it cannot be fetched or is not an image
     */
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream inputStream = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which leads to the error
                // drawable just as an exception does.
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            Log.w("WebImageView", "cannot load " + url + ": " + e);
            return null;
        } finally {
            // The inner finally has already closed the stream, so disconnect runs last.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
