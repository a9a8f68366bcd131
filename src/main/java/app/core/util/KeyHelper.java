package app.core.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

public final class KeyHelper {

    /**
     * Keys that open or close the menu layers: menu, TV guide and settings.
     */
    public static boolean isMenuKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_GUIDE
                || keyCode == KeyEvent.KEYCODE_SETTINGS;
    }

    /**
     * Loads the logo off the main thread; a missing url or a failed load leaves the view empty, with
     * the fallback text as its description.
     */
    public static void loadLogo(Context context, ImageView imageView, String url, String fallback) {
        imageView.setImageDrawable(null);
        imageView.setContentDescription(fallback);
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new LogoLoader(imageView, url)).start();
    }
}
