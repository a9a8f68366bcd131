package nachos.stream.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.core.presentation.presenters.StartupPresenter;
import app.epg.listeners.StartupTvActivateRunnable;
import app.epg.listeners.StartupWebViewClient;
import app.epg.listeners.StartupWebViewListener;
import nachos.stream.R;
import nachos.stream.ui.InitializerWebView;

/**
 * Launcher: a splash, then the activation page in a web view.
 */
public class StartupActivity extends AppCompatActivity {

    public StartupPresenter presenter;
    public InitializerWebView mWebView;
    public View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        splash = findViewById(R.id.splash);
        mWebView = findViewById(R.id.web_view);
        presenter = new StartupPresenter(this);

        // The splash gives way to the page once it has loaded (StartupWebViewClient)
        mWebView.setWebViewClient(new StartupWebViewClient(this));
        mWebView.setCallback(new StartupWebViewListener(this));
        mWebView.loadUrl("file:///android_asset/activation.html");
    }

    /**
     * Clicks the page's activate action, which hands its code back to the app.
     */
    public void startActivation() {
        mWebView.post(new StartupTvActivateRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the Wi-Fi settings: the page reloads and activation runs again
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        presenter.disposables.dispose();
        super.onDestroy();
    }
}
