/*
 * Checks that ScreenSize.current reports width and height in dp and the density in dpi, and that
 * minSide ignores orientation. A 360x640 dp xhdpi screen reads 320 dpi. In landscape the width
 * becomes 640 while minSide stays 360.
 */
package app.brain.core;

import static org.junit.Assert.assertEquals;

import app.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenSizeTest {

  @Test
  public void sizeIsInDpAndMinSideIgnoresOrientation() {
    AppContext.set(RuntimeEnvironment.getApplication());
    ScreenSize s = ScreenSize.current();
    assertEquals(360, s.getWidth());
    assertEquals(640, s.getHeight());
    assertEquals(320, s.getDensityDpi());
    RuntimeEnvironment.setQualifiers("+land");
    ScreenSize land = ScreenSize.current();
    assertEquals(640, land.getWidth());
    assertEquals(360, land.minSide());
  }
}
