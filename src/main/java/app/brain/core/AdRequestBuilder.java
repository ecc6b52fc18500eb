package app.brain.core;

import app.media.MediaRecord;

import java.util.List;

/**
 * Collects the device-info record sent in request headers.
 */
public final class AdRequestBuilder {

    /**
     * Returns a new builder on each call; the builder holds no state.
     */
    public static AdRequestBuilder withLocation() {
        return new AdRequestBuilder();
    }

    /**
     * Returns the record with the session stats; extras may be null.
     */
    public MediaRecord collectQuick(List extras) {
        MediaRecord.Builder builder = MediaRecord.newBuilder();
        // This touches the SdkCore singleton, so the session tracker exists even before init.
        SdkCore.InstanceHolder.get().sessionTracker.fillStats(builder);
        return builder.build();
    }

    /**
     * Same as collectQuick: the record has nothing more to collect.
     */
    public MediaRecord collectSlow(List extras) {
        return collectQuick(extras);
    }
}
