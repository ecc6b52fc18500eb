/*
 * Measures foreground time from activity resume and pause callbacks, which are posted to a
 * TaskQueue. A session starts when the first activity resumes and stops when the last one pauses.
 * A resume within 30 minutes of that pause continues the same session. Time between resume and
 * pause is added to the session counter and to a lifetime total saved under "sest_totta". Crossing
 * 5 minutes or 1 hour of total time fires an analytics event. fillStats writes start time, session
 * time and total into a MediaRecord builder, but only while foreground is set.
 */
package app.brain.core;

import android.app.Activity;
import android.os.SystemClock;

import app.analytics.Analytics;
import app.core.BackgroundTask;
import app.core.Dispatcher;
import app.core.TaskQueue;
import app.media.MediaRecord;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks active sessions related to activity
 */
public final class SessionTracker {

    private static final long SESSION_EXPIRY_MS = 30*60*1000L;
    /**
     * Activities currently resumed. An empty set means no timing is running.
     */
    public final Set activities = new HashSet();

    public final TaskQueue executor = new TaskQueue();

    /**
     * -1 means the total has not been loaded from preferences yet. The field is volatile because
     * the background save reads it.
     */
    public volatile long totalTime = -1;

    public long sessionStart;
    public long accumulated;
    /**
     * Both fields hold elapsedRealtime values, or -1 when unset.
     */
    public long lastResume = -1;
    public long lastPause = -1;
    public volatile boolean foreground;

    public final boolean hasActivities() {
        return !activities.isEmpty();
    }

    public final synchronized void trackResume(Activity activity) {
        boolean wasActive = hasActivities();
        activities.add(activity);
        // Only the change from no activities to one starts timing. Another activity resuming is
        // just added to the set.
        if (!wasActive) {
            long elapsedRealtime = SystemClock.elapsedRealtime();

            // Start a new session if the last one ended or if one doesn't exist yet
            if (sessionStart == 0 || isSessionExpired(elapsedRealtime)) {
                sessionStart = System.currentTimeMillis();
                accumulated = 0;
            }
            lastResume = elapsedRealtime;
            lastPause = -1;
        }
    }

    public final synchronized void trackPause(Activity activity) {
        boolean wasActive = hasActivities();
        activities.remove(activity);
        if (wasActive) {
            // Time is banked only when the last tracked activity leaves. Pausing an activity that
            // was never tracked changes nothing.
            if (!hasActivities()) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                accumulateTime(elapsedRealtime);
                lastResume = -1;
                lastPause = elapsedRealtime;
            }
        }
    }

    public final boolean isSessionExpired(long elapsedRealtime) {
        // Example: paused at 1,000,000 and checked at 2,900,000. Since 1,000,000 < 2,900,000 -
        // 1,800,000 = 1,100,000, the session has expired. A lastPause of -1 never counts as
        // expired.
        return (lastPause != -1) && (lastPause < elapsedRealtime - SESSION_EXPIRY_MS);
    }

    /**
     * Adds the time since the last resume to the session and the stored total.
     */
    public final void accumulateTime(long elapsedMillis) {
        // Both callers run this only while activities were present, so lastResume holds the last
        // resume time or the previous banking time.
        accumulated += elapsedMillis - lastResume;

        // Load the stored total on first use
        if (totalTime < 0) {
            SdkCore.InstanceHolder.get();
            totalTime = Dispatcher.getInstance().getPreferences().getLong("sest_totta", 0L);
        }
        long oldTotal = totalTime;
        totalTime += elapsedMillis - lastResume;
        // Compares the totals before and after this increment, so each threshold fires only on the
        // call that crosses it.
        reportActiveThresholds(oldTotal, totalTime);

        // Schedule task to save to preferences
        BackgroundTask.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                SdkCore.InstanceHolder.get();
                Dispatcher.apply(Dispatcher.getInstance().getPreferences()
                    .edit().putLong("sest_totta", totalTime));
            }
        });
        // Moving lastResume forward lets fillStats bank time mid-session without the same interval
        // being counted again at pause.
        lastResume = elapsedMillis;
    }

    public static void reportActiveThresholds(long previous, long total) {
        reportThreshold(previous, total, 5*60000L, "active_5m");
        reportThreshold(previous, total, 60*60*1000L, "active_1h");
    }

    public static void reportThreshold(long previous, long total,
            long limit, String event) {
        // Example: previous 290,000 and total 310,000 cross 300,000 and fire active_5m. A later
        // call starting from 310,000 does not fire it again.
        if (previous < limit && total >= limit) {
            Analytics.get().onEvent(event, 1);
        }
    }

    /**
     * Callback for onResume for an activity.
     */
    public final void onResume(final Activity activity) {
        executor.post(new Runnable() {
            public void run() {
                trackResume(activity);
            }
        });
    }

    /**
     * Callback for onPause for an activity.
     */
    public final void onPause(final Activity activity) {
        executor.post(new Runnable() {
            public void run() {
                trackPause(activity);
            }
        });
    }

    public final synchronized void fillStats(MediaRecord.Builder b) {
        // While not in the foreground, the builder is left untouched.
        if (!foreground) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime();

        if (hasActivities()) {
            accumulateTime(elapsed);
        } else if (isSessionExpired(elapsed)) {
            sessionStart = 0;
            accumulated = 0;
        }
        b.setModifiedAt(sessionStart);
        b.setAccessedAt(accumulated);
        // Still -1 if the total was never loaded, which happens when no time has been banked in
        // this process.
        b.setExpiresAt(totalTime);
    }

    /**
     * Sets whether the app is in the foreground.
     */
    public final void setForeground(boolean value) {
        foreground = value;
    }
}
