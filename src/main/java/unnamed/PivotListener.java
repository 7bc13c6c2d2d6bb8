package unnamed;

import android.view.View;

/** Variant 0 puts the view's pivot on its right edge, 1 on its left edge. */
public final class PivotListener implements View.OnLayoutChangeListener {
  private final byte variant;

  public PivotListener(byte variant) {
    this.variant = variant;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    view.setPivotX(this.variant == 0 ? view.getWidth() : 0.0F);
  }
}
