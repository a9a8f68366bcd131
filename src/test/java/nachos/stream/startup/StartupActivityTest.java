/*
 * Tests the startup screen under Robolectric: a splash that gives way to the activation page, an
 * automatic activate click for a device with no stored code, and a stored code pushed into the
 * page and sent to the provider. A refusal from a local HTTP server must show its message and then
 * finish the screen, a failed request must offer Wi-Fi settings, and the success step must open
 * playback. startAndLoadPage and awaitDialog are shared: the first brings the activity to the
 * loaded-page state, the second waits for the dialog that a background request shows.
 */
package nachos.stream.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Scanner;

import app.guide.ActivationStepFragment;
import nachos.stream.R;
import nachos.stream.presentation.view.activity.PlaybackActivity;
import nachos.stream.presentation.view.activity.StartupActivity;
import nachos.stream.ui.ActivationInterface;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    static StartupActivity startAndLoadPage() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Robolectric's web view does not load the page, so the client's onPageFinished is called
        // directly to reach the state after loading.
        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, "file:///android_asset/activation.html");
        return activity;
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper so a posted
     * dialog can appear. It returns null if none does, and the cast fails if the latest dialog is
     * not an androidx AlertDialog.
     */
    static AlertDialog awaitDialog() throws Exception {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashThenActivationPageThenNewDeviceStartsActivation() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.splash.getVisibility());
        assertNotEquals(View.VISIBLE, activity.mWebView.getVisibility());
        assertEquals("file:///android_asset/activation.html", shadowOf(activity.mWebView).getLastLoadedUrl());
        String page = new Scanner(activity.getAssets().open("activation.html")).useDelimiter("\\A").next();
        // The asset must contain the hooks the activity's script calls: window.app,
        // dataTvActivateAction and setActivationCode.
        assertTrue(page.contains("window.app =") && page.contains("dataTvActivateAction") && page.contains("setActivationCode"));

        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, "file:///android_asset/activation.html");
        assertEquals(View.GONE, activity.splash.getVisibility());
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
        // Finishing the page load hides the splash, shows the page and stores a 36-character uid.
        assertEquals(36, activity.presenter.preferences.getString("uid", "").length());
        // The activate click is posted, so it runs only after the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("window.app.dataTvActivateAction.click();", shadowOf(activity.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void storedCodeIsPushedAndResentAndRefusalShowsExitDialog() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        URI provider = URI.create(context.getString(R.string.provider_url));
        String[] query = new String[1];
        // The server binds to the host and port of provider_url so the app's request reaches it.
        // Its /activate handler records the query and answers 403 with an error body whose message
        // the dialog shows.
        HttpServer server = HttpServer.create(new InetSocketAddress(provider.getHost(), provider.getPort()), 0);
        server.createContext("/activate", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            byte[] body = "{\"status\":\"error\",\"message\":\"Code expired\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // commit writes synchronously, so the code is stored before the activity starts.
            context.getSharedPreferences("activation", 0).edit().putString("activation_code", "12345").commit();
            StartupActivity activity = startAndLoadPage();
            // The stored code is pushed into the page, then sent as code=12345 followed by the
            // uid.
            assertEquals("window.app.setActivationCode(\"12345\")", shadowOf(activity.mWebView).getLastEvaluatedJavascript());
            AlertDialog dialog = awaitDialog();
            assertTrue(query[0].startsWith("code=12345&uid="));
            assertEquals("Code expired", message(dialog));
            // The refusal dialog's positive button finishes the activity.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerOffersWifiSettings() throws Exception {
        StartupActivity activity = startAndLoadPage();
        // Fetches the interface the page would call; no server is running here, so the request
        // fails.
        ActivationInterface page = (ActivationInterface) shadowOf(activity.mWebView).getJavascriptInterface("ActivationInterface");
        page.activate("777");
        AlertDialog dialog = awaitDialog();
        assertEquals(activity.getString(R.string.startup_no_connection), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The no-connection dialog's positive button opens Wi-Fi settings for a result.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void successStepContinueOpensPlayback() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ActivationStepFragment step = new ActivationStepFragment();
        // Adds the success step as the root guided step over the content view.
        GuidedStepSupportFragment.addAsRoot(activity, step, android.R.id.content);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals("Activation Successful!", ((TextView) step.getView().findViewById(R.id.guidance_title)).getText().toString());
        // The first action, continue, starts PlaybackActivity.
        step.onGuidedActionClicked(step.getActions().get(0));
        assertEquals(PlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
