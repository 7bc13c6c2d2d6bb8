/*
 * Drives the splash subtitle from an animation's progress. The eased value becomes the alpha, and
 * the letter spacing starts 0.3 em above the subtitle's own spacing and shrinks back to it.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.widget.TextView;

/** The subtitle fades in while its letter spacing eases from wider to its own. */
public final class SubtitleAnimationUpdater implements ProgressCallback {
  private final TimeInterpolator interpolator;
  private final TextView subtitle;
  private final float letterSpacing;

  public SubtitleAnimationUpdater(TimeInterpolator interpolator, TextView subtitle, float letterSpacing) {
    this.interpolator = interpolator;
    this.subtitle = subtitle;
    this.letterSpacing = letterSpacing;
  }

  @Override
  public void onProgress(float progress) {
    float eased = this.interpolator.getInterpolation(progress);
    this.subtitle.setAlpha(eased);
    // e.g. eased 0.5 with letterSpacing 0.1 gives 0.1 + 0.3 × 0.5 = 0.25.
    this.subtitle.setLetterSpacing(this.letterSpacing + 0.3F * (1.0F - eased));
  }
}
