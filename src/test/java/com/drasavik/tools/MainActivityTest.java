/*
 * Drives MainActivity under Robolectric with its config served from a temporary JSON file on a
 * local HTTP server. launch writes the config URL into the default preferences, builds the
 * activity and waits until the activity's OkHttp client has no running calls, so each test sees
 * the activity after the config is handled. The tests cover the start screen, how config keys
 * choose Google, Audience Network or in-house ads and when interstitials show, the rating prompt,
 * navigation, and downloading and deleting in the download folder. The activity keeps state in
 * statics and timers, so setUp clears that state and tearDown stops every server and cancels each
 * started activity's timers.
 */
package com.drasavik.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import app.brain.core.SdkCore;
import app.core.Dispatcher;
import com.appbrain.AppBrainBanner;
import com.drasavik.tools.stub.ConfigServer;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Status;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import model.DownloadItem;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.matomo.sdk.Tracker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs from MainActivity as Robolectric starts it, its config served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Every server a test opens is collected here so tearDown can stop it, and every launched
   * activity is kept so its timers can be cancelled.
   */
  private final List<HttpServer> servers = new ArrayList<>();
  private final List<MainActivity> started = new ArrayList<>();
  /**
   * This holds the controller of the latest launch, which tests use to pause and resume the
   * activity.
   */
  private ActivityController<MainActivity> controller;
  private int done;
  /**
   * Every time the activity lets its caller go on, it calls cb, so done counts continuations;
   * tests compare it to the number of clicks.
   */
  private final MainActivity.Callback cb = () -> done++;

  /** Resets what earlier tests leave in statics; the user grants the permissions Dexter asks. */
  @Before
  public void setUp() throws Exception {
    MainActivity.Companion.setStartupFlag(false);
    MainActivity.Companion.getDownloadItems().clear();
    MainActivity.Companion.getDownloadItemMap().clear();
    ApplicationStartup.setAdsInitialized(false);
    // lastAdAt is private and static, so reflection sets it to null, and no ad time from an
    // earlier test carries over.
    Field lastAd = ApplicationStartup.class.getDeclaredField("lastAdAt");
    lastAd.setAccessible(true);
    lastAd.set(null, null);
    // The library's interstitial timing, as its own tests leave it.
    SdkCore.init(RuntimeEnvironment.getApplication());
    Dispatcher.apply(Dispatcher.getInstance().getPreferences().edit().remove("intldint")
        .remove("intldsam").remove("last_intload_time").remove("last_offer_time"));
    // With the permissions granted up front, the activity goes straight on instead of waiting for
    // the user.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @After
  public void tearDown() throws Exception {
    servers.forEach(server -> server.stop(0));
    Field adTimer = MainActivity.class.getDeclaredField("adTimer");
    adTimer.setAccessible(true);
    // A java.util.Timer thread runs until it is cancelled, so without this, timers from one test
    // would keep firing during later ones.
    for (MainActivity activity : started) {
      activity.getReviewTimer().cancel();
      ((Timer) adTimer.get(activity)).cancel();
    }
  }

  /** Serves the JSON at a config URL on 127.0.0.1. */
  private String serve(String json) throws Exception {
    // The JSON is written to a file because ConfigServer serves a file path; the file is removed
    // when the JVM exits.
    File file = File.createTempFile("config", ".json");
    file.deleteOnExit();
    Files.write(file.toPath(), json.getBytes("UTF-8"));
    HttpServer server = ConfigServer.start(file.getPath(), 0);
    servers.add(server);
    return ConfigServer.url(server);
  }

  private MainActivity start(String json) throws Exception {
    return launch(serve(json));
  }

  /** Points the setting config_url at the URL, starts MainActivity and waits for the config call. */
  private MainActivity launch(String configUrl) throws Exception {
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("config_url", configUrl).commit();
    // setup() takes the activity through create, start and resume, so the config request has
    // already been sent.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    started.add(activity);
    Field client = MainActivity.class.getDeclaredField("httpClient");
    client.setAccessible(true);
    // The client is private, so reflection reads it. Waiting for its dispatcher to have no running
    // calls means the config response and its callback have finished.
    okhttp3.Dispatcher calls = ((OkHttpClient) client.get(activity)).dispatcher();
    waitFor(() -> calls.runningCallsCount() == 0);
    return activity;
  }

  /** Polls for at most 10 s, running due main-looper work, then runs it once more. */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // There are at most 200 rounds of 50 ms, or 10 s. Each round idles the main looper, so work
    // posted from network threads runs. On timeout, assertTrue fails the test; the last idle runs
    // work posted just as the condition became true.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
    shadowOf(getMainLooper()).idle();
  }

  private static void idleFor(int seconds) {
    // This advances only the simulated clock and runs delayed main-thread tasks; no real time
    // passes for other threads.
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private static File downloadDir() {
    return new File(RuntimeEnvironment.getApplication()
        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.drasavik.tools");
  }

  /** Files in the download folder, each one minute newer than the one before. */
  private static void files(String... names) throws Exception {
    downloadDir().mkdirs();
    for (int i = 0; i < names.length; i++) {
      File file = new File(downloadDir(), names[i]);
      file.createNewFile();
      // The times are 1700000000000 plus i minutes, so files("old", "mid", "new") gives +0, +60000
      // and +120000, and the last name is the newest.
      file.setLastModified(1700000000000L + i * 60000L);
    }
  }

  /**
   * The titles come back in the static list's order, as the app keeps it.
   */
  private static List<String> titles() {
    return MainActivity.Companion.getDownloadItems().stream().map(DownloadItem::getTitle)
        .collect(Collectors.toList());
  }

  @Test
  public void launchShowsMainScreenTracksItAndMakesTheDownloadFolder() throws Exception {
    MainActivity activity = start("{}");

    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    assertTrue(toolbar.isShown());
    // The action bar is the toolbar, titled by the start destination.
    assertEquals("Home", toolbar.getTitle().toString());
    assertTrue(activity.findViewById(R.id.nav_host_fragment_content_main).isShown());
    assertNotNull(activity.findViewById(R.id.download_button));
    assertTrue(activity.findViewById(R.id.banner_container).isShown());
    List<Tracker.ScreenView> views = ((ApplicationStartup) activity.getApplication()).getTracker()
        .getScreenViews();
    // Launching records exactly one screen view, whose path and title are both MainActivity.
    assertEquals(1, views.size());
    assertEquals("MainActivity", views.get(0).getPath());
    assertEquals("MainActivity", views.get(0).getTitle());
    // Permissions granted and no folder yet: it is made.
    assertTrue(downloadDir().isDirectory());
  }

  @Test
  public void configOpensUrlSetsClickAdsAndPreloadsGoogleAdShownOnClick() throws Exception {
    // This config asks for a browsable VIEW of the url, Google ads in click mode, and 3 as the
    // click limit.
    MainActivity activity = start("{\"url\":\"http://127.0.0.1/news\",\"type\":\"ad\","
        + "\"intersitital\":\"unit-i\",\"rate\":\"click\",\"timer\":600000,\"maxclick\":3}");

    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("http://127.0.0.1/news", view.getDataString());
    assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    assertEquals(3, activity.getMaxClicks());
    assertTrue(activity.getAdsEnabled());
    assertEquals("unit-i", activity.getInterstitialAdUnitId());
    assertTrue(ApplicationStartup.isAdsInitialized());
    // The Google ad preloaded at set-up shows on the next click, and the caller goes on.
    activity.maybeShowInterstitial(cb);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(1, done);
    // A URL that is no web page is not opened.
    assertNull(shadowOf(start("{\"url\":\"tel:5550100\"}")).getNextStartedActivity());
  }

  @Test
  public void badJsonNotFoundAndNoServerKeepDefaults() throws Exception {
    // The JSON has no closing brace. The loop then runs three URLs, the last one pointing at a
    // server that is already stopped.
    String badJson = serve("{\"maxclick\":2,\"url\":\"http://127.0.0.1/news\"");
    HttpServer stopped = ConfigServer.start("none", 0);
    stopped.stop(0);
    for (String url : new String[] {badJson, badJson.replace("latest2", "none"),
        ConfigServer.url(stopped)}) {
      MainActivity activity = launch(url);
      assertNull(shadowOf(activity).getNextStartedActivity());
      // For every URL the defaults hold: 4 clicks, ads off and an empty banner. The callback still
      // runs, so done reaches 3 after three launches.
      assertEquals(4, activity.getMaxClicks());
      assertFalse(activity.getAdsEnabled());
      assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
      activity.maybeShowInterstitial(cb);
    }
    assertEquals(3, done);
  }

  @Test
  public void audienceNetworkErrorsFallBackToInHouseBannerAndInterstitial() throws Exception {
    MainActivity activity = start("{\"type\":\"fb\",\"banner\":\"b-unit\",\"intersitital\":\"i-unit\","
        + "\"rate\":\"click\"}");
    ViewGroup banner = activity.findViewById(R.id.banner_container);
    // The Audience Network banner is added first; one simulated second later its error has
    // replaced it with the in-house banner as the only child.
    assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    // The interstitial is not loaded yet: the click loads it and goes on.
    activity.maybeShowInterstitial(cb);
    assertEquals(1, done);
    idleFor(1);
    assertEquals(1, banner.getChildCount());
    assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
    assertNotNull(activity.getFallbackInterstitial());
  }

  @Test
  public void googleBannerShownOrInHouseBannerOnBlankId() throws Exception {
    ViewGroup banner = start("{\"type\":\"ad\",\"banner\":\"b-unit\"}")
        .findViewById(R.id.banner_container);
    // Under Robolectric the Google AdView reports the text "Ad".
    assertEquals("Ad", ((AdView) banner.getChildAt(0)).getText().toString());
    // Mobile Ads is initialised now: the next launch sets up its ads at once.
    banner = start("{\"type\":\"ad\",\"banner\":\" \"}").findViewById(R.id.banner_container);
    assertEquals(1, banner.getChildCount());
    assertTrue(banner.getChildAt(0) instanceof AppBrainBanner);
  }

  @Test
  public void clicksCountedUpToMaxclickThenInHouseInterstitialWhenGoogleFails() throws Exception {
    MainActivity activity = start("{\"type\":\"ad\",\"intersitital\":\"\",\"rate\":\"click\","
        + "\"maxclick\":2}");
    // No Google ad: one is loaded for later (a blank id fails: in-house instead), the caller goes on.
    activity.maybeShowInterstitial(cb);
    shadowOf(getMainLooper()).idle();
    // With maxclick 2, the first two clicks run the callback at once (done 1, then 2), and the
    // third shows the in-house dialog.
    assertEquals(1, done);
    assertNotNull(activity.getFallbackInterstitial());
    activity.maybeShowInterstitial(cb);
    assertEquals(2, done);
    assertNull(ShadowDialog.getLatestDialog());
    // The maxclick-th click shows the in-house ad; the caller goes on when it closes.
    activity.maybeShowInterstitial(cb);
    shadowOf(getMainLooper()).idle();
    // done stays 2 while the dialog is open and becomes 3 only when it is dismissed, and the used
    // fallback is then cleared.
    assertEquals(2, done);
    ShadowDialog.getLatestDialog().dismiss();
    shadowOf(getMainLooper()).idle();
    assertEquals(3, done);
    assertNull(activity.getFallbackInterstitial());
    // The next round: a click reloads the ad, which comes again only at the maxclick-th click.
    activity.maybeShowInterstitial(cb);
    shadowOf(getMainLooper()).idle();
    assertNotNull(activity.getFallbackInterstitial());
    activity.maybeShowInterstitial(cb);
    // The fourth and fifth clicks each ran the callback at once, giving 5, and still only the
    // first dialog has been shown.
    assertEquals(5, done);
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    activity.maybeShowInterstitial(cb);
    shadowOf(getMainLooper()).idle();
    assertEquals(2, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void timedInterstitialsWaitForCanShowAdAndClicksGoOn() throws Exception {
    MainActivity activity = start("{\"type\":\"ad\",\"intersitital\":\"i-unit\",\"rate\":\"timer\","
        + "\"timer\":2000}");
    // In timer mode a click shows nothing and the caller goes on.
    activity.maybeShowInterstitial(cb);
    assertEquals(1, done);
    // Forty seconds of looper time show nothing, so the timed ad does not run on the looper clock;
    // waitFor then polls in real time.
    idleFor(40);
    assertEquals(0, ShadowDialog.getShownDialogs().size());
    // After timer ms (real time) the ad shows; the one after 50 s comes too soon after it.
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    idleFor(10);
    // Ten more simulated seconds bring no second dialog.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void audienceNetworkTimerModeLoadsAfter50sAndClicksGoOn() throws Exception {
    MainActivity activity = start("{\"type\":\"fb\",\"intersitital\":\"i-unit\",\"rate\":\"timer\","
        + "\"timer\":600000}");
    activity.maybeShowInterstitial(cb);
    assertEquals(1, done);
    // Even in timer mode the click runs the callback, and an interstitial object already exists.
    assertNotNull(activity.getInterstitialAd());
    // After 50 s the ad is loaded; it fails under Robolectric and is dropped.
    idleFor(51);
    assertNull(activity.getInterstitialAd());
    activity.maybeShowInterstitial(cb);
    assertEquals(2, done);
  }

  @Test
  public void startAdOnResumeWhenInstartIsSet() throws Exception {
    start("{\"instart\":true}");
    // The config may come before or after the first resume: 31 s later a resume shows the ad.
    idleFor(31);
    int shown = ShadowDialog.getShownDialogs().size();
    // The resume after 31 simulated seconds adds exactly one shown dialog.
    controller.pause().resume();
    shadowOf(getMainLooper()).idle();
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    ad.dismiss();
    // The next resume comes too soon after that ad.
    controller.pause().resume();
    shadowOf(getMainLooper()).idle();
    assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void ratingPromptAfterReviewOpensStoreListing() throws Exception {
    MainActivity activity = start("{\"review\":100}");
    // The prompt comes from the review Timer's thread, so it is awaited in real time.
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Please give us 5 *****",
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    // The positive button starts a VIEW of the app's store listing.
    assertEquals("market://details?id=com.drasavik.tools",
        shadowOf(activity).getNextStartedActivity().getDataString());
    // On a device with no app store, OK does nothing.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(getMainLooper()).idle();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void menuGoesToHistoryAndHomeAndUpGoesBack() throws Exception {
    MainActivity activity = start("{}");
    NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment_content_main);
    // History leads to downloadFragment and home leads to MainFragment. Going up returns to
    // downloadFragment, so home pushed a new destination instead of popping.
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_history));
    assertEquals(R.id.downloadFragment, nav.getCurrentDestination().getId());
    assertTrue(shadowOf(activity).clickMenuItem(R.id.action_home));
    assertEquals(R.id.MainFragment, nav.getCurrentDestination().getId());
    assertTrue(activity.onSupportNavigateUp());
    assertEquals(R.id.downloadFragment, nav.getCurrentDestination().getId());
  }

  @Test
  public void downloadLandsInFolderAndListWithProgress() throws Exception {
    byte[] video = new byte[200000];
    // Seeding Random with 1 fixes the 200000 bytes, so the file on disk can be compared byte for
    // byte.
    new Random(1).nextBytes(video);
    // Each video is held at half until its latch opens.
    CountDownLatch rest = new CountDownLatch(1);
    CountDownLatch restOther = new CountDownLatch(1);
    HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    servers.add(files);
    files.createContext("/", exchange -> {
      if (exchange.getRequestURI().getPath().equals("/gone.mp4")) {
        // The length -1 sends a 404 with no body.
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      exchange.sendResponseHeaders(200, video.length);
      try (OutputStream out = exchange.getResponseBody()) {
        // Half of the file is flushed before the wait, so the app's progress reaches exactly 50
        // and stays there until the latch opens or 10 s pass.
        out.write(video, 0, 100000);
        out.flush();
        (exchange.getRequestURI().getPath().equals("/v.mp4") ? rest : restOther)
            .await(10, TimeUnit.SECONDS);
        out.write(video, 100000, 100000);
      } catch (InterruptedException e) {
        throw new IllegalStateException(e);
      }
    });
    // The default executor runs handlers one at a time; a pool lets the second download's request
    // proceed while the first one is held.
    files.setExecutor(Executors.newCachedThreadPool());
    files.start();
    start("{}");
    // The title is 100 characters long: ten copies of a 10-character string. The saved name keeps
    // only the first 64 of them, plus ".mp4".
    String title = String.join("", Collections.nCopies(10, "A title 90"));
    String host = "http://127.0.0.1:" + files.getAddress().getPort();

    MainActivity.Companion.startDownload(host + "/v.mp4", "", title);
    shadowOf(getMainLooper()).idle();
    assertTrue(ShadowToast.showedToast("Start Download " + title));
    // The new download is inserted at the front of the list, so get(0) is the one just started.
    DownloadItem item = MainActivity.Companion.getDownloadItems().get(0);
    assertTrue(item.isDownloading());
    waitFor(() -> item.getProgress() == 50);
    // A second download runs while the first completes: it stays listed as running.
    MainActivity.Companion.startDownload(host + "/d.mp4", "", "harbour-d");
    shadowOf(getMainLooper()).idle();
    DownloadItem other = MainActivity.Companion.getDownloadItems().get(0);
    waitFor(() -> other.getProgress() == 50);
    rest.countDown();
    waitFor(() -> ShadowToast.showedToast("Download complete: " + title));

    assertEquals(100, item.getProgress());
    assertFalse(item.isDownloading());
    File file = new File(downloadDir(), title.substring(0, 64) + ".mp4");
    assertArrayEquals(video, Files.readAllBytes(file.toPath()));
    // The running harbour-d is at the front. The finished item is now listed under its file name.
    assertEquals(Arrays.asList("harbour-d", file.getName()), titles());
    assertTrue(other.isDownloading());
    restOther.countDown();
    waitFor(() -> ShadowToast.showedToast("Download complete: harbour-d"));
    assertTrue(MainActivity.Companion.getDownloadItemMap().isEmpty());
    // Both downloads have left the map; the titles are sorted because their order after completion
    // is not asserted.
    assertEquals(Arrays.asList(file.getName(), "harbour-d.mp4"),
        titles().stream().sorted().collect(Collectors.toList()));
    // A download the server refuses fails with no exception, and the app goes on.
    MainActivity.Companion.startDownload(host + "/gone.mp4", "", "gone");
    shadowOf(getMainLooper()).idle();
    DownloadItem gone = MainActivity.Companion.getDownloadItems().get(0);
    // The 404 ends in Status.FAILED, with no exception reaching the test.
    waitFor(() -> gone.getDownload().getStatus() == Status.FAILED);
  }

  @Test
  public void downloadedFilesListedNewestFirst() throws Exception {
    files("old.mp4", "mid.mp4", "new.mp4");
    start("{}");
    // The times +0, +60000 and +120000 put the last name given first.
    assertEquals(Arrays.asList("new.mp4", "mid.mp4", "old.mp4"), titles());
    // Files copied in together share their times: many of them sort too.
    List<DownloadItem> copies = new ArrayList<>();
    for (int i = 0; i < 32; i++) {
      File copy = new File(downloadDir(), "copy" + i + ".mp4");
      copy.createNewFile();
      // i % 2 gives sixteen files at +0 and sixteen at +60000, so the sort must treat equal times
      // consistently and put all sixteen newer ones at indexes 0 to 15.
      copy.setLastModified(1700000000000L + i % 2 * 60000L);
      copies.add(new DownloadItem());
      copies.get(i).setPath(copy.getPath());
    }
    Collections.sort(copies, new NewestFirstComparator());
    assertEquals(1700000060000L, new File(copies.get(15).getPath()).lastModified());
    assertEquals(1700000000000L, new File(copies.get(16).getPath()).lastModified());
  }

  @Test
  public void deleteFromHistoryRemovesFileLoadedFromDisk() throws Exception {
    files("a.mp4", "b.mp4");
    MainActivity activity = start("{}");
    shadowOf(activity).clickMenuItem(R.id.action_history);
    shadowOf(getMainLooper()).idle();
    ListView list = activity.findViewById(R.id.download_list);
    assertEquals(2, list.getCount());

    // Position 0 is b.mp4, the newer file. A long click removes it from the list and from disk.
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    assertEquals(1, list.getCount());
    assertEquals(Arrays.asList("a.mp4"), titles());
    assertFalse(new File(downloadDir(), "b.mp4").exists());
    // A download that did not finish (its server is gone) stays deleted when the list reloads.
    HttpServer gone = ConfigServer.start("none", 0);
    gone.stop(0);
    // The server at this URL has stopped, so the download for c cannot finish, but it is still
    // listed first.
    MainActivity.Companion.startDownload(ConfigServer.url(gone), "", "c");
    shadowOf(getMainLooper()).idle();
    assertEquals(2, list.getCount());
    list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
    // Reloading from disk does not bring back c, which was just deleted.
    activity.loadDownloadedVideos();
    assertEquals(Arrays.asList("a.mp4"), titles());
  }
}
