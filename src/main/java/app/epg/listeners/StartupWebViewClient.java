/*
 * Once the startup page finishes loading, swaps the splash for the web view. It then either
 * resumes activation with a saved code or starts a fresh activation. The saved code and the
 * onboarding flag are reloaded from preferences on every page finish.
 */
package app.epg.listeners;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.UUID;

import app.core.presentation.presenters.StartupPresenter;

import nachos.stream.presentation.view.activity.StartupActivity;

public class StartupWebViewClient extends WebViewClient {

    public final StartupActivity startupActivity;

    public StartupWebViewClient(StartupActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        View view = this.startupActivity.splash;
        // The web view is shown and focused only when the splash view exists.
        if (view != null) {
            view.setVisibility(View.GONE);
            this.startupActivity.mWebView.setVisibility(View.VISIBLE);
            this.startupActivity.mWebView.requestFocus();
        }
        StartupPresenter presenter = this.startupActivity.presenter;
        presenter.activationCode = presenter.preferences.getString("activation_code", null);
        presenter.needOnBoarding = presenter.preferences.getBoolean("need_on_boarding", true);
        String str2 = presenter.activationCode;
        // With a stored code, the saved uid is reused (empty if none was saved) and activation
        // runs with that code.
        if (str2 != null) {
            // The stored code is passed as a quoted JavaScript string literal
            ((StartupActivity) presenter.activity).mWebView.evaluateJavascript("window.app.setActivationCode(" + JSONObject.quote(str2) + ")", null);
            String string = presenter.preferences.getString("uid", "");
            presenter.uid = string;
            presenter.activate(presenter.activationCode, "");
            return;
        }
        // Without a code, a new random UUID becomes the uid and is saved before activation starts,
        // so later runs with a stored code find the same uid.
        presenter.uid = UUID.randomUUID().toString();
        presenter.preferences.edit().putString("uid", presenter.uid).apply();
        ((StartupActivity) presenter.activity).startActivation();
    }

    @Override
    public void onPageCommitVisible(WebView webView, String str) {
    }
}
