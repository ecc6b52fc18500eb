/*
 * Tests SoftMemoryCache, which keeps values as soft references in an entries map capped at 100
 * entries, evicting the least recently used.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.ref.SoftReference;

import org.junit.Test;

public class CacheTest {

  @Test
  public void keepsTheHundredMostRecentlyUsed() {
    SoftMemoryCache cache = new SoftMemoryCache();
    for (int i = 0; i < 100; i++) {
      cache.put(i, "v" + i);
    }
    // Reading key 0 makes it the most recent, so the 101st put evicts key 1 instead.
    assertEquals("v0", cache.get(0));
    cache.put(100, "v100");
    assertEquals(100, cache.entries.size());
    assertNull(cache.get(1));
    assertEquals("v0", cache.get(0));
  }

  @Test
  public void nullAndClearedValuesReadAsAbsent() {
    SoftMemoryCache cache = new SoftMemoryCache();
    cache.put("n", null);
    assertNull(cache.get("n"));
    // An emptied reference reads as null, and that read also removes its entry.
    cache.entries.put("c", new SoftReference<Object>(null));
    assertNull(cache.get("c"));
    assertFalse(cache.entries.containsKey("c"));
  }
}
