/*
 * Drives MainActivity through a finished page load under Robolectric, then prints the loaded URL
 * and which view is showing.
 */
package com.telrafen.app;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start (see README): Robolectric launches MainActivity; this plays the WebView's part. */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView webView = activity.getWebView();
    // Robolectric's WebView loads nothing, so the activity's own client is called directly with
    // the current URL to run its page-finished handling.
    shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    // Runs main-looper tasks, including delayed ones due within two seconds of simulated time.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
    // Splash wins over the error view; if neither is visible, the page counts as showing.
    System.out.println("Showing: " + (activity.binding.splashView.getVisibility() == View.VISIBLE ? "splash"
        : activity.binding.errorView.getVisibility() == View.VISIBLE ? "error view" : "page"));
  }
}
