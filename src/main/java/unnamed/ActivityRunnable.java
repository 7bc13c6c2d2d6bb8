package unnamed;

import android.view.View;

import com.telrafen.app.MainActivity;

/** Variant 0 hides the splash; 2 ends it as a finished page load would. */
public final class ActivityRunnable implements Runnable {
  private final MainActivity activity;
  private final byte variant;

  public ActivityRunnable(MainActivity activity, byte variant) {
    this.activity = activity;
    this.variant = variant;
  }

  @Override
  public void run() {
    if (this.variant == 0) {
      this.activity.binding.splashView.setVisibility(View.GONE);
    } else if (this.variant == 2) {
      this.activity.dismissSplashAfterDelay();
    }
  }
}
