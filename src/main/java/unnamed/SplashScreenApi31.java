package unnamed;

import android.app.Activity;

/** The splash install on API 31 and up, where the system draws the launch window itself. */
public final class SplashScreenApi31 extends ContentInsetsProvider {
  public SplashScreenApi31(Activity activity) {
    super(activity, (byte) 31);
  }
}
