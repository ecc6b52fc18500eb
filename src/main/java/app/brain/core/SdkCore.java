package app.brain.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.core.AppContext;
import app.core.Dispatcher;

/**
 * Where the library starts: keeps the application context, follows the activity lifecycle for
 * the session and activity-start trackers, and checks the wakeup job.
 */
public final class SdkCore {

    /**
     * Singleton.
     */
    public static final class InstanceHolder {
        public static final SdkCore instance = new SdkCore();

        public static SdkCore get() {
            return instance;
        }
    }

    public final SessionTracker sessionTracker = new SessionTracker();
    public final ActivityStartTracker activityStartTracker = new ActivityStartTracker();
    /**
     * The application initialized with, null before init.
     */
    private Context application;
    private int startedActivities;

    /**
     * Runs once per application; later calls do nothing.
     */
    public static void init(Context context) {
        // Every caller goes through the holder, so all of them share one instance.
        InstanceHolder.get().start(context);
    }

    /**
     * Synchronized so that concurrent init calls set up at most once per application.
     */
    private synchronized void start(Context context) {
        // AppContext is set first, so a wrapped context resolves to its application before the
        // comparison below.
        AppContext.set(context);
        Context app = AppContext.get();
        // For the same application, callbacks are not registered again, so each lifecycle event is
        // counted only once.
        if (app == application) {
            return;
        }
        application = app;
        // The started-activity count restarts for the new application.
        startedActivities = 0;
        // Only an Application can register lifecycle callbacks. With any other context the
        // trackers get no lifecycle events.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Callbacks());
        }
        WakeupScheduler.postCheck();
    }

    /**
     * Hands lifecycle events to the trackers. The app is in the foreground while an activity is
     * started; the first start after the background also runs an ActivityStartTask.
     */
    private final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment means the test sees the count before this start, so only the 0 to 1
            // transition marks the foreground.
            if (startedActivities++ == 0) {
                sessionTracker.setForeground(true);
                // Posted to the main thread rather than run inside the callback.
                Dispatcher.getInstance().post(new ActivityStartTask(activityStartTracker, activity));
            }
            // Runs on every start, not only on the first one.
            activityStartTracker.checkActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sessionTracker.onResume(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            sessionTracker.onPause(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The > 0 guard keeps the count from going negative when a stop arrives for an
            // activity started before registration.
            if (startedActivities > 0 && --startedActivities == 0) {
                sessionTracker.setForeground(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
