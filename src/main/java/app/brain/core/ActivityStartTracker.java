/*
 * Decides, for each activity checked, whether to post an activity-started event to the event bus,
 * skipping it when this activity or the previously checked one is excluded. The lastExcluded field
 * carries that state between calls. ActivityMatcher is the filter sent with each event: it accepts
 * an event only when the flags agree and the class name fits.
 */
package app.brain.core;

import android.app.Activity;

import app.core.Dispatcher;
import media.MediaEvent;

import com.appbrain.banner.BannerUtils;

/**
 * Tracks activity starts and dispatches an activity-started event for them.
 */
public final class ActivityStartTracker {
    /**
     * Starts false, so the first non-excluded activity checked dispatches.
     */
    public boolean lastExcluded;

    public void checkActivity(final Activity activity) {
        boolean excluded = BannerUtils.isExcluded(activity);
        if (!excluded) {
            if (!lastExcluded) {
                // Dispatch only if neither this activity nor the previously checked one was excluded
                Dispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.instance().dispatch(activity, MediaEvent.Type.ACTIVITY_STARTED,
                                new ActivityMatcher(activity, false));
                    }
                });
            }
        }
        // Updated even when nothing is dispatched, so an excluded activity suppresses only the
        // next check's event.
        lastExcluded = excluded;
    }

    public static final class ActivityMatcher implements EventBus.Filter {
        public final String className;
        public final boolean matchFlag;

        public ActivityMatcher(Activity activity, boolean matchFlag) {
            className = activity.getClass().getName();
            this.matchFlag = matchFlag;
        }

        @Override
        public boolean accept(MediaEvent event) {
            if (matchFlag != event.params().getMatchFlag()) {
                return false;
            }
            // The event's class name acts as a regular expression that must match this activity's
            // whole class name.
            return className.matches(event.params().getClassName());
        }
    }
}
