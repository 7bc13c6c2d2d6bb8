/*
 * Handles the back gesture for the activity by stepping the WebView back one history entry while
 * it has one, and otherwise finishing the activity.
 */
package unnamed;

import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.telrafen.app.MainActivity;

/** Back goes back in the page's history, else leaves the app. */
public final class BackPressedCallback extends OnBackPressedCallback {
  private final MainActivity activity;

  public BackPressedCallback(MainActivity activity) {
    // Enabled from the start, so back presses reach this callback and not the default handling.
    super(true);
    this.activity = activity;
  }

  @Override
  public void handleOnBackPressed() {
    WebView webView = this.activity.getWebView();
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      this.activity.finish();
    }
  }
}
