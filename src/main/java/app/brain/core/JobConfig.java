package app.brain.core;

import app.core.Dispatcher;

/**
 * The configured JobScheduler job id, from the library preferences.
 */
public final class JobConfig {
    // Preference key holding the job id
    public static final String JOB_ID_KEY = "job_id";

    private static final JobConfig instance = new JobConfig();

    public static JobConfig get() {
        return instance;
    }

    /**
     * Null when no job id is configured.
     */
    public Integer getJobId() {
        // Touches the SdkCore singleton before the preferences are read.
        SdkCore.InstanceHolder.get();
        // contains is checked first because getInt alone cannot tell a stored 0 from a missing
        // key.
        if (!Dispatcher.getInstance().getPreferences().contains(JOB_ID_KEY)) {
            return null;
        }
        return Dispatcher.getInstance().getPreferences().getInt(JOB_ID_KEY, 0);
    }
}
