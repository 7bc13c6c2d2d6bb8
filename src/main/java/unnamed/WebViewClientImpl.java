package unnamed;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrafen.app.MainActivity;

/**
 * Variant 1 serves the main WebView. Variant 0 serves a pop-up's WebView: the first address it is
 * asked to load opens in the main WebView, or goes to the system, and the pop-up is done with.
 */
public final class WebViewClientImpl extends WebViewClient {
  private final MainActivity activity;
  private final byte variant;

  public WebViewClientImpl(MainActivity activity, byte variant) {
    this.activity = activity;
    this.variant = variant;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Uri uri = request.getUrl();
    if (this.variant == 1) {
      return this.activity.shouldOverrideUrl(uri);
    }
    if (!this.activity.shouldOverrideUrl(uri)) {
      this.activity.getWebView().loadUrl(uri.toString());
    }
    view.destroy();
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (this.variant == 1) {
      this.activity.dismissSplashAfterDelay();
    }
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    if (this.variant == 1 && request.isForMainFrame()) {
      this.activity.binding.errorDetail.setText(error.getDescription());
      this.activity.binding.errorView.setVisibility(View.VISIBLE);
    }
  }
}
