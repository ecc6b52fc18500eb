/*
 * Exercises interstitial loading and showing under Robolectric. A builder that is preloaded and
 * shown later runs its done callback only after its dialog is dismissed. DelayStore backs off per
 * ad id after failures. InterstitialTiming gates loads on values held in the SDK's preferences. A
 * show refused by timing reports NO_FILL and then waits without reporting again. setUp initialises
 * SdkCore and removes the four preference keys, so values written by one test do not reach the
 * next.
 */
package com.appbrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.brain.core.DelayStore;
import app.brain.core.InterstitialTiming;
import app.brain.core.SdkCore;
import app.core.Dispatcher;
import app.core.FilePreferences;

@RunWith(RobolectricTestRunner.class)
public class InterstitialBuilderTest {
  /**
   * Listener calls are recorded in order, and the tests compare whole lists, so both order and
   * count matter.
   */
  private final List<String> events = new ArrayList<>();
  private final InterstitialListener listener = new InterstitialListener() {
    @Override public void onAdLoaded() { events.add("loaded"); }
    @Override public void onPresented() { events.add("presented"); }
    @Override public void onAdFailedToLoad(InterstitialError error) { events.add("failed " + error); }
    @Override public void onClick() { events.add("click"); }
    @Override public void onDismissed(boolean adClicked) { events.add("dismissed"); }
  };
  private Activity activity;
  private FilePreferences prefs;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    SdkCore.init(activity);
    prefs = Dispatcher.getInstance().getPreferences();
    Dispatcher.apply(prefs.edit().remove("intldint").remove("intldsam")
        .remove("last_intload_time").remove("last_offer_time"));
  }

  @Test
  public void preloadThenShowRunsDoneCallbackSetAfterPreload() {
    InterstitialBuilder builder =
        InterstitialBuilder.create().setAdId(AdId.DEFAULT).setListener(listener).preload(activity);
    // The load is posted to the main looper; only after idling does onAdLoaded arrive.
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("loaded"), events);
    int[] done = {0};
    // The done callback is attached after preload and is still the one that show uses.
    builder.setDoneCallback(() -> done[0]++);
    assertTrue(builder.show(activity));
    ShadowLooper.idleMainLooper();
    Dialog placeholder = ShadowDialog.getLatestDialog();
    assertTrue(placeholder.isShowing());
    // While the placeholder dialog is showing, the callback has not run; it runs once, on
    // dismissal.
    assertEquals(0, done[0]);
    placeholder.dismiss();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("loaded", "presented", "dismissed"), events);
    assertEquals(1, done[0]);
  }

  @Test
  public void delayStoreDoublesPerIdAndResetsOnSuccess() {
    DelayStore store = new DelayStore();
    AdId id = AdId.parse("interstitial:x");
    store.recordFailure(id);
    // The first failure gives 1000 ms and the second doubles it to 2000. Half a second later 1500
    // remains, so the delay counts down with the clock. A null id has no delay.
    assertEquals(1000, store.getDelay(id));
    store.recordFailure(id);
    assertEquals(2000, store.getDelay(id));
    ShadowSystemClock.advanceBy(Duration.ofMillis(500));
    assertEquals(1500, store.getDelay(id));
    assertEquals(0, store.getDelay(null));
    // A success clears the id, so the next failure starts over at 1000 rather than 4000.
    store.recordSuccess(id);
    assertEquals(0, store.getDelay(id));
    store.recordFailure(id);
    assertEquals(1000, store.getDelay(id));
  }

  @Test
  public void loadTimingGatesByIntervalAndProbabilityAndResetsFutureTimes() {
    long now = System.currentTimeMillis();
    // With intldint at 60 and the last load 1000 ms ago, the check refuses; with the last load
    // 120000 ms ago, it allows.
    Dispatcher.apply(prefs.edit().putInt("intldint", 60).putLong("last_intload_time", now - 1000));
    assertFalse(InterstitialTiming.canShowInterstitial(InterstitialTiming.interstitialSettings()));
    Dispatcher.apply(prefs.edit().putLong("last_intload_time", now - 120000));
    assertTrue(InterstitialTiming.canShowInterstitial(InterstitialTiming.interstitialSettings()));
    // With intldsam at "0" the check refuses even though the interval has passed; with null
    // settings it always allows.
    Dispatcher.apply(prefs.edit().putString("intldsam", "0"));
    assertFalse(InterstitialTiming.canShowInterstitial(InterstitialTiming.interstitialSettings()));
    assertTrue(InterstitialTiming.canShowInterstitial(null));
    // A time in the future means the clock was set back: it is cleared and the check goes on.
    Dispatcher.apply(prefs.edit().remove("intldsam").putLong("last_intload_time", now + 3600000));
    assertTrue(InterstitialTiming.canShowInterstitial(InterstitialTiming.interstitialSettings()));
    // The stored time now reads 0, not the future value.
    assertEquals(0L, prefs.getLong("last_intload_time", -1L));
  }

  @Test
  public void showWithoutPreloadRefusedByTimingFailsThenBacksOff() {
    // Setting intldsam to "0" makes the timing check refuse this show.
    Dispatcher.apply(prefs.edit().putString("intldsam", "0"));
    int[] done = {0};
    InterstitialBuilder builder = InterstitialBuilder.create()
        .setAdId(AdId.parse("interstitial:nofill")).setListener(listener).setDoneCallback(() -> done[0]++);
    // show returns false at once. After the looper runs, the listener gets NO_FILL and the done
    // callback still runs once, so the caller is not left waiting.
    assertFalse(builder.show(activity));
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("failed NO_FILL"), events);
    assertEquals(1, done[0]);
    // The refusal counts as a show failure of this id: the next show waits without asking.
    assertFalse(builder.show(activity));
    ShadowLooper.idleMainLooper();
    // There is still only one event, because the second refusal is silent; the done callback still
    // ran, and no dialog was ever made.
    assertEquals(1, events.size());
    assertEquals(2, done[0]);
    assertNull(ShadowDialog.getLatestDialog());
  }
}
