package nachos.stream.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of the activation page; the page reaches the host through window.ActivationInterface.
 */
public class InitializerWebView extends WebView {

    /**
     * The host that the page's activate action goes back to.
     */
    public interface Callback {
    }

    public InitializerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setCallback(Callback callback) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new ActivationInterface(callback), "ActivationInterface");
    }
}
