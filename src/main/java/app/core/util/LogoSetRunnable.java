package app.core.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a downloaded logo on the view if the view still waits for that url.
 */
public final class LogoSetRunnable implements Runnable {
    public final ImageView imageView;
    public final String url;
    public final Bitmap bitmap;

    public LogoSetRunnable(ImageView imageView, String url, Bitmap bitmap) {
        this.imageView = imageView;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (url.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
