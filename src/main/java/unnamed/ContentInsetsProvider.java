package unnamed;

import android.app.Activity;
import android.view.View;

import com.telrafen.app.R;

/**
 * Made with an activity, install() leaves the manifest's launch theme for the app's theme. Made
 * with a view, it is the view that the insets controllers act through.
 */
public class ContentInsetsProvider {
  private final Activity activity;
  public final View view;

  /** The variant picks nothing. */
  public ContentInsetsProvider(Activity activity, byte variant) {
    this.activity = activity;
    this.view = null;
  }

  public ContentInsetsProvider(View view) {
    this.activity = null;
    this.view = view;
  }

  public void install() {
    this.activity.setTheme(R.style.Theme_Telrafen);
  }
}
