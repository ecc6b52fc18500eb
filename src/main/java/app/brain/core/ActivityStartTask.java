package app.brain.core;

import android.app.Activity;

import media.MediaEvent;

/**
 * Dispatches an activity-started event for the given activity, matching with the flag set.
 */
public final class ActivityStartTask implements Runnable {
    public final ActivityStartTracker tracker;
    public final Activity activity;

    public ActivityStartTask(ActivityStartTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Uses matchFlag true, so it only reaches filters whose event params expect the flag set,
        // unlike the tracker's dispatch with false.
        EventBus.instance().dispatch(activity, MediaEvent.Type.ACTIVITY_STARTED,
                new ActivityStartTracker.ActivityMatcher(activity, true));
    }
}
