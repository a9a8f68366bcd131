/*
 * Boots the app's launcher activity under Robolectric and prints the visible view tree before and
 * after driving the activation page by hand. The start test resolves the launcher intent, sets the
 * activity up, finds the first WebView in the window, fires its page-finished callback and calls
 * the registered activate interface. It then polls for a dialog and prints that too. main wraps
 * the test in JUnit so the process exit code carries the result, and find and dump both walk the
 * view tree depth first.
 */
package nachos.stream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import nachos.stream.ui.ActivationInterface;

/**
 * Starts the app as its users do: the manifest's MAIN/LAUNCHER activity under Robolectric, and prints
 * what the screen shows. Robolectric's WebView runs no page, so this driver does the web view's part:
 * it reports the loaded page and runs the page's activate button (the JavaScript interface call).
 * Not matched by Surefire's includes; run with `mvn -B -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  /**
   * Exits with 0 only when every test passed; each failure's stack trace goes to stderr before the
   * exit.
   */
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(StartApp.class);
    for (Failure f : r.getFailures()) System.err.println(f.getTrace());
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test public void start() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // The package manager returns null here when no activity in the manifest has the MAIN action
    // with the LAUNCHER category.
    Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    // setup() takes the activity through create, start and resume; try-with-resources closes the
    // controller when the test ends, whichever way it ends.
    try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
      // Running the main looper's pending work first means the first dump shows the screen after
      // any posted layout or startup work.
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      System.out.println("Started " + cls.getName());
      dump(c.get().getWindow().getDecorView(), "  ");
      WebView web = find(c.get().getWindow().getDecorView());
      // A screen without a web view has no activation page to drive, so the test ends successfully
      // after the first dump.
      if (web == null) return;
      ShadowWebView shadow = Shadows.shadowOf(web);
      System.out.println("Page loaded: " + shadow.getLastLoadedUrl());
      // Robolectric loads no page, so the client's onPageFinished is invoked directly with the URL
      // the activity last asked to load.
      shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
      // The lookup name has to match the one InitializerWebView.setCallback registers; the result
      // is null when nothing was registered under it.
      ActivationInterface page = (ActivationInterface) shadow.getJavascriptInterface("ActivationInterface");
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      if (page != null) {
        System.out.println("Activate pressed on the page");
        // Sends an empty code, which goes through the interface's cast of its callback to the
        // startup listener and on to the presenter's activate.
        page.activate("");
      }
      // Waits at most 50 rounds of 100 ms, about 5 s, for a dialog, idling the main looper each
      // round so results posted by the activation run.
      for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
        Thread.sleep(100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
      }
      dump(c.get().getWindow().getDecorView(), "  ");
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null) {
        System.out.println("Dialog:");
        dump(dialog.getWindow().getDecorView(), "  ");
      }
    }
  }

  /**
   * Returns the first WebView met in depth-first child order, or null when the subtree has none.
   */
  private static WebView find(View v) {
    if (v instanceof WebView) return (WebView) v;
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        WebView w = find(g.getChildAt(i));
        if (w != null) return w;
      }
    }
    return null;
  }

  private static void dump(View v, String indent) {
    // A view that is not VISIBLE is skipped together with its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    // Any TextView subclass, buttons included, also prints its current text in quotes.
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
