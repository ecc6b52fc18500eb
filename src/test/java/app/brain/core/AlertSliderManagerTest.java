/*
 * Tests the alert bar that AlertSliderManager adds as the last child of an activity's content
 * view. The bar appears only once the main looper runs. Its close control removes it without
 * starting anything. A tap on the bar opens a store listing, or only dismisses when nothing can
 * handle the intent. setUp builds a fresh activity, registers it as the app context and resets the
 * manager's dismissal state, which otherwise delays the next alert.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.core.AppContext;
import media.AlertAd;

@RunWith(RobolectricTestRunner.class)
public class AlertSliderManagerTest {
  /**
   * The fourth and fifth arguments become the id and referrer of the market link that the click
   * test expects.
   */
  private final AlertAd alert = new AlertAd(0, "New app", true, "com.example.app", "alert1");
  private Activity activity;
  private FrameLayout root;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    AppContext.set(activity);
    root = activity.findViewById(android.R.id.content);
    AlertSliderManager.resetDismissing();
  }

  /**
   * Returns the bar only when the newest child of the content view carries the manager's tag, and
   * null otherwise. An empty content view also gives null, because getChildAt(-1) returns null.
   */
  private ViewGroup bar() {
    View last = root.getChildAt(root.getChildCount() - 1);
    return last != null && "appbrain.internal.AppAlertSliderManager".equals(last.getTag())
        ? (ViewGroup) last : null;
  }

  @Test
  public void showsAfterDelayAndCloseDismissesWithoutClick() {
    AlertSliderManager.showDelayed(activity, alert);
    assertNull(bar());
    shadowOf(Looper.getMainLooper()).idle();
    // Child 1 of the bar is the close control, and clicking it must start no activity.
    bar().getChildAt(1).performClick();
    assertNull(bar());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Right after a dismissal the next alert waits 200 ms (frames only run as the clock moves).
    ShadowChoreographer.setPaused(true);
    AlertSliderManager.showDelayed(activity, alert);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(bar());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertNotNull(bar());
  }

  @Test
  public void clickOpensStoreListing() {
    AlertSliderManager.showDelayed(activity, alert);
    shadowOf(Looper.getMainLooper()).idle();
    // A tap on the bar itself removes it and fires an ACTION_VIEW intent for the listing.
    bar().performClick();
    assertNull(bar());
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("market://details?id=com.example.app&referrer=alert1",
        intent.getDataString());
    // On a device with no app store, the click only dismisses.
    shadowOf(activity.getApplication()).checkActivities(true);
    // This alert follows a dismissal, so it needs the 200 ms advance below before it shows.
    AlertSliderManager.showDelayed(activity, alert);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    bar().performClick();
    assertNull(bar());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
