/*
 * Tests how FallbackUrls builds its URL list from a comma-separated list of default hosts, each
 * joined with a path. Host and path preferences override the defaults. A full-URL preference
 * replaces host and path together. A provider supplies the host in place of preferences.
 * Preferences are read when the URLs are asked for, so a change after build still shows.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FallbackUrlsTest {

  @Before
  public void setUp() {
    AppContext.set(RuntimeEnvironment.getApplication());
    FilePreferences.instances.clear();
  }

  @Test
  public void hostAndPathComeFromPreferencesElseDefaults() {
    FallbackUrls urls = FallbackUrls.builder("https://a.invalid,https://b.invalid")
        .withHostKey("host").withPathKey("path").withDefaultPath("/api/").build();
    assertEquals(Arrays.asList("https://a.invalid/api/", "https://b.invalid/api/"),
        urls.getUrls());
    Dispatcher.getInstance().getPreferences().edit().putString("host", "https://c.invalid")
        .putString("path", "/v2/").apply();
    assertEquals("https://c.invalid/v2/", urls.toString());
  }

  @Test
  public void fullUrlIsUsedWholeAndAProviderOverridesPreferences() {
    FallbackUrls.Builder b = FallbackUrls.builder("https://a.invalid").withHostKey("host")
        .withDefaultPath("/api/");
    FallbackUrls.Builder.setUrlKey(b, "full");
    Dispatcher.getInstance().getPreferences().edit().putString("full", "https://d.invalid/x")
        .putString("host", "https://c.invalid").apply();
    // The full-URL key wins even though the host key is also set.
    assertEquals("https://d.invalid/x", b.build().toString());

    FallbackUrls.Builder.setUrlKey(b, null);
    // With the url key cleared and a provider added, the provider's host is used with the default
    // path, over the host preference that is still set.
    FallbackUrls.Builder.setProvider(b, () -> "https://p.invalid");
    assertEquals("https://p.invalid/api/", b.build().toString());
  }

  @Test(expected = IllegalStateException.class)
  public void plainHttpFailsWhenHttpsIsRequired() {
    FallbackUrls.Builder b = FallbackUrls.builder("https://a.invalid,http://b.invalid");
    // With https required, the http entry in the list makes getUrls throw IllegalStateException.
    FallbackUrls.Builder.setRequireHttps(b, true);
    b.build().getUrls();
  }
}
