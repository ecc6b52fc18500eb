/*
 * Access-ordered LinkedHashMap of soft references for SoftMemoryCache; each get moves the entry to
 * the end, and any insertion that takes the size past 100 drops the least recently accessed entry.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered map that evicts its eldest entry beyond 100 entries. */
public final class LruMap extends LinkedHashMap<Object, SoftReference<Object>> {
  public LruMap(SoftMemoryCache owner, int capacity) {
    super(capacity, DEFAULT_LOAD_FACTOR, true);
    this.owner = owner;
    this.maxEntries = 100;
  }

  @Override
  public boolean removeEldestEntry(Map.Entry<Object, SoftReference<Object>> eldest) {
    return size() > maxEntries;
  }

  private static final float DEFAULT_LOAD_FACTOR = 0.75f;
  public final SoftMemoryCache owner;
  public final int maxEntries;

}
