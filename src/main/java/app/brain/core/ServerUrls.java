package app.brain.core;

import app.core.FallbackUrls;

/**
 * The library's servers. The host is read from the library preferences under HOST_KEY.
 */
public final class ServerUrls {

    public static final String HOST_KEY = "server_host";

    /**
     * Used while no host is set; the name does not resolve.
     */
    private static final String DEFAULT_HOST = "https://server.invalid";

    /**
     * Both servers share the default host and the host key; only the default path differs.
     */
    public static final FallbackUrls MEDIATION_SERVER = FallbackUrls.builder(DEFAULT_HOST)
            .withHostKey(HOST_KEY).withDefaultPath("/mediation/").build();

    public static final FallbackUrls EVENT_SERVER = FallbackUrls.builder(DEFAULT_HOST)
            .withHostKey(HOST_KEY).withDefaultPath("/events/").build();
}
