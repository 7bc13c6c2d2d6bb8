/*
 * Delegates alpha replacement to androidx, which keeps the color's RGB.
 */
package unnamed;

public final class ColorUtils {
  public static int setAlphaComponent(int color, int alpha) {
    return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
  }
}
