package unnamed;

import android.view.View;

import com.telrafen.app.MainActivity;

/** Retry hides the error view and loads the page again. */
public final class RetryClickListener implements View.OnClickListener {
  private final MainActivity activity;

  public RetryClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.binding.errorView.setVisibility(View.GONE);
    this.activity.getWebView().reload();
  }
}
