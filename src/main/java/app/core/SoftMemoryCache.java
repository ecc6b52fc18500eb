/*
 * Maps keys to soft references in an LruMap, so values can be reclaimed under memory pressure. get
 * drops an entry whose referent was cleared; a null put is stored and then reads back as a miss.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * Least-recently-used cache of soft references, limited to 100 entries.
 */
public final class SoftMemoryCache implements Cache {

  public SoftMemoryCache() {
    // ceil(100 * 1.333) + 1 = 135, and 135 * 0.75 = 101.25, so 100 entries fit without a rehash.
    entries = new LruMap(this, (int) Math.ceil(100 * 1.333f) + 1);
  }

  @Override
  public Object get(Object key) {
    SoftReference<Object> ref = entries.get(key);
    if (ref == null) {
      return null;
    }
    Object value = ref.get();
    if (value == null) {
      entries.remove(key);
    }
    return value;
  }

  @Override
  public void put(Object key, Object value) {
    if (value == null) {
      entries.put(key, null);
    } else {
      entries.put(key, new SoftReference<Object>(value));
    }
  }

  public final LinkedHashMap<Object, SoftReference<Object>> entries;

}
