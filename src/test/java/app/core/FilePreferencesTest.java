/*
 * Tests FilePreferences, a store kept as a binary file under files/ab. Edits are visible at once,
 * but a delayed flush writes them about 100 ms later on a background thread, and a fresh instance
 * reloads them from that file. Existing SharedPreferences of the same name are copied in only
 * while no data file exists. A file that fails to parse is deleted. The tests clear the instances
 * cache to force reloads.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.data.DataWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilePreferencesTest {
  private Context ctx;

  @Before
  public void setUp() {
    ctx = RuntimeEnvironment.getApplication();
    AppContext.set(ctx);
    FilePreferences.instances.clear();
  }

  /** Lets the delayed flush fire and waits for its background write. */
  private static void flush(FilePreferences p) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    long end = System.currentTimeMillis() + 5000;
    while (p.writtenCount.get() < p.editCount.get() && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
  }

  @Test
  public void editsAreSeenAtOnceWrittenLaterAndReloaded() throws Exception {
    FilePreferences p = Dispatcher.getInstance().getPreferences();
    p.edit().putString("s", "värde").putLong("l", 1L << 40).putBoolean("b", true).apply();
    // A string over 1 MiB, and the long values read after it.
    String big = String.join("", java.util.Collections.nCopies(120000, "0123456789"));
    p.edit().putInt("i", 7).putString("big", big).apply();
    assertEquals("värde", p.getString("s", null));
    // At 99 ms the delayed flush has not fired, so no file exists yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
    assertFalse(p.file.exists());
    flush(p);
    assertTrue(p.file.exists());

    FilePreferences.instances.clear();
    FilePreferences q = Dispatcher.getInstance().getPreferences();
    assertNotSame(p, q);
    assertEquals("värde", q.getString("s", null));
    assertEquals(1L << 40, q.getLong("l", 0));
    // The boolean comes back as 1 through getInt.
    assertEquals(1, q.getInt("b", 0));
    assertEquals(7, q.getInt("i", 0));
    assertEquals(big, q.getString("big", null));
  }

  @Test
  public void sharedPrefsAreMigratedOnlyWhileNoDataFileExists() throws Exception {
    // Of the four types written, the float is not carried over, and the boolean reads as int 1.
    ctx.getSharedPreferences("old", Context.MODE_PRIVATE).edit().putString("s", "v")
        .putInt("i", 3).putBoolean("b", true).putFloat("f", 1.5f).commit();
    FilePreferences p = FilePreferences.getInstance("old", ctx);
    assertEquals("v", p.getString("s", null));
    assertEquals(3, p.getInt("i", 0));
    assertEquals(1, p.getInt("b", 0));
    assertFalse(p.contains("f"));
    flush(p);
    assertTrue(p.file.exists());

    // Once the data file exists, later SharedPreferences changes are not migrated, so the reload
    // still sees v.
    ctx.getSharedPreferences("old", Context.MODE_PRIVATE).edit().putString("s", "new").commit();
    FilePreferences.instances.clear();
    assertEquals("v", FilePreferences.getInstance("old", ctx).getString("s", null));
  }

  @Test
  public void corruptFileIsDropped() throws Exception {
    ByteArrayOutputStream truncated = new ByteArrayOutputStream();
    DataWriter w = DataWriter.create(truncated, 128);
    w.writeString("key without value");
    w.flush();
    // Two bad inputs: a key string with no value after it, and a 4-byte file. Loading each must
    // delete its file.
    byte[][] bad = {truncated.toByteArray(), {0x7f, 0, 0, 0}};
    File dir = new File(ctx.getFilesDir(), "ab");
    dir.mkdirs();
    for (int i = 0; i < bad.length; i++) {
      File f = new File(dir, "bad" + i + ".dat");
      try (FileOutputStream out = new FileOutputStream(f)) {
        out.write(bad[i]);
      }
      // Loading by name badN reads ab/badN.dat.
      FilePreferences.getInstance("bad" + i, ctx);
      assertFalse(f.exists());
    }
  }
}
