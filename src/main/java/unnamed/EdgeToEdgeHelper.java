package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

/** Lays the content out behind the system bars. */
public final class EdgeToEdgeHelper {
  public static void applyApi35(Window window) {
    WindowCompat.setDecorFitsSystemWindows(window, false);
  }

  public static void applyApi30(Window window) {
    WindowCompat.setDecorFitsSystemWindows(window, false);
  }
}
