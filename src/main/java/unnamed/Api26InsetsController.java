/*
 * Binds the system bars' controller through the shared base class and adds nothing to it.
 */
package unnamed;

import android.view.Window;

public final class Api26InsetsController extends WindowInsetsHelper {
  /** The variant picks nothing. */
  public Api26InsetsController(Window window, ContentInsetsProvider insetsView, byte variant) {
    super(window, insetsView);
  }
}
