/*
 * One static java.util.Random, which is thread-safe, is shared by every caller through delegating
 * methods.
 */
package app.core;

import java.util.Random;

/** Shared source of random numbers. */
public final class RandomUtil {

  public static boolean nextBoolean() {
    return random.nextBoolean();
  }

  public static int nextInt(int range) {
    return random.nextInt(range);
  }

  public static final Random random = new Random();

}
