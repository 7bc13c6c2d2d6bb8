package unnamed;

import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.telrafen.app.MainActivity;

public final class WebChromeClientImpl extends WebChromeClient {
  private final MainActivity activity;

  public WebChromeClientImpl(MainActivity activity) {
    this.activity = activity;
  }

  /** The bar shows while the page loads and goes away at 100. */
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    LinearProgressIndicator progress = this.activity.binding.pageProgress;
    progress.setProgress(newProgress);
    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
  }

  /** A chooser still pending gets null before the new one starts. */
  @Override
  public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
    if (this.activity.filePathCallback != null) {
      this.activity.filePathCallback.onReceiveValue(null);
    }
    this.activity.filePathCallback = callback;
    this.activity.fileChooserLauncher.launch(params.createIntent());
    return true;
  }

  @Override
  public void onPermissionRequest(PermissionRequest request) {
    this.activity.permissionRequest = request;
    this.activity.pendingCallback = new PendingCallback(this.activity, request);
    this.activity.pendingCallback.next();
  }

  /** The new window gets a WebView of its own, whose first address is handed on to the app. */
  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    WebView popup = new WebView(this.activity);
    popup.setWebViewClient(new WebViewClientImpl(this.activity, (byte) 0));
    ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
    resultMsg.sendToTarget();
    return true;
  }
}
