/*
 * Checks ProtoPrefStore's preference-backed collections. PrefList keeps protobuf messages in
 * insertion order, and PrefMap keys them by string. Each collection is encoded into one preference
 * string, so a new instance on the same key reads back what an earlier one wrote. Values that fail
 * to decode are skipped on load. setUp drops the cached FilePreferences instances.
 */
package app.brain.core;

import static org.junit.Assert.*;

import app.core.AppContext;
import app.core.Dispatcher;
import app.core.FilePreferences;
import app.media.AppEvent;
import app.media.MediaRecord;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtoPrefStoreTest {
  @Before
  public void setUp() {
    AppContext.set(RuntimeEnvironment.getApplication());
    FilePreferences.instances.clear();
  }

  static AppEvent event(String name) {
    return (AppEvent) AppEvent.newBuilder().setName(name).build();
  }

  static String name(Object event) {
    return ((AppEvent) event).getName();
  }

  @Test
  public void prefListPersistsAndReloads() {
    // One list adds two events, and a second list opened on the same key sees both, in order.
    ProtoPrefStore.PrefList list = new ProtoPrefStore.PrefList("q", AppEvent.parser());
    list.add(event("a"));
    list.add(event("b"));
    ProtoPrefStore.PrefList again = new ProtoPrefStore.PrefList("q", AppEvent.parser());
    assertEquals(2, again.size());
    assertEquals("a", name(again.get(0)));
    assertEquals("b", name(again.get(1)));
  }

  @Test
  public void prefListKeepsTheNewest32() {
    ProtoPrefStore.PrefList list = new ProtoPrefStore.PrefList("q", AppEvent.parser());
    // Forty adds against a cap of 32 drop the oldest 8 (e0 to e7), so e8 is first and e39 last,
    // both in memory and after reload.
    for (int i = 0; i < 40; i++) {
      list.add(event("e" + i));
    }
    assertEquals(32, list.size());
    ProtoPrefStore.PrefList again = new ProtoPrefStore.PrefList("q", AppEvent.parser());
    assertEquals(32, again.size());
    assertEquals("e8", name(again.get(0)));
    assertEquals("e39", name(again.get(31)));
  }

  @Test
  public void prefMapPersistsAndCorruptValuesAreDropped() {
    MediaRecord rec = MediaRecord.newBuilder().setExpiresAt(5).build();
    new ProtoPrefStore.PrefMap("m", MediaRecord.parser()).put("k", rec);
    ProtoPrefStore.PrefMap again = new ProtoPrefStore.PrefMap("m", MediaRecord.parser());
    assertEquals(rec, again.get("k"));

    // "/w==" is one 0xFF byte, a cut varint; "A" is cut base64.
    String good = ProtoPrefStore.encodeProto(event("ok"));
    // The raw values are written directly. The map value is lines of key, a space and base64, and
    // the list value is bare base64 lines.
    Dispatcher.getInstance().getPreferences().edit()
        .putString("m", "k " + good + "\nx /w==\ny A")
        .putString("q", good + "\n/w==\nA").apply();
    // Loaded with the AppEvent parser, entries x and y fail to decode and are dropped, which
    // leaves only k.
    assertEquals(1, new ProtoPrefStore.PrefMap("m", AppEvent.parser()).size());
    ProtoPrefStore.PrefList list = new ProtoPrefStore.PrefList("q", AppEvent.parser());
    assertEquals(1, list.size());
    assertEquals("ok", name(list.get(0)));
  }
}
