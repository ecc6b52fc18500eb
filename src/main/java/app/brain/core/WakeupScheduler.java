package app.brain.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.AppContext;
import core.AppPackages;
import app.core.Dispatcher;
import app.core.Log2;

import com.appbrain.AppBrainJobService;
import com.appbrain.AppBrainService;

/**
 * Contains static methods to schedule a service at a later time. There are different
 * implementations for this depending on the SDK version. It uses either the
 * JobScheduler or the AlarmManager.
 */
public final class WakeupScheduler {
    // Job id used when no job id is configured
    public static final int JOB_ID = 1205629301;

    /**
     * Posts a check that the job or alarm is still scheduled, scheduling it again if it is not.
     */
    public static void postCheck() {
        Dispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ensureScheduled();
            }
        });
    }

    /**
     * Schedule the service after the given delay in milliseconds. A negative delay only cancels.
     */
    public static void scheduleWakeup(long intervalMillis) {
        if (useAlarmManager()) {
            scheduleAlarm(intervalMillis);
        } else {
            scheduleJob(intervalMillis);
        }
    }

    /**
     * Cancels an intent that was scheduled at a later time.
     */
    public static void cancelIntent(Intent intent) {
        try {
            // The request code, intent and flags must match those used when scheduling for cancel
            // to find the same PendingIntent.
            PendingIntent pi = PendingIntent.getService(AppContext.get(), 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr =
                    (AlarmManager) AppContext.get().getSystemService(Context.ALARM_SERVICE);
            mgr.cancel(pi);
        } catch (Exception e) {
            Log2.debug("Exception cancelling intent " + intent + " " + e);
        }
    }

    public static void ensureScheduled() {
        if (useAlarmManager()) {
            // Unlike the job path there is no way to check for an existing alarm, so a fresh alarm
            // is always set to fire now, replacing any pending one.
            scheduleAlarm(0);
            return;
        }

        // See if our service is in the list of pending jobs
        boolean foundJob = false;
        JobScheduler scheduler = (JobScheduler) AppContext.get().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        // Only jobs whose service is AppBrainJobService count; other jobs this app has pending are
        // ignored, so a job is only scheduled here when none of ours is pending.
        for (JobInfo pendingJob : scheduler.getAllPendingJobs()) {
            if (TextUtils.equals(pendingJob.getService().getClassName(),
                    AppBrainJobService.class.getName())) {
                foundJob = true;
                break;
            }
        }

        if (!foundJob) {
            scheduleJob(0);
        }
    }

    public static boolean useAlarmManager() {
        // Below API 24 the AlarmManager is always used; from 24 on only when the "forcealm" flag
        // is exactly 1.
        if (Build.VERSION.SDK_INT >= 24) {
            RemoteConfig.Holder.get();
            int useAlarm = RemoteConfig.getInt("forcealm", 0);
            return useAlarm == 1;
        }
        return true;
    }

    public static void scheduleAlarm(long intervalMillis) {
        Context context = AppContext.get();
        PendingIntent pi = PendingIntent.getService(context, 0,
                new Intent(context, AppBrainService.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel any pending alarms
        mgr.cancel(pi);
        // A negative interval leaves the cancel in place and sets nothing, which is how
        // scheduleWakeup only cancels.
        if (intervalMillis >= 0) {
            // Set the new alarm
            mgr.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + intervalMillis, pi);
        }
    }

    @TargetApi(21)
    public static void scheduleJob(long intervalMillis) {
        Context context = AppContext.get();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        // Cancel all our existing jobs
        for (JobInfo pendingJob : scheduler.getAllPendingJobs()) {
            if (TextUtils.equals(pendingJob.getService().getClassName(),
                    AppBrainJobService.class.getName())) {
                scheduler.cancel(pendingJob.getId());
            }
        }
        if (intervalMillis < 0) {
            return;
        }
        // Persisting a job across reboots needs RECEIVE_BOOT_COMPLETED, so persistence is only
        // requested when that permission is granted.
        boolean persisted =
                AppPackages.packageManager()
                        .checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                context.getPackageName())
                        == PackageManager.PERMISSION_GRANTED;

        // First try to schedule with persist if possible, if there is an exception try again without.
        Exception e = trySchedule(scheduler, intervalMillis, persisted);
        if (e == null) {
            return;
        }

        // Could the exception be due to using the PERSISTED flag?
        if (persisted) {
            e = trySchedule(scheduler, intervalMillis, false);
            if (e == null) {
                return;
            }
        }

        // Could the exception be due to too far in the future?
        if (intervalMillis != 0L && intervalMillis <= 7 * 24 * 60 * 60 * 1000L) {
            // Interval is not too far. Something else is wrong. Report.
            Log2.error("scheduleJob", e);
            return;
        }

        // Retry with a clamped interval: anything positive (only reachable here when above one
        // week) becomes exactly one week, and zero becomes 1 ms.
        long interval = intervalMillis > 0 ? 7 * 24 * 60 * 60 * 1000L : 1L;
        e = trySchedule(scheduler, interval, persisted);
        if (e == null) {
            Log2.debug("Scheduling job succeeded, but interval had to be changed to " + interval);
            return;
        }

        if (persisted) {
            e = trySchedule(scheduler, interval, false);
            if (e == null) {
                Log2.debug("Scheduling job succeeded, but interval had to be changed to " + interval);
                return;
            }
        }

        // Trying two different ways to schedule shouldn't fail, report error.
        Log2.error("scheduleJob", e);
    }

    @TargetApi(21)
    public static Exception trySchedule(JobScheduler scheduler,
            long intervalMillis, boolean persisted) {
        Exception e;
        Context context = AppContext.get();
        try {
            Integer overrideId = JobConfig.get().getJobId();
            // A null or zero configured id falls back to JOB_ID; every call uses the same id, so
            // scheduling replaces rather than adds a job.
            int jobId = (overrideId == null || overrideId == 0) ? JOB_ID : overrideId;
            JobInfo.Builder builder = new JobInfo.Builder(
                    jobId, new ComponentName(context, AppBrainJobService.class));
            builder.setPersisted(persisted);
            builder.setMinimumLatency(intervalMillis);
            // The deadline is 10% past the latency plus one second, e.g. 60000 ms gives a deadline
            // of 67000 ms; a latency of 0 gives 1000 ms.
            builder.setOverrideDeadline((long) (intervalMillis * 1.1 + 1000));
            // A result other than RESULT_SUCCESS is turned into an exception so callers see one
            // failure path for both kinds of error.
            int r = scheduler.schedule(builder.build());
            if (r != JobScheduler.RESULT_SUCCESS) {
                // Returns SUCCESS if the job was scheduled.
                throw new IllegalStateException("JobScheduler failed: " + r);
            }
            return null;
        }
        catch (Exception ex) {
            e = ex;
        }
        e.getMessage();
        // Returns null on success, otherwise the exception, letting scheduleJob decide whether to
        // retry with other settings.
        return e;
    }
}
