/*
 * Hands each download the WebView starts to whatever app can view its URL, and shows a toast when
 * no app can.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.telrafen.app.MainActivity;
import com.telrafen.app.R;

/** Downloads go to the system. */
public final class DownloadListenerImpl implements DownloadListener {
  private final MainActivity activity;

  public DownloadListenerImpl(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    try {
      // NEW_TASK lets the viewing app open in a task of its own; the mime type, length and headers
      // are not passed on.
      this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (ActivityNotFoundException e) {
      this.activity.showToast(this.activity.getString(R.string.no_app_for_link));
    }
  }
}
