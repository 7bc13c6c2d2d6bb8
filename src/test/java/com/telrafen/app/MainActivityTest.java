/*
 * Runs MainActivity under Robolectric and checks its behavior end to end. The tests cover splash
 * timing and animation, WebView setup, back handling, system bars, lifecycle forwarding, load
 * progress and errors, link routing, the file chooser, web permission requests, pop-up windows and
 * downloads. Each test starts from a freshly set-up activity. It plays the WebView's side by
 * calling the WebViewClient, WebChromeClient and DownloadListener the activity registered, which
 * the WebView shadow exposes. Time moves only by idling the main looper, measured from the
 * activity's startTimeMillis, so the splash deadlines can be hit to the millisecond.
 */
package com.telrafen.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;


import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityMainBinding;

/** Robolectric starts MainActivity; each test plays the WebView's part through the clients it registered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The first page the activity is expected to load.
   */
  private static final String LOGIN = "https://webapp.example/login.html";
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  /**
   * Cached after setup; recreate() leaves this and the binding pointing at the old activity's
   * objects.
   */
  private WebView webView;
  private ActivityMainBinding binding;

  @Before
  public void start() {
    // setup() drives the activity through create, start and resume and makes it visible, so each
    // test begins with the views laid out and time already past onCreate.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    webView = activity.getWebView();
    binding = activity.binding;
  }

  /**
   * Runs every main-looper task due within the span and advances the fake clock by it; 0 runs only
   * what is already due.
   */
  private static void idle(long millis) {
    ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
  }

  /** Runs the clock to the given time after onCreate: Robolectric's setup has already run it on. */
  private void idleUntil(long millisAfterStart) {
    // Turns a target measured from onCreate into a span from now; e.g. startTimeMillis 100, now
    // 150 and target 1899 idles 100 + 1899 − 150 = 1849 ms.
    idle(activity.startTimeMillis + millisAfterStart - SystemClock.uptimeMillis());
  }

  private static boolean shows(View view) {
    return view.getVisibility() == View.VISIBLE;
  }

  /**
   * The clients are read back from the WebView shadow, so the tests exercise exactly what the
   * activity installed.
   */
  private WebViewClient client() {
    return shadowOf(webView).getWebViewClient();
  }

  private WebChromeClient chrome() {
    return shadowOf(webView).getWebChromeClient();
  }

  /**
   * A mocked request carrying only the URL and main-frame flag, the two things the clients read.
   */
  private static WebResourceRequest request(String url, boolean mainFrame) {
    WebResourceRequest request = mock(WebResourceRequest.class);
    when(request.getUrl()).thenReturn(Uri.parse(url));
    when(request.isForMainFrame()).thenReturn(mainFrame);
    return request;
  }

  /**
   * Opens a chooser through the chrome client, which must accept it, and returns the page's mocked
   * callback for later verification.
   */
  private ValueCallback<Uri[]> showFileChooser() {
    ValueCallback<Uri[]> page = mock(ValueCallback.class);
    WebChromeClient.FileChooserParams params = mock(WebChromeClient.FileChooserParams.class);
    when(params.createIntent()).thenReturn(new Intent(Intent.ACTION_GET_CONTENT));
    assertTrue(chrome().onShowFileChooser(webView, page, params));
    return page;
  }

  /**
   * Sends a mocked request for the given resources; the activity then asks for the first runtime
   * permission it lacks.
   */
  private PermissionRequest requestPermission(String... resources) {
    PermissionRequest request = mock(PermissionRequest.class);
    when(request.getResources()).thenReturn(resources);
    chrome().onPermissionRequest(request);
    return request;
  }

  /**
   * Reads back one alpha per character from the spans createFadingSpannable puts on each letter; a
   * letter with no span stays 0.
   */
  private static int[] alphas(String text, float progress) {
    Spanned spanned = MainActivity.createFadingSpannable(text, progress, Color.WHITE);
    int[] alphas = new int[text.length()];
    for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
      alphas[spanned.getSpanStart(span)] = Color.alpha(span.getForegroundColor());
    }
    return alphas;
  }

  @Test
  public void startsOnTheSplashAndLoadsTheLoginPage() {
    assertTrue(shows(binding.splashView));
    // The login page was already loaded during setup.
    assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertTrue(webView.getSettings().getDomStorageEnabled());
    assertTrue(CookieManager.getInstance().acceptCookie());
    String userAgent = webView.getSettings().getUserAgentString();
    // No Version/ token may remain in the user agent the activity leaves set.
    assertFalse(userAgent.contains("Version/"));
  }

  @Test
  public void splashEndsOnceThePageHasLoadedButNotBefore1900ms() {
    // A load finishing at once must still wait for the minimum splash time of 1900 ms after
    // onCreate.
    client().onPageFinished(webView, LOGIN);
    idleUntil(1899);
    assertTrue(shows(binding.splashView));
    // One more millisecond reaches that deadline exactly.
    idle(1);
    assertFalse(shows(binding.splashView));
  }

  @Test
  public void splashEndsAfter12sWhenThePageNeverFinishes() {
    // Without onPageFinished, the splash stays up until the fallback timeout.
    idleUntil(11999);
    assertTrue(shows(binding.splashView));
    // The 12 s count from the root view's attachment, at the first layout pass after onCreate.
    idleUntil(12200);
    assertFalse(shows(binding.splashView));
  }

  @Test
  public void aPageFinishingAfterTheMinimumEndsTheSplashAtOnce() {
    // Past the minimum time, a finished load dismisses the splash with no further delay, so idling
    // 0 ms runs it.
    idleUntil(3000);
    client().onPageFinished(webView, LOGIN);
    idle(0);
    assertFalse(shows(binding.splashView));
  }

  @Test
  public void splashAnimationEndsWithEverythingShown() {
    // By 1800 ms after onCreate, every entrance animation has run to its end.
    idleUntil(1800);
    Spanned title = (Spanned) binding.logoTitle.getText();
    for (ForegroundColorSpan span : title.getSpans(0, title.length(), ForegroundColorSpan.class)) {
      // Every letter span at full opacity means the title's fade has completed.
      assertEquals(255, Color.alpha(span.getForegroundColor()));
    }
    for (View view : Arrays.asList(binding.logoSubtitle, binding.appTagline,
        binding.splashProgress, binding.splashStatus, binding.splashFooter)) {
      assertEquals(1.0F, view.getAlpha(), 0.0F);
    }
    // The tagline has risen to rest and both rules have grown to full width.
    assertEquals(0.0F, binding.appTagline.getTranslationY(), 0.0F);
    assertEquals(1.0F, binding.ruleStart.getScaleX(), 0.0F);
    assertEquals(1.0F, binding.ruleEnd.getScaleX(), 0.0F);
  }

  @Test
  public void fadingSpannableFadesTheLettersInOneAfterAnother() {
    assertArrayEquals(new int[] {0, 0, 0}, alphas("abc", 0.0F));
    assertArrayEquals(new int[] {255, 255, 255}, alphas("abc", 1.0F));
    // At progress 0.5 of three letters, the first is opaque, the second half faded (127) and the
    // third still hidden.
    assertArrayEquals(new int[] {255, 127, 0}, alphas("abc", 0.5F));
    // A single letter is already at 127 by progress 0.225.
    assertArrayEquals(new int[] {127}, alphas("a", 0.225F));
    // Empty text yields an empty spannable, not an error.
    assertEquals(0, MainActivity.createFadingSpannable("", 1.0F, Color.WHITE).length());
  }

  @Test
  public void backGoesBackInThePageHistoryElseFinishes() {
    // Two history entries let the first back press step back; the second, with nothing left to go
    // back to, finishes the activity.
    shadowOf(webView).pushEntryToHistory(LOGIN);
    shadowOf(webView).pushEntryToHistory("https://webapp.example/next");
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertFalse(activity.isFinishing());
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void systemBarsAreHiddenAtStartAndWhenFocusReturns() {
    // The window's own controller reports which bar types are requested visible; a masked value of
    // 0 means both bars are hidden.
    WindowInsetsController bars = activity.getWindow().getInsetsController();
    int statusAndNavigation = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
    assertEquals(0, bars.getRequestedVisibleTypes() & statusAndNavigation);
    // Showing the bars from outside and then regaining focus must hide them again.
    bars.show(WindowInsets.Type.systemBars());
    assertEquals(statusAndNavigation, bars.getRequestedVisibleTypes() & statusAndNavigation);
    activity.onWindowFocusChanged(true);
    assertEquals(0, bars.getRequestedVisibleTypes() & statusAndNavigation);
  }

  @Test
  public void lifecycleReachesTheWebViewAndDestroyDetachesIt() {
    boolean[] flushed = {false};
    // Swaps the shadow's cookie manager for one that records flush(), so pausing can be seen to
    // save cookies.
    ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", new RoboCookieManager() {
      @Override
      public void flush() {
        flushed[0] = true;
      }
    });
    controller.pause();
    assertTrue(shadowOf(webView).wasOnPauseCalled());
    assertTrue(flushed[0]);
    controller.resume();
    assertTrue(shadowOf(webView).wasOnResumeCalled());
    // Recreating destroys the old WebView, detaches it from the layout and loads the first page
    // again in the new activity.
    MainActivity recreated = controller.recreate().get();
    assertTrue(shadowOf(webView).wasDestroyCalled());
    assertNull(webView.getParent());
    assertEquals(LOGIN, shadowOf(recreated.getWebView()).getLastLoadedUrl());
  }

  @Test
  public void pageProgressFollowsLoadingAndGoesAwayWhenDone() {
    // Below 100 the bar shows the exact percentage; at 100 it is hidden.
    chrome().onProgressChanged(webView, 40);
    assertTrue(shows(binding.pageProgress));
    assertEquals(40, binding.pageProgress.getProgress());
    chrome().onProgressChanged(webView, 100);
    assertFalse(shows(binding.pageProgress));
  }

  @Test
  public void mainFrameErrorShowsTheErrorViewAndRetryReloads() {
    WebResourceError error = mock(WebResourceError.class);
    when(error.getDescription()).thenReturn("net::ERR_NAME_NOT_RESOLVED");
    // An error for a subresource, not the main frame, leaves the error view hidden.
    client().onReceivedError(webView, request("https://webapp.example/logo.png", false), error);
    assertFalse(shows(binding.errorView));
    client().onReceivedError(webView, request(LOGIN, true), error);
    assertTrue(shows(binding.errorView));
    assertEquals("net::ERR_NAME_NOT_RESOLVED", binding.errorDetail.getText().toString());
    // Retry hides the error view and reloads exactly once.
    binding.retryButton.performClick();
    assertFalse(shows(binding.errorView));
    assertEquals(1, shadowOf(webView).getReloadInvocations());
  }

  @Test
  public void linksStayInTheAppOrGoToTheSystem() {
    // An https link stays in the WebView: false lets the WebView load it.
    assertFalse(client().shouldOverrideUrlLoading(webView, request("https://webapp.example/home", true)));
    // A mailto link goes to the system as a VIEW intent, and true stops the WebView from loading
    // it.
    assertTrue(client().shouldOverrideUrlLoading(webView, request("mailto:help@webapp.example", true)));
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, mail.getAction());
    assertEquals("mailto:help@webapp.example", mail.getDataString());
    // An intent URI that names an explicit component and carries a fallback address.
    String link = "intent://open#Intent;scheme=webapp;component=com.other/.Hidden;"
        + "S.browser_fallback_url=https%3A%2F%2Fwebapp.example%2Fget;end";
    client().shouldOverrideUrlLoading(webView, request(link, true));
    Intent started = shadowOf(activity).getNextStartedActivity();
    // The launched intent is limited to browsable activities, and its explicit component has been
    // removed.
    assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertNull(started.getComponent());
    // From here, starting an unresolvable activity fails, so the same link now takes the fallback
    // path.
    shadowOf(activity.getApplication()).checkActivities(true);
    client().shouldOverrideUrlLoading(webView, request(link, true));
    // With no app to handle the link, the https fallback loads in the WebView.
    assertEquals("https://webapp.example/get", shadowOf(webView).getLastLoadedUrl());
    // A fallback that is not http or https is not loaded; the page stays as it was and a toast
    // says no app handles the link.
    client().shouldOverrideUrlLoading(webView, request("intent://open#Intent;scheme=webapp;"
        + "S.browser_fallback_url=webapp%3A%2F%2Fopen;end", true));
    assertEquals("https://webapp.example/get", shadowOf(webView).getLastLoadedUrl());
    assertEquals(activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void onlyWebSchemesStayInTheWebView() {
    assertFalse(activity.shouldOverrideUrl(Uri.parse("http://webapp.example")));
    assertFalse(activity.shouldOverrideUrl(Uri.parse("about:blank")));
    // The scheme check ignores case, and about: stays in the WebView too.
    assertFalse(activity.shouldOverrideUrl(Uri.parse("HTTPS://webapp.example")));
    // An intent URI with no fallback is taken over yet starts no activity here.
    assertTrue(activity.shouldOverrideUrl(Uri.parse("intent://open#Intent;scheme=webapp")));
    assertNull(shadowOf(activity).getNextStartedActivity());
    // An address with no scheme goes to the system as a VIEW intent.
    assertTrue(activity.shouldOverrideUrl(Uri.parse("help.html")));
    assertEquals(Uri.parse("help.html"), shadowOf(activity).getNextStartedActivity().getData());
  }

  @Test
  public void webResourcesMapToTheirRuntimePermissions() {
    // Video capture needs the camera permission and audio capture the microphone; protected media
    // needs none, so it can never be granted.
    assertEquals(Collections.singletonList(Manifest.permission.CAMERA),
        MainActivity.permissionsForWebResource(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
    assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO),
        MainActivity.permissionsForWebResource(PermissionRequest.RESOURCE_AUDIO_CAPTURE));
    assertTrue(MainActivity.permissionsForWebResource(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID).isEmpty());
  }

  @Test
  public void fileChooserHandsThePickedFileOrNullToThePage() {
    ValueCallback<Uri[]> page = showFileChooser();
    // The chooser's intent went out through startActivityForResult, and the same intent is used to
    // route results back.
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    Uri picked = Uri.parse("content://files/1");
    Intent result = new Intent().setData(picked);
    // The WebView's own parsing of the chooser's result, played here as the host would.
    WebViewFactoryProvider webViewProvider = mock(WebViewFactoryProvider.class, Mockito.RETURNS_DEEP_STUBS);
    // Deep stubs let the chained getStatics() call be stubbed in one line.
    when(webViewProvider.getStatics().parseFileChooserResult(Activity.RESULT_OK, result)).thenReturn(new Uri[] {picked});
    // Installs the mock as the WebView provider, so FileChooserParams.parseResult reaches it.
    ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", webViewProvider);
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
    verify(page).onReceiveValue(new Uri[] {picked});
    // A second chooser that is cancelled hands the page null.
    ValueCallback<Uri[]> cancelled = showFileChooser();
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    verify(cancelled).onReceiveValue(null);
  }

  @Test
  public void cameraAndMicrophoneAreAskedForThenGrantedAsAllowed() {
    // The two resources are asked for one permission at a time, camera first, then microphone.
    PermissionRequest request = requestPermission(PermissionRequest.RESOURCE_VIDEO_CAPTURE,
        PermissionRequest.RESOURCE_AUDIO_CAPTURE);
    answerPermission(Manifest.permission.CAMERA, true);
    answerPermission(Manifest.permission.RECORD_AUDIO, false);
    // Only the resource whose permission was granted is granted to the page, and the pending
    // request is cleared.
    verify(request).grant(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE});
    assertNull(activity.permissionRequest);

    // With its only permission refused, nothing is allowed, so the request is denied.
    PermissionRequest denied = requestPermission(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
    answerPermission(Manifest.permission.RECORD_AUDIO, false);
    verify(denied).deny();
  }

  /**
   * Checks that the last system request was for the expected permission and answers it with
   * granted (0) or denied (-1).
   */
  private void answerPermission(String permission, boolean granted) {
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(permission, asked.requestedPermissions[0]);
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
        new int[] {granted ? 0 : -1});
  }

  @Test
  public void popUpWindowOpensItsAddressInTheAppWebView() {
    // The message carries a WebViewTransport; onCreateWindow puts the pop-up into it and sends it.
    Message message = Message.obtain(new android.os.Handler(activity.getMainLooper()), 0, webView.new WebViewTransport());
    assertTrue(chrome().onCreateWindow(webView, false, true, message));
    WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
    // The pop-up's first address is taken over (true) and loaded in the main WebView instead.
    assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, request("https://webapp.example/report", true)));
    assertEquals("https://webapp.example/report", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void downloadsGoToTheSystemElseAToast() {
    String file = "https://webapp.example/a.pdf";
    // A download opens as a VIEW intent for its URL; once activity checks are on and nothing
    // resolves, a toast shows instead.
    shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
    assertEquals(Uri.parse(file), shadowOf(activity).getNextStartedActivity().getData());
    shadowOf(activity.getApplication()).checkActivities(true);
    shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
    assertEquals(activity.getString(R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void destroyAnswersAPendingChooserAndPermissionRequest() {
    ValueCallback<Uri[]> page = showFileChooser();
    PermissionRequest request = requestPermission(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
    // Destroying the activity with a chooser and a permission request open must answer both: null
    // to the chooser and deny() to the request.
    controller.pause().stop().destroy();
    verify(page).onReceiveValue(null);
    verify(request).deny();
  }
}
