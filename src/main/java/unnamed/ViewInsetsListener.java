package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Pads the content by the system bars, the display cutout and the keyboard. */
public final class ViewInsetsListener implements OnApplyWindowInsetsListener {
  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars()
        | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
    view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    return insets;
  }
}
