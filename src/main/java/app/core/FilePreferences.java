/*
 * Stores key-value settings for each name in two in-memory maps, one for strings and one for
 * numbers, and persists them to "ab/<name>.dat" under the app's files directory. Getters
 * synchronize on the instance. Editor changes go straight into the maps; apply and commit only
 * bump editCount and schedule a write. A Flusher posted to the main thread 100 ms later hands
 * writer to the BackgroundTask executor. writeFile skips the write when nothing has changed since
 * the last one, snapshots both maps, writes them to a temp file and renames it over the data file.
 * A name with no .dat file is migrated from an existing SharedPreferences XML file.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.data.CorruptDataException;
import app.data.DataReader;
import app.data.DataWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/** Minimal preferences implementation. */
public final class FilePreferences {

  /** Returns the shared instance for the given name, loading it on first use. */
  public static FilePreferences getInstance(String name, Context context) {
    // Holding the instances lock means each name yields one instance, even when threads race on
    // the first call.
    synchronized (instances) {
      FilePreferences p = instances.get(name);
      if (p == null) {
        File dir = new File(context.getFilesDir(), "ab");
        dir.mkdirs();
        p = new FilePreferences(new File(dir, name + ".dat"));
        if (p.file.exists()) {
          // The file is read on the calling thread while the instances lock is held, so the first
          // getInstance for a name does disk I/O.
          p.load();
        } else {
          // Fallback to shared preferences if present.
          File prefsDir = new File(context.getFilesDir().getParent(), "shared_prefs");
          File prefsFile = new File(prefsDir, name + ".xml");
          if (prefsFile.exists()) {
            // loadAll ends with a commit, so the .dat file is written about 100 ms later and later
            // launches take the load path.
            p.loadAll(context.getSharedPreferences(name, Context.MODE_PRIVATE));
          }
        }
        instances.put(name, p);
      }
      return p;
    }
  }

