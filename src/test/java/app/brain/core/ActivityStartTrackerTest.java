/*
 * Robolectric tests of activity-start dispatch. Handlers registered on EventBus record the event's
 * match flag and the activity's simple name in seen. Each test drives activity starts, then idles
 * the main looper before checking what was recorded. They cover dispatch after SDK init,
 * ActivityMatcher's flag and whole-name rules, and skipping of library activities.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.brain.core.ActivityStartTracker.ActivityMatcher;
import com.appbrain.LibraryActivity;
import media.MediaEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartTrackerTest {
  private final List<String> seen = new ArrayList<>();

  private static MediaEvent event(boolean matchFlag, String classRegex) {
    return new MediaEvent(MediaEvent.Type.ACTIVITY_STARTED,
        new MediaEvent.Params(matchFlag, classRegex));
  }

  private void on(boolean matchFlag, String classRegex) {
    EventBus.instance().register(event(matchFlag, classRegex), (activity, e) ->
        seen.add(e.params().getMatchFlag() + " " + activity.getClass().getSimpleName()));
  }

  @Test
  public void activityStartDispatchesToTheEventBus() {
    on(true, ".*");
    on(false, "android\\.app\\.Activity");
    SdkCore.init(RuntimeEnvironment.getApplication());
    Robolectric.buildActivity(Activity.class).setup();
    // Runs the queued main-looper work before seen is checked.
    ShadowLooper.idleMainLooper();
    // The app's first start also runs an ActivityStartTask (flag set).
    assertEquals(List.of("true Activity", "false Activity"), seen);
  }

  @Test
  public void matcherNeedsTheFlagAndAWholeClassNameMatch() {
    ActivityMatcher matcher = new ActivityMatcher(new Activity(), false);
    assertTrue(matcher.accept(event(false, "android\\.app\\..*")));
    // Same regex, but the event's flag differs from the matcher's false, so it is rejected.
    assertFalse(matcher.accept(event(true, "android\\.app\\..*")));
    // "Activity" matches only part of android.app.Activity, so the whole-name match fails.
    assertFalse(matcher.accept(event(false, "Activity")));
  }

  @Test
  public void excludedActivitiesAndTheStartAfterOneAreSkipped() {
    on(false, ".*");
    ActivityStartTracker tracker = new ActivityStartTracker();
    tracker.checkActivity(new LibraryActivity());
    tracker.checkActivity(new Activity());
    ShadowLooper.idleMainLooper();
    // Neither the library activity nor the plain start right after it dispatched anything.
    assertEquals(List.of(), seen);
    tracker.checkActivity(new Activity());
    ShadowLooper.idleMainLooper();
    // Only this next start is dispatched.
    assertEquals(List.of("false Activity"), seen);
  }
}
