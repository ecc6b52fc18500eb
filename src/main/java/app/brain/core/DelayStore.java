package app.brain.core;

import android.os.SystemClock;

import com.appbrain.AdId;

import java.util.HashMap;
import java.util.Map;

import app.core.RetryState;

/**
 * Per-ad-id back-off. Each failure makes the id wait its current step (1 s, doubling up to an
 * hour) before the next try; a success clears it. A null id is a key like any other.
 */
public final class DelayStore {
    private static final long STEP_MILLIS = 1000L;
    private static final int MAX_STEPS = 3600;

    private final Map<AdId, RetryState> retries = new HashMap<>();
    private final Map<AdId, Long> readyTimes = new HashMap<>();

    /** The ms still to wait for this id; 0 means now. */
    public synchronized long getDelay(AdId adId) {
        Long readyTime = readyTimes.get(adId);
        // Math.max turns a ready time that has already passed into 0 rather than a negative delay.
        return readyTime == null ? 0L : Math.max(0L, readyTime - SystemClock.elapsedRealtime());
    }

    public synchronized void recordFailure(AdId adId) {
        RetryState retry = retries.get(adId);
        if (retry == null) {
            retry = new RetryState(MAX_STEPS);
            retries.put(adId, retry);
        }
        // The id waits its current step before the step grows. Successive failures wait 1 s, 2 s,
        // 4 s and so on.
        readyTimes.put(adId, SystemClock.elapsedRealtime() + retry.current * STEP_MILLIS);
        // Capped at retry.max, so a long run of failures stays at 3600 steps, which is one hour.
        retry.current = Math.min(retry.current * 2, retry.max);
    }

    public synchronized void recordSuccess(AdId adId) {
        retries.remove(adId);
        readyTimes.remove(adId);
    }
}
