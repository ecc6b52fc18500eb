package app.core;

/**
 * A key-value store whose entries may vanish; callers must handle null from get.
 */
public interface Cache {

  /** Returns a cached value or null. */
  Object get(Object key);

  /** Puts a value in the cache. */
  void put(Object key, Object value);
}
