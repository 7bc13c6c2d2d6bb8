package unnamed;

import android.view.WindowManager;

public final class WindowAttributesHelper {
  /** The window may extend into a display cutout on the short edges. */
  public static void enableShortEdges(WindowManager.LayoutParams attributes) {
    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
  }
}
