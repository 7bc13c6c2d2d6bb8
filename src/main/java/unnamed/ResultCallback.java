/*
 * Receives the results of the activity's three launchers and routes each to the state MainActivity
 * keeps for the page. The file chooser's result goes to the page's pending file callback. A camera
 * or microphone permission answer goes to the pending permission request, which then asks for the
 * next permission or answers the page.
 */
package unnamed;

import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.telrafen.app.MainActivity;

/** Variant 0 takes the file chooser's result; 1 and 2 the camera's and the microphone's permission. */
public final class ResultCallback implements ActivityResultCallback<Object> {
  private final MainActivity activity;
  private final byte variant;

  public ResultCallback(MainActivity activity, byte variant) {
    this.activity = activity;
    this.variant = variant;
  }

  @Override
  public void onActivityResult(Object result) {
    if (this.variant == 0) {
      // The WebView turns the result code and data into the Uri array handed to the page.
      ActivityResult chosen = (ActivityResult) result;
      if (this.activity.filePathCallback != null) {
        this.activity.filePathCallback.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(chosen.getResultCode(), chosen.getData()));
        // Cleared after answering, so a later result or onDestroy does not answer the page a
        // second time.
        this.activity.filePathCallback = null;
      }
    } else if (this.activity.pendingCallback != null) {
      this.activity.pendingCallback.onResult((Boolean) result);
    }
  }
}
