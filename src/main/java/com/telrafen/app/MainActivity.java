/*
 * Hosts a full-screen WebView app behind an animated splash screen. onCreate inflates the layout,
 * checks each required view and builds the binding. It then sets up the window for edge-to-edge
 * drawing, configures cookies and WebView settings, and attaches the clients. Finally it starts
 * the timed splash animations and either restores the saved WebView state or loads the start page.
 * The binding field is set once in onCreate and read by the other instance methods, mostly through
 * getWebView, so they depend on onCreate having finished. The lifecycle overrides forward pause,
 * resume, save and destroy to the WebView, and shouldOverrideUrl decides which URIs go to other
 * apps.
 */
package com.telrafen.app;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import unnamed.ActivityMainBinding;
import unnamed.ActivityResultContract;
import unnamed.ActivityResultLauncher;
import unnamed.ActivityRunnable;
import unnamed.AnimationUpdateListener;
import unnamed.Api26InsetsController;
import unnamed.Api35InsetsController;
import unnamed.BackPressedCallback;
import unnamed.BaseActivity;
import unnamed.Checks;
import unnamed.ColorUtils;
import unnamed.ContentInsetsProvider;
import unnamed.DownloadListenerImpl;
import unnamed.EdgeToEdgeHelper;
import unnamed.EmptyList;
import unnamed.IntRange;
import unnamed.IntRangeIterator;
import unnamed.LegacyInsetsController;
import unnamed.PendingCallback;
import unnamed.PivotListener;
import unnamed.ProgressCallback;
import unnamed.ResultCallback;
import unnamed.RetryClickListener;
import unnamed.SplashScreenApi31;
import unnamed.StringUtils;
import unnamed.SubtitleAnimationUpdater;
import unnamed.TitleAnimationUpdater;
import unnamed.ViewCompatHelper;
import unnamed.ViewInsetsListener;
import unnamed.WebChromeClientImpl;
import unnamed.WebViewClientImpl;
import unnamed.WindowAttributesHelper;
import unnamed.WindowInsetsHelper;

public final class MainActivity extends BaseActivity {
  public static final int INITIAL_STATE = 0;
  /**
   * Set on the first call to dismissSplashAfterDelay, so later calls return early and only one
   * dismissal is ever posted.
   */
  public boolean splashDismissed;
  /**
   * If still non-null when the activity is destroyed, this callback receives null, so whoever
   * waits on it gets an answer.
   */
  public ValueCallback filePathCallback;
  /**
   * If still held at destroy time, this request is denied rather than left open.
   */
  public PermissionRequest permissionRequest;
  public PendingCallback pendingCallback;
  public ActivityMainBinding binding;
  /**
   * Uptime captured in onCreate just before the splash animations start; dismissSplashAfterDelay
   * measures the elapsed splash time from it.
   */
  public long startTimeMillis;
  /**
   * The three launchers are created in the constructor and kept in final fields, so each exists
   * for the activity's whole life.
   */
  public final ActivityResultLauncher fileChooserLauncher;
  public final ActivityResultLauncher cameraPermissionLauncher;
  public final ActivityResultLauncher audioPermissionLauncher;

  /**
   * Each launcher pairs a contract with a callback bound to this activity; the byte tags are
   * passed on as they are.
   */
  public MainActivity() {
    ActivityResultContract fileChooserContract = new ActivityResultContract((byte) 2);
    fileChooserLauncher = registerForResult(new ResultCallback(this, (byte) 0), fileChooserContract);
    ActivityResultContract cameraContract = new ActivityResultContract((byte) 0);
    cameraPermissionLauncher = registerForResult(new ResultCallback(this, (byte) 1), cameraContract);
    ActivityResultContract audioContract = new ActivityResultContract((byte) 1);
    audioPermissionLauncher = registerForResult(new ResultCallback(this, (byte) 2), audioContract);
  }

