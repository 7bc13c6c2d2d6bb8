/*
 * Holds the views of the main layout as final fields, so the activity and its helper classes all
 * reach them through one shared object. The splash overlay, with its logo, rules and progress bar,
 * is animated at start and hidden when the page is ready. The WebView shows the app's pages and
 * pageProgress tracks each load. The error view, with its detail text and retry button, appears on
 * a main-frame load error.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** The views of layout activity_main. */
public final class ActivityMainBinding {
  public final TextView appTagline;
  public final FrameLayout contentContainer;
  public final TextView errorDetail;
  /**
   * Set visible by the web client on a main-frame error and hidden again by the retry button's
   * click.
   */
  public final LinearLayout errorView;
  public final LinearLayout logoGroup;
  public final TextView logoSubtitle;
  public final TextView logoTitle;
  /**
   * The chrome client sets this to each load percentage and hides it at 100.
   */
  public final LinearProgressIndicator pageProgress;
  public final MaterialButton retryButton;
  public final FrameLayout rootLayout;
  public final View ruleEnd;
  public final View ruleStart;
  public final TextView splashFooter;
  public final LinearProgressIndicator splashProgress;
  public final TextView splashStatus;
  /**
   * The splash overlay; it is set to GONE when the splash ends.
   */
  public final ConstraintLayout splashView;
  public final WebView webView;

  /**
   * The parameters come in alphabetical order of field name, so callers must pass the views in
   * that order; none is checked for null.
   */
  public ActivityMainBinding(TextView appTagline, FrameLayout contentContainer, TextView errorDetail,
      LinearLayout errorView, LinearLayout logoGroup, TextView logoSubtitle, TextView logoTitle,
      LinearProgressIndicator pageProgress, MaterialButton retryButton, FrameLayout rootLayout,
      View ruleEnd, View ruleStart, TextView splashFooter, LinearProgressIndicator splashProgress,
      TextView splashStatus, ConstraintLayout splashView, WebView webView) {
    this.appTagline = appTagline;
    this.contentContainer = contentContainer;
    this.errorDetail = errorDetail;
    this.errorView = errorView;
    this.logoGroup = logoGroup;
    this.logoSubtitle = logoSubtitle;
    this.logoTitle = logoTitle;
    this.pageProgress = pageProgress;
    this.retryButton = retryButton;
    this.rootLayout = rootLayout;
    this.ruleEnd = ruleEnd;
    this.ruleStart = ruleStart;
    this.splashFooter = splashFooter;
    this.splashProgress = splashProgress;
    this.splashStatus = splashStatus;
    this.splashView = splashView;
    this.webView = webView;
  }
}
