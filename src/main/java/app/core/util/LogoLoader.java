/*
 * Runs on a worker thread. It downloads the image at url and decodes it into a Bitmap, then posts
 * a LogoSetRunnable to the view, which sets the image only while the view's tag still equals url.
 */
package app.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one logo, then sets it on the view if the view still waits for that url.
 */
public final class LogoLoader implements Runnable {
    public final ImageView imageView;
    public final String url;

    public LogoLoader(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a malformed url, returns before posting, so the view stays as
            // loadLogo left it.
            return;
        }
        imageView.post(new LogoSetRunnable(imageView, url, bitmap));
    }
}
