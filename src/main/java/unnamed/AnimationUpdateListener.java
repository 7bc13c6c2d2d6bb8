package unnamed;

import android.animation.ValueAnimator;

/** Hands each frame's animated value on to a ProgressCallback. */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final ProgressCallback callback;

  /** The variant picks nothing: every animation hands its value on the same way. */
  public AnimationUpdateListener(ProgressCallback callback, byte variant) {
    this.callback = callback;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    this.callback.onProgress((Float) animation.getAnimatedValue());
  }
}
