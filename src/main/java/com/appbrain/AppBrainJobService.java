package com.appbrain;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.brain.core.EventSender;
import app.brain.core.SdkCore;

/**
 * Service the wakeup job runs: sends the pending events, then finishes the job.
 */
public class AppBrainJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        SdkCore.init(this);
        EventSender.getInstance().flushThen(new Runnable() {
            @Override
            public void run() {
                // false: the job does not ask to be rescheduled.
                jobFinished(params, false);
            }
        });
        // true keeps the job running until jobFinished is called from the flush callback.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a stopped job is not rescheduled.
        return false;
    }
}
