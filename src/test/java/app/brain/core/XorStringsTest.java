package app.brain.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The expected strings depend on the salt in XorStrings; changing the salt changes them.
 */
public class XorStringsTest {

  @Test
  public void eachByteIsXoredWithTheCyclicSalt() {
    assertEquals("abc", XorStrings.xorDecode(new byte[] {0x20, 0x12, 0x13}));
    // One char per byte; the eight-char salt repeats, so byte 8 is XORed like byte 0.
    String s = XorStrings.xorDecode(new byte[] {0x20, 0, 0, 0, 0, 0, 0, 0, 0x20});
    assertEquals(9, s.length());
    assertEquals('a', s.charAt(8));
    // Negative bytes are sign-extended before the XOR.
    assertEquals("\uffc1", XorStrings.xorDecode(new byte[] {(byte) 0x80}));
  }
}
