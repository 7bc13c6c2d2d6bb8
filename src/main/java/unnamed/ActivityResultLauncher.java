/*
 * Wraps an androidx launcher so callers can launch with an untyped input.
 */
package unnamed;

public final class ActivityResultLauncher {
  private final androidx.activity.result.ActivityResultLauncher launcher;

  public ActivityResultLauncher(androidx.activity.result.ActivityResultLauncher launcher) {
    this.launcher = launcher;
  }

  public void launch(Object input) {
    this.launcher.launch(input);
  }
}
