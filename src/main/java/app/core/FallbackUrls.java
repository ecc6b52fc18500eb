/*
 * Builds a list of URLs from a comma-separated string, letting preference keys or a Provider
 * override it. resolveUrls first looks up urlKey; when that yields a value, the value is split as
 * is. Otherwise the host string comes from hostKey (falling back to url) and the path from pathKey
 * (falling back to defaultPath), and the path is appended to every comma-separated entry. Each
 * lookup goes to the Provider when one is set, and to the Dispatcher's preferences when not.
 * Builder carries the same nine fields in mutable form; the constructor and toBuilder copy all of
 * them across.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A comma-separated list of URLs whose host, path or full value may be overridden by values
 * stored in preferences or supplied by a provider.
 */
public final class FallbackUrls {

  /**
   * resolve() takes no key, so one provider answers for whichever of urlKey, hostKey or pathKey is
   * looked up.
   */
  public interface Provider {
    String resolve();
  }

  /** Builder for {@link FallbackUrls}. */
  public static final class Builder {

    /**
     * The base URL is fixed when the builder is made; every other field starts null, 0 or false.
     */
    public Builder(String url) {
      this.url = url;
    }

    public Builder withLimit(int limit) {
      this.limit = limit;
      return this;
    }

    public Builder withDefaultPath(String defaultPath) {
      this.defaultPath = defaultPath;
      return this;
    }

    /** Sets the enabled flag. */
    public Builder enable() {
      // Only sets the flag to true; the static setEnabled can also clear it.
      enabled = true;
      return this;
    }

    public Builder withHostKey(String hostKey) {
      this.hostKey = hostKey;
      return this;
    }

    public Builder withPathKey(String pathKey) {
      this.pathKey = pathKey;
      return this;
    }

    public FallbackUrls build() {
      return new FallbackUrls(this);
    }

    /**
     * Static accessors let the constructor and toBuilder reach the builder's fields; each setter
     * returns the value it stored.
     */
    public static String getUrl(Builder builder) {
      return builder.url;
    }

    public static String setDefaultPath(Builder builder, String defaultPath) {
      builder.defaultPath = defaultPath;
      return defaultPath;
    }

    public static String getDefaultPath(Builder builder) {
      return builder.defaultPath;
    }

    public static int setLimit(Builder builder, int limit) {
      builder.limit = limit;
      return limit;
    }

    public static int getLimit(Builder builder) {
      return builder.limit;
    }

    public static boolean setEnabled(Builder builder, boolean enabled) {
      builder.enabled = enabled;
      return enabled;
    }

    public static boolean isEnabled(Builder builder) {
      return builder.enabled;
    }

    public static String setHostKey(Builder builder, String hostKey) {
      builder.hostKey = hostKey;
      return hostKey;
    }

    public static String getHostKey(Builder builder) {
      return builder.hostKey;
    }

    public static String setPathKey(Builder builder, String pathKey) {
      builder.pathKey = pathKey;
      return pathKey;
    }

    public static String getPathKey(Builder builder) {
      return builder.pathKey;
    }

    public static String setUrlKey(Builder builder, String urlKey) {
      builder.urlKey = urlKey;
      return urlKey;
    }

    public static String getUrlKey(Builder builder) {
      return builder.urlKey;
    }

    public static Provider setProvider(Builder builder, Provider provider) {
      builder.provider = provider;
      return provider;
    }

    public static Provider getProvider(Builder builder) {
      return builder.provider;
    }

    public static boolean setRequireHttps(Builder builder, boolean requireHttps) {
      builder.requireHttps = requireHttps;
      return requireHttps;
    }

    public static boolean isRequireHttps(Builder builder) {
      return builder.requireHttps;
    }

    public final String url;
    public String defaultPath;
    public String hostKey;
    public String pathKey;
    public String urlKey;
    public Provider provider;
    public int limit;
    public boolean enabled;
    public boolean requireHttps;
  }

  public static Builder builder(String url) {
    return new Builder(url);
  }

  /**
   * Copies every field, so build() on the result gives an object with the same values.
   */
  public Builder toBuilder() {
    Builder b = builder(url);
    Builder.setDefaultPath(b, defaultPath);
    Builder.setLimit(b, limit);
    Builder.setEnabled(b, enabled);
    Builder.setHostKey(b, hostKey);
    Builder.setPathKey(b, pathKey);
    Builder.setUrlKey(b, urlKey);
    Builder.setProvider(b, provider);
    Builder.setRequireHttps(b, requireHttps);
    return b;
  }

  public FallbackUrls(Builder builder) {
    url = Builder.getUrl(builder);
    defaultPath = Builder.getDefaultPath(builder);
    limit = Builder.getLimit(builder);
    enabled = Builder.isEnabled(builder);
    hostKey = Builder.getHostKey(builder);
    pathKey = Builder.getPathKey(builder);
    urlKey = Builder.getUrlKey(builder);
    provider = Builder.getProvider(builder);
    requireHttps = Builder.isRequireHttps(builder);
  }

  /** Returns the current full URL. */
  @Override
  public String toString() {
    // Resolves afresh on each call, so the result follows the current preferences or provider.
    return resolveUrls().get(0);
  }

  public List<String> getUrls() {
    return resolveUrls();
  }

  public List<String> resolveUrls() {
    // With urlKey null this is null at once, and the host and path branch is taken.
    String fullUrl = resolve(urlKey, null);
    String defaultPath = null;
    if (fullUrl == null) {
      String url = resolve(hostKey, this.url);
      String path = resolve(pathKey, this.defaultPath);
      return splitUrls(url, path);
    }
    // A full URL taken from urlKey gets no path appended, because the local defaultPath is null.
    return splitUrls(fullUrl, defaultPath);
  }

  public List<String> splitUrls(String urlString, String path) {
    // split drops trailing empty strings, so "a,b," gives two entries; entries are not trimmed, so
    // "a, b" keeps the leading space on " b".
    String[] urls = urlString.split(",");
    List<String> result = new ArrayList<>(urls.length);
    for (String url : urls) {
      // The check runs before the path is appended and throws on the first entry that fails; it
      // tests only that the entry begins with the letters "https".
      if (requireHttps && !url.startsWith("https")) {
        throw new IllegalStateException("TestableUrl does not use https: " + url);
      }
      if (path != null) {
        url += path;
      }
      result.add(url);
    }
    return result;
  }

  /**
   * Order of precedence: a null key returns the default; a set provider returns its own value and
   * ignores the default; otherwise the preference string or the default is returned.
   */
  public String resolve(String key, String defaultValue) {
    if (key == null) {
      return defaultValue;
    }
    if (provider != null) {
      return provider.resolve();
    }
    // Preferences are fetched from the Dispatcher on every call, so later edits are seen.
    FilePreferences prefs = Dispatcher.getInstance().getPreferences();
    return prefs.getString(key, defaultValue);
  }

  public final String url;
  public final String defaultPath;
  public final int limit;
  public final boolean enabled;
  public final String hostKey;
  public final String pathKey;
  public final String urlKey;
  public final Provider provider;
  public final boolean requireHttps;

}