  /**
   * Maps a WebView resource name to the runtime permissions it needs. Video capture needs CAMERA,
   * audio capture needs RECORD_AUDIO, and any other string gets the empty list. The argument must
   * be non-null because equals is called on it.
   */
  public static List permissionsForWebResource(String resource) {
    if (resource.equals("android.webkit.resource.VIDEO_CAPTURE")) {
      List permissions = Collections.singletonList("android.permission.CAMERA");
      return permissions;
    }
    if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
      List permissions = Collections.singletonList("android.permission.RECORD_AUDIO");
      return permissions;
    }
    return EmptyList.INSTANCE;
  }

  /**
   * Drives onProgress from 0 to 1 at a constant rate over duration ms, after delay ms. Easing is
   * left to the callback; the title and subtitle updaters both receive a DecelerateInterpolator
   * for that. The animator is not kept, so the animation can't be cancelled from here.
   */
  public static void runFadeAnimation(long duration, long delay, ProgressCallback onProgress) {
    ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
    anim.setDuration(duration);
    anim.setStartDelay(delay);
    anim.setInterpolator(new LinearInterpolator());
    anim.addUpdateListener(new AnimationUpdateListener(onProgress, (byte) 1));
    anim.start();
  }

  /**
   * Returns a copy of text where each character has its own colour span. Each span's alpha follows
   * a staggered reveal, so the text appears left to right as progress goes from 0 to 1.
   */
  public static SpannableString createFadingSpannable(String text, float progress, int color) {
    // Divisor for the stagger. It is raised to 1 for texts of zero or one character, so the
    // division below never divides by zero.
    int maxIndex = text.length() - 1;
    if (maxIndex < 1) {
      maxIndex = 1;
    }

    SpannableString spannable = new SpannableString(text);
    IntRange indices = new IntRange(0, text.length() - 1, 1);
    Iterator iterator = indices.iterator();

    while (true) {
      IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
      boolean hasNext = rangeIterator.hasNext;
      if (!hasNext) {
        return spannable;
      }
      // The range iterator is stepped by hand: the current index is read, then either the next
      // index is advanced by step or hasNext is cleared at the last index, which ends the loop on
      // the following pass.
      int index = rangeIterator.next;
      if (index == rangeIterator.last) {
        if (!hasNext) {
          throw new NoSuchElementException();
        }
        rangeIterator.hasNext = false;
      } else {
        rangeIterator.next = rangeIterator.step + index;
      }

      // Each character fades in over the last 45% of the progress, staggered by its position.
      float charProgress = (progress - (float) index / maxIndex * 0.55F) / 0.45F;
      // The result is clamped to 0..1. With 5 characters (divisor 4) and progress 0.5, index 0
      // gives 1.11 and is clamped to 1, index 2 gives 0.5, and index 4 gives −0.11 and is clamped
      // to 0. At progress 1 the last character reaches exactly (1−0.55)/0.45 = 1.
      if (charProgress < 0.0F) {
        charProgress = 0.0F;
      } else if (charProgress > 1.0F) {
        charProgress = 1.0F;
      }

      // The alpha argument is 255 × charProgress, truncated, so a charProgress of 0.5 gives 127
      // and the endpoints give 0 and 255.
      int newColor = ColorUtils.setAlphaComponent(color, (int) (255.0F * charProgress));
      // Each span covers exactly one character and does
      // not grow with inserted text.
      spannable.setSpan(new ForegroundColorSpan(newColor), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Read once and reused for the splash helper, the edge-to-edge branch and the cutout setting
    // below.
    int sdk = Build.VERSION.SDK_INT;
    (sdk >= 31 ? new SplashScreenApi31(this) : new ContentInsetsProvider(this, (byte) 24)).install();
    // The splash helper is installed before super.onCreate and before any content view is set.
    super.onCreate(savedInstanceState);
    // Inflated without a parent, so the returned root itself becomes the content view.
    View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
    // missingId always holds the id being looked up. The first lookup that returns null falls out
    // of the nested ifs to the throw at the end of the method, which names that id.
    int missingId = R.id.appTagline;
    TextView appTagline = (TextView) WindowInsetsHelper.requireViewById(root, R.id.appTagline);
    if (appTagline != null) {
      missingId = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) WindowInsetsHelper.requireViewById(root, R.id.contentContainer);
      if (contentContainer != null) {
        missingId = R.id.errorDetail;
        TextView errorDetail = (TextView) WindowInsetsHelper.requireViewById(root, R.id.errorDetail);
        if (errorDetail != null) {
          missingId = R.id.errorView;
          LinearLayout errorView = (LinearLayout) WindowInsetsHelper.requireViewById(root, R.id.errorView);
          if (errorView != null) {
            missingId = R.id.logoGroup;
            LinearLayout logoGroup = (LinearLayout) WindowInsetsHelper.requireViewById(root, R.id.logoGroup);
            if (logoGroup != null) {
              missingId = R.id.logoSubtitle;
              TextView logoSubtitle = (TextView) WindowInsetsHelper.requireViewById(root, R.id.logoSubtitle);
              if (logoSubtitle != null) {
                missingId = R.id.logoTitle;
                TextView logoTitle = (TextView) WindowInsetsHelper.requireViewById(root, R.id.logoTitle);
                if (logoTitle != null) {
                  missingId = R.id.pageProgress;
                  LinearProgressIndicator pageProgress = (LinearProgressIndicator) WindowInsetsHelper.requireViewById(root, R.id.pageProgress);
                  if (pageProgress != null) {
                    missingId = R.id.retryButton;
                    MaterialButton retryButton = (MaterialButton) WindowInsetsHelper.requireViewById(root, R.id.retryButton);
                    if (retryButton != null) {
                      // Assumes the layout's root element is a FrameLayout; another root type
                      // would fail this cast.
                      FrameLayout rootLayout = (FrameLayout) root;
                      missingId = R.id.ruleEnd;
                      View ruleEnd = WindowInsetsHelper.requireViewById(root, R.id.ruleEnd);
                      if (ruleEnd != null) {
                        missingId = R.id.ruleStart;
                        View ruleStart = WindowInsetsHelper.requireViewById(root, R.id.ruleStart);
                        if (ruleStart != null) {
                          missingId = R.id.splashFooter;
                          TextView splashFooter = (TextView) WindowInsetsHelper.requireViewById(root, R.id.splashFooter);
                          if (splashFooter != null) {
                            missingId = R.id.splashProgress;
                            LinearProgressIndicator splashProgress = (LinearProgressIndicator) WindowInsetsHelper.requireViewById(root, R.id.splashProgress);
                            if (splashProgress != null) {
                              missingId = R.id.splashStatus;
                              TextView splashStatus = (TextView) WindowInsetsHelper.requireViewById(root, R.id.splashStatus);
                              if (splashStatus != null) {
                                missingId = R.id.splashView;
                                ConstraintLayout splashView = (ConstraintLayout) WindowInsetsHelper.requireViewById(root, R.id.splashView);
                                if (splashView != null) {
                                  missingId = R.id.webView;
                                  WebView webView = (WebView) WindowInsetsHelper.requireViewById(root, R.id.webView);
                                  if (webView != null) {
                                    // The binding is created only after every view has been found,
                                    // so a partly filled binding never exists.
                                    this.binding = new ActivityMainBinding(appTagline, contentContainer, errorDetail, errorView, logoGroup, logoSubtitle, logoTitle, pageProgress, retryButton, rootLayout, ruleEnd, ruleStart, splashFooter, splashProgress, splashStatus, splashView, webView);
                                    this.setContentView(rootLayout);
                                    Window window = this.getWindow();
                                    // Exactly one edge-to-edge path runs: API 35 and up, API 30 to
                                    // 34, or the legacy layout flags below 30.
                                    if (sdk >= 35) {
                                      EdgeToEdgeHelper.applyApi35(window);
                                    } else if (sdk >= 30) {
                                      EdgeToEdgeHelper.applyApi30(window);
                                    } else {
                                      View decorView = window.getDecorView();
                                      // Content is laid out behind the system
                                      // bars on releases before API 30.
                                      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                                    }

                                    // The attributes object is a copy to edit. The helper's
                                    // changes reach the window only once they are written back
                                    // with setAttributes.
                                    if (sdk >= 28) {
                                      WindowManager.LayoutParams attributes = window.getAttributes();
                                      WindowAttributesHelper.enableShortEdges(attributes);
                                      window.setAttributes(attributes);
                                    }

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    FrameLayout insetsContainer = this.binding.contentContainer;
                                    ViewInsetsListener insetsListener = new ViewInsetsListener();
                                    // The insets listener is attached to the content container
                                    // rather than the root, so the splash and error views are
                                    // handled separately from the page area.
                                    ViewCompatHelper.setInsetsListener(insetsContainer, insetsListener);
                                    // Hides the system bars right away; onWindowFocusChanged
                                    // repeats this whenever focus returns.
                                    this.updateSystemBarAppearance();
                                    CookieManager cookieManager = CookieManager.getInstance();
                                    // Cookies are accepted, including third-party cookies for this
                                    // WebView; onPause flushes them to storage.
                                    cookieManager.setAcceptCookie(true);
                                    cookieManager.setAcceptThirdPartyCookies(this.getWebView(), true);
                                    WebSettings settings = this.getWebView().getSettings();
                                    settings.setJavaScriptEnabled(true);
                                    settings.setDomStorageEnabled(true);
                                    // Cached resources are used according to
                                    // their HTTP cache headers.
                                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                                    settings.setLoadWithOverviewMode(true);
                                    settings.setUseWideViewPort(true);
                                    settings.setBuiltInZoomControls(false);
                                    settings.setDisplayZoomControls(false);
                                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                                    // With multiple windows supported, window.open and
                                    // target=_blank requests are passed to the chrome client's
                                    // onCreateWindow instead of replacing the current page.
                                    settings.setSupportMultipleWindows(true);
                                    settings.setMediaPlaybackRequiresUserGesture(false);
                                    // Pages can run JavaScript and use DOM storage, but file
                                    // access is off, so file URLs are not loaded from device
                                    // storage.
                                    settings.setAllowFileAccess(false);
                                    // Strip the WebView markers from the user agent.
                                    String userAgent = StringUtils.replace(settings.getUserAgentString(), "; wv", "");
                                    // Removes tokens such as "Version/4.0 " from the user agent;
                                    // the trailing space is part of the pattern, so a token at the
                                    // very end of the string is left in place.
                                    Pattern versionPattern = Pattern.compile("Version/[\\d.]+ ");
                                    String cleanedUserAgent = versionPattern.matcher(userAgent).replaceAll("");
                                    settings.setUserAgentString(cleanedUserAgent);
                                    // This is a static, process-wide switch, so it affects every
                                    // WebView in the app, not just this one.
                                    WebView.setWebContentsDebuggingEnabled(false);
                                    this.getWebView().setWebViewClient(new WebViewClientImpl(this, (byte) 1));
                                    this.getWebView().setWebChromeClient(new WebChromeClientImpl(this));
                                    this.getWebView().setDownloadListener(new DownloadListenerImpl(this));
                                    // The callback is tied to this activity's lifecycle, so the
                                    // dispatcher drops it when the activity is destroyed.
                                    getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this));

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    this.binding.retryButton.setOnClickListener(new RetryClickListener(this));
                                    // Taken just before the animations start, so the 1.9 s minimum
                                    // in dismissSplashAfterDelay counts from the start of the
                                    // splash.
                                    this.startTimeMillis = SystemClock.uptimeMillis();
                                    // Pixels per dp, used below to turn the tagline's 10 dp offset
                                    // into pixels.
                                    float density = getResources().getDisplayMetrics().density;
                                    DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0F);

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    TextView title = this.binding.logoTitle;
                                    String titleText = title.getText().toString();
                                    int titleColor = title.getCurrentTextColor();
                                    float titleLetterSpacing = title.getLetterSpacing();
                                    // Progress 0 gives every character alpha 0, so the title
                                    // starts invisible before the 1100 ms reveal begins. The
                                    // original text, colour and letter spacing are passed on so
                                    // the updater can rebuild each frame.
                                    title.setText(createFadingSpannable(titleText, 0.0F, titleColor));
                                    runFadeAnimation(1100L, 0L, new TitleAnimationUpdater(interpolator, title, this, titleText, titleColor, titleLetterSpacing, density));

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    View startRule = this.binding.ruleStart;
                                    // The start rule grows from its right edge and the end rule
                                    // from its left edge. Before layout the width is unknown, so a
                                    // layout listener is attached instead of setting the pivot
                                    // now.
                                    if (startRule.isLaidOut() && !startRule.isLayoutRequested()) {
                                      startRule.setPivotX(startRule.getWidth());
                                    } else {
                                      startRule.addOnLayoutChangeListener(new PivotListener((byte) 0));
                                    }

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    View endRule = this.binding.ruleEnd;
                                    if (endRule.isLaidOut() && !endRule.isLayoutRequested()) {
                                      endRule.setPivotX(0.0F);
                                    } else {
                                      endRule.addOnLayoutChangeListener(new PivotListener((byte) 1));
                                    }

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    // Splash timeline in ms: title 0–1100, subtitle 550–1250,
                                    // rules 600–1250, tagline 950–1550, progress, status and
                                    // footer 1200–1700.
                                    List<View> rules = Arrays.asList(new View[]{this.binding.ruleStart, this.binding.ruleEnd});
                                    for (View rule : rules) {
                                      rule.setScaleX(0.0F);
                                      rule.animate().scaleX(1.0F).setStartDelay(600L).setDuration(650L).setInterpolator(interpolator).start();
                                    }

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    TextView subtitle = this.binding.logoSubtitle;
                                    float subtitleLetterSpacing = subtitle.getLetterSpacing();
                                    // Made fully transparent first, so nothing shows during the
                                    // 550 ms start delay.
                                    subtitle.setAlpha(0.0F);
                                    runFadeAnimation(700L, 550L, new SubtitleAnimationUpdater(interpolator, subtitle, subtitleLetterSpacing));

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    View tagline = this.binding.appTagline;
                                    tagline.setAlpha(0.0F);
                                    // Starts 10 dp below its final place and fades in while
                                    // sliding up to it.
                                    tagline.setTranslationY(density * 10.0F);
                                    tagline.animate().alpha(1.0F).translationY(0.0F).setStartDelay(950L).setDuration(600L).setInterpolator(interpolator).start();

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    List<View> splashDetails = Arrays.asList(new View[]{this.binding.splashProgress, this.binding.splashStatus, this.binding.splashFooter});
                                    for (View detail : splashDetails) {
                                      detail.setAlpha(0.0F);
                                      detail.animate().alpha(1.0F).setStartDelay(1200L).setDuration(500L).start();
                                    }

                                    if (this.binding == null) {
                                      Checks.fail();
                                    }

                                    // Posted on the root view, so the runnable runs 12 seconds
                                    // after this point only if the view is still attached.
                                    this.binding.rootLayout.postDelayed(new ActivityRunnable(this, (byte) 2), 12000L);
                                    // restoreState returns null when the bundle holds no usable
                                    // state. The start page is loaded only on a fresh start or
                                    // when restoring fails.
                                    if (savedInstanceState != null && this.getWebView().restoreState(savedInstanceState) != null) {
                                      return;
                                    }

                                    this.getWebView().loadUrl("https://webapp.example/login.html");
                                    return;
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * The pending file callback and permission request are answered before the WebView goes. The
   * WebView is then detached from its parent before destroy() is called on it.
   */
  @Override
  public final void onDestroy() {
    ValueCallback callback = this.filePathCallback;
    if (callback != null) {
      callback.onReceiveValue(null);
    }

    PermissionRequest request = this.permissionRequest;
    if (request != null) {
      request.deny();
    }

    ViewParent parent = this.getWebView().getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(this.getWebView());
    }

    this.getWebView().destroy();
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    // The WebView is paused before super.onPause, and cookies are flushed so a process kill after
    // this point keeps them.
    this.getWebView().onPause();
    CookieManager.getInstance().flush();
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.getWebView().onResume();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // The WebView's back-forward state goes into the same bundle that onCreate later passes to
    // restoreState.
    super.onSaveInstanceState(outState);
    this.getWebView().saveState(outState);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Hides the bars again each time the window regains focus, for example after a dialog or the
    // notification shade closes.
    if (hasFocus) {
      this.updateSystemBarAppearance();
    }
  }

  /**
   * Picks an insets controller by API level, then hides the system bars and applies the bar
   * behaviour. API 30–34 and below 26 both use LegacyInsetsController, with different byte tags.
   */
  public final void updateSystemBarAppearance() {
    Window window = this.getWindow();
    if (this.binding == null) {
      Checks.fail();
    }

    FrameLayout rootLayout = this.binding.rootLayout;
    ContentInsetsProvider insetsView = new ContentInsetsProvider(rootLayout);
    int sdk = Build.VERSION.SDK_INT;
    WindowInsetsHelper controller;
    if (sdk >= 35) {
      controller = new Api35InsetsController(window, insetsView, (byte) 1);
    } else if (sdk >= 30) {
      controller = new LegacyInsetsController(window, insetsView, (byte) 1);
    } else if (sdk >= 26) {
      controller = new Api26InsetsController(window, insetsView, (byte) 0);
    } else {
      controller = new LegacyInsetsController(window, insetsView, (byte) 0);
    }
    controller.hideSystemBars();
    controller.applyBarsBehavior();
  }

  /**
   * Hides the splash no sooner than 1.9 s after startTimeMillis.
   */
  public final void dismissSplashAfterDelay() {
    if (this.splashDismissed) {
      return;
    }
    this.splashDismissed = true;
    // Keep the splash visible for at least 1.9 seconds after startup.
    long delay = 1900L - (SystemClock.uptimeMillis() - this.startTimeMillis);
    if (delay < 0L) {
      delay = 0L;
    }
    if (this.binding == null) {
      Checks.fail();
    }

    this.binding.splashView.postDelayed(new ActivityRunnable(this, (byte) 0), delay);
  }

  /**
   * Valid only after onCreate has built the binding; before that, Checks.fail is reached.
   */
  public final WebView getWebView() {
    if (this.binding == null) {
      Checks.fail();
    }

    return this.binding.webView;
  }

  /**
   * Returns false only for the http, https and about schemes. In every other case it tries another
   * app or shows a toast and returns true.
   */
  public final boolean shouldOverrideUrl(Uri uri) {
    String rawScheme = uri.getScheme();
    String scheme;
    if (rawScheme != null) {
      // Lowercased with Locale.ROOT, so "HTTPS" matches "https" whatever the device language is.
      scheme = rawScheme.toLowerCase(Locale.ROOT);
    } else {
      scheme = null;
    }

    // A URI with no scheme skips the switch and goes straight to the ACTION_VIEW attempt below.
    if (scheme != null) {
      switch (scheme) {
        case "intent": {
          String intentUri = uri.toString();
          Intent intent;
          try {
            // A malformed intent URI is dropped with true, so the
            // WebView never tries to load it.
            intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
          } catch (URISyntaxException e) {
            return true;
          }

          // Adding BROWSABLE and clearing the component means the intent can reach only activities
          // that accept browsable links, never a component named by the page. The selector gets
          // the same treatment because it takes part in resolving the intent.
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          Intent selector = intent.getSelector();
          if (selector != null) {
            selector.addCategory(Intent.CATEGORY_BROWSABLE);
            selector.setComponent(null);
          }

          try {
            // NEW_TASK starts the target app in its own task rather than on top of this activity's
            // stack.
            this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
          } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, the page's browser_fallback_url extra is loaded in
            // the WebView when it is an http or https URL; otherwise a toast is shown.
            String fallback = intent.getStringExtra("browser_fallback_url");
            // A missing fallback leaves fallbackScheme null, which matches neither check below and
            // leads to the toast.
            String fallbackScheme = fallback != null ? Uri.parse(fallback).getScheme() : null;
            if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
              this.getWebView().loadUrl(fallback);
              return true;
            }

            String message = this.getString(R.string.no_app_for_link);
            this.showToast(message);
            return true;
          }
        }
        case "http":
          return false;
        case "about":
          return false;
        case "https":
          return false;
        // Schemes such as mailto or tel fall through to a plain ACTION_VIEW for the whole URI.
        default:
          break;
      }
    }

    try {
      this.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } catch (ActivityNotFoundException e) {
      String message = this.getString(R.string.no_app_for_link);
      this.showToast(message);
    }

    // Reached for every non-web scheme, whether or not an app opened the URI.
    return true;
  }

  /**
   * Uses the activity as context and the short duration.
   */
  public final void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
}
