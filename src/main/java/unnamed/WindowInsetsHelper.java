package unnamed;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** The system bars' controller; its subclasses stand for the API levels. */
public abstract class WindowInsetsHelper {
  private final WindowInsetsControllerCompat controller;

  protected WindowInsetsHelper(Window window, ContentInsetsProvider insetsView) {
    this.controller = new WindowInsetsControllerCompat(window, insetsView.view);
  }

  public static View requireViewById(View root, int id) {
    return root.findViewById(id);
  }

  public void hideSystemBars() {
    this.controller.hide(WindowInsetsCompat.Type.systemBars());
  }

  /** The hidden bars come back for a while when the user swipes from an edge. */
  public void applyBarsBehavior() {
    this.controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
  }
}
