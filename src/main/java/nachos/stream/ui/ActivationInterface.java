package nachos.stream.ui;

import android.webkit.JavascriptInterface;

import app.core.presentation.presenters.StartupPresenter;
import app.epg.listeners.StartupWebViewListener;

/**
 * JavaScript interface of the activation page: its activate action sends the code here.
 */
public final class ActivationInterface {

    public final InitializerWebView.Callback callback;

    public ActivationInterface(InitializerWebView.Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void activate(String code) {
        StartupPresenter presenter = ((StartupWebViewListener) this.callback).startupActivity.presenter;
        presenter.activate(code, presenter.uid);
    }
}
