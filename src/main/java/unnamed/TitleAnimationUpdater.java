package unnamed;

import android.animation.TimeInterpolator;
import android.widget.TextView;

import com.telrafen.app.MainActivity;

/**
 * The title's letters fade in one after another while its letter spacing eases from wider to its
 * own and the title rises a few dp to rest.
 */
public final class TitleAnimationUpdater implements ProgressCallback {
  private final TimeInterpolator interpolator;
  private final TextView title;
  private final String text;
  private final int color;
  private final float letterSpacing;
  private final float density;

  public TitleAnimationUpdater(TimeInterpolator interpolator, TextView title, MainActivity activity,
      String text, int color, float letterSpacing, float density) {
    this.interpolator = interpolator;
    this.title = title;
    this.text = text;
    this.color = color;
    this.letterSpacing = letterSpacing;
    this.density = density;
  }

  @Override
  public void onProgress(float progress) {
    float remaining = 1.0F - this.interpolator.getInterpolation(progress);
    this.title.setText(MainActivity.createFadingSpannable(this.text, progress, this.color));
    this.title.setLetterSpacing(this.letterSpacing + 0.2F * remaining);
    this.title.setTranslationY(this.density * 6.0F * remaining);
  }
}
