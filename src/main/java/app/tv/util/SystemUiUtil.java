package app.tv.util;

import android.app.Activity;
import android.view.View;

public final class SystemUiUtil {

    /**
     * True when the system bars came back, i.e. the fullscreen flag is no longer set on the window.
     */
    public static boolean needsFullscreen(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }
}