  /** Returns an editor that saves asynchronously. */
  public SharedPreferences.Editor edit() {
    // There is no staging copy: puts are visible to getters at once, and they reach disk only when
    // some later apply schedules a write.
    return new SharedPreferences.Editor() {
      @Override
      public SharedPreferences.Editor putString(String key, String value) {
        synchronized (FilePreferences.this) {
          stringValues.put(key, value);
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // Unimplemented.
        throw new UnsupportedOperationException();
      }

      @Override
      public SharedPreferences.Editor putInt(String key, int value) {
        synchronized (FilePreferences.this) {
          // ints and longs share longValues; getInt narrows with intValue, so a stored 2^32 + 5
          // reads back as 5.
          longValues.put(key, (long) value);
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor putLong(String key, long value) {
        synchronized (FilePreferences.this) {
          longValues.put(key, value);
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor putFloat(String key, float value) {
        synchronized (FilePreferences.this) {
          // The raw float bits are stored, so getInt returns the bits rather than the value: 1.0f
          // reads back as 1065353216.
          longValues.put(key, (long) Float.floatToIntBits(value));
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor putBoolean(String key, boolean value) {
        synchronized (FilePreferences.this) {
          longValues.put(key, (long) (value ? 1 : 0));
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor remove(String key) {
        synchronized (FilePreferences.this) {
          // The key is removed from both maps because it may live in either one.
          stringValues.remove(key);
          longValues.remove(key);
          return this;
        }
      }

      @Override
      public SharedPreferences.Editor clear() {
        synchronized (FilePreferences.this) {
          stringValues.clear();
          longValues.clear();
          return this;
        }
      }

      @Override
      public boolean commit() {
        // Does not write synchronously; it only schedules a write, as apply does, and always
        // returns true.
        apply();
        return true;
      }

      @Override
      public void apply() {
        // The count is raised before scheduling, so writeFile sees it as higher than writtenCount
        // and writes.
        editCount.incrementAndGet();
        scheduleWrite(FilePreferences.this);
      }
    };
  }

  public String getString(String key, String defaultValue) {
    synchronized (this) {
      String value = stringValues.get(key);
      // A key stored with a null value reads back as the default, the same as a missing key.
      return value != null ? value : defaultValue;
    }
  }

  public int getInt(String key, int defaultValue) {
    synchronized (this) {
      Long value = longValues.get(key);
      return value == null ? defaultValue : value.intValue();
    }
  }

  public long getLong(String key, long defaultValue) {
    synchronized (this) {
      Long value = longValues.get(key);
      return value == null ? defaultValue : value;
    }
  }

  public FilePreferences(File file) {
    this.file = file;
  }

  public synchronized void loadAll(SharedPreferences sharedPrefs) {
    // Float and string-set values are not copied; they only log a warning.
    for (Map.Entry<String, ?> entry : sharedPrefs.getAll().entrySet()) {
      Object value = entry.getValue();
      if (value instanceof String) {
        stringValues.put(entry.getKey(), (String) value);
      } else if (value instanceof Integer) {
        longValues.put(entry.getKey(), ((Integer) value).longValue());
      } else if (value instanceof Long) {
        longValues.put(entry.getKey(), (Long) value);
      } else if (value instanceof Boolean) {
        longValues.put(entry.getKey(), (Boolean) value ? 1L : 0L);
      } else {
        Log2.warn("Unhandled value type:  " + entry.getKey() + " " + entry.getValue() + " "
            + value.getClass());
      }
    }
    edit().commit();
  }

  public synchronized boolean contains(String key) {
    return stringValues.containsKey(key) || longValues.containsKey(key);
  }

  public void load() {
    // File layout: key/string pairs up to SEP, then key/long pairs up to SEP; a key equal to SEP
    // would end a section, so SEP must not be used as a key.
    try (InputStream in = new BufferedInputStream(new FileInputStream(file), 32768)) {
      DataReader r = DataReader.create(in);
      synchronized (this) {
        String key;
        for (;;) {
          key = r.readString();
          if (SEP.equals(key)) {
            break;
          }
          String value = r.readString();
          stringValues.put(key, value);
        }
        for (;;) {
          key = r.readString();
          if (SEP.equals(key)) {
            break;
          }
          long value = r.readLong();
          longValues.put(key, value);
        }
      }
    } catch (Exception e) {
      Log2.error("Error reading from " + file, e);
      // Only corrupt data deletes the file; other errors leave it in place, and values read before
      // the error stay in the maps.
      if (e instanceof CorruptDataException) {
        try {
          file.delete();
        } catch (Exception e2) {
          // Ignore
        }
      }
    }
  }

  public static void scheduleWrite(FilePreferences p) {
    // compareAndSet merges every apply made before the Flusher runs into one write; Flusher clears
    // the flag before handing off, so later edits schedule another write.
    if (p.writeScheduled.compareAndSet(false, true)) {
      MainThreadPoster.postDelayed(new Flusher(p), 100);
    }
  }

  public static File getFile(FilePreferences fp) {
    return fp.file;
  }

  public static AtomicBoolean isWriteScheduled(FilePreferences fp) {
    return fp.writeScheduled;
  }

  public static Runnable getWriter(FilePreferences fp) {
    return fp.writer;
  }

  public static Map<String, String> getStringValues(FilePreferences fp) {
    return fp.stringValues;
  }

  public static Map<String, Long> getLongValues(FilePreferences fp) {
    return fp.longValues;
  }

  public static AtomicInteger getEditCount(FilePreferences fp) {
    return fp.editCount;
  }

  public static void writeFile(FilePreferences pref, File file) throws IOException {
    // The writtenCount lock keeps writes one at a time; it is separate from the instance lock, so
    // getters are not blocked during file I/O.
    synchronized (pref.writtenCount) {
      // The count is read before the snapshot, so an edit that lands after the snapshot carries a
      // higher count and triggers another write.
      int count = pref.editCount.get();
      // Example: three applies raise editCount to 3; the first write records 3, and a queued
      // second writer sees 3 <= 3 and returns.
      if (count <= pref.writtenCount.get()) {
        return;
      }
      ByteArrayOutputStream baos = new ByteArrayOutputStream(32 * 1024);
      DataWriter dw = DataWriter.create(baos, 128);
      Map<String, String> stringValues;
      Map<String, Long> longValues;
      synchronized (pref) {
        // The maps are copied under the instance lock, so serializing them does not hold that
        // lock.
        stringValues = new HashMap<>(pref.stringValues);
        longValues = new HashMap<>(pref.longValues);
      }
      for (Map.Entry<String, String> entry : stringValues.entrySet()) {
        dw.writeString(entry.getKey());
        dw.writeString(entry.getValue());
      }
      dw.writeString(SEP);
      for (Map.Entry<String, Long> entry : longValues.entrySet()) {
        dw.writeString(entry.getKey());
        dw.writeLong(entry.getValue());
      }
      dw.writeString(SEP);
      dw.flush();
      baos.close();
      byte[] bytes = baos.toByteArray();

      // The bytes go to a ".tmp" file first, and the rename then replaces the data file in one
      // step.
      File tmp = new File(file.getPath() + ".tmp");
      writeBytes(tmp, bytes);
      makeWritable(file);
      // If the rename fails, the target is deleted and the rename retried; as a last resort, the
      // bytes are written straight to the file.
      if (!tmp.renameTo(file)) {
        Log2.warn("rename " + tmp + " to " + file + " failed.");
        if (!file.delete()) {
          Log2.warn("unable to delete file " + file);
        }
        boolean renamed = false;
        if (!tmp.exists()) {
          Log2.warn("temp file is gone after failed rename " + tmp);
        } else if (tmp.renameTo(file)) {
          renamed = true;
          Log2.warn("rename succeeded after deleting target file");
        }
        if (!renamed) {
          Log2.warn("writing file directly");
          writeBytes(file, bytes);
        }
      }

      // Recorded only after a write succeeds; an IOException leaves writtenCount unchanged, so the
      // next apply writes again.
      pref.writtenCount.set(count);
    }
  }

  public static void makeWritable(File file) {
    if (file.exists() && !file.canWrite()) {
      Log2.warn("making file " + file + " writable.");
      file.setWritable(true);
    }
  }

  public static void writeBytes(File file, byte[] bytes) throws IOException {
    makeWritable(file);
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      out.write(bytes);
    } finally {
      IoUtils.closeQuietly(out);
    }
  }

  private static final String SEP = "~~%%!!";

  public static final HashMap<String, FilePreferences> instances = new HashMap<>();

  public final File file;
  public final Map<String, String> stringValues = new HashMap<>();
  public final Map<String, Long> longValues = new HashMap<>();
  public final AtomicBoolean writeScheduled = new AtomicBoolean();
  public final AtomicInteger editCount = new AtomicInteger();
  /**
   * Starting at -1 lets the first write proceed even when editCount is still 0.
   */
  public final AtomicInteger writtenCount = new AtomicInteger(-1);
  public Runnable writer = new Runnable() {
    @Override
    public void run() {
      try {
        writeFile(FilePreferences.this, getFile(FilePreferences.this));
      } catch (Exception e) {
        Log2.error("Couldn't write to " + getFile(FilePreferences.this), e);
      }
    }
  };

}
