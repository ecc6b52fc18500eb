/*
 * Holds three byte arrays and a decoder that XORs each byte with a repeating salt string to build
 * a String of the same length.
 */
package app.brain.core;

/**
 * Holds XORed strings.
 */
public final class XorStrings {

    public static final byte[] shortEncoded = new byte[] {2, 61};

    public static final byte[] firstEncoded = new byte[] {
        34, 31, 29, 108, 0, 23, 7, 30, 111, 18, 31, 45, 1, 21, 12, 28, 111,
        57, 30, 54, 23, 15, 29, 38, 32, 30, 20, 46, 23, 19
    };

    public static final byte[] secondEncoded = new byte[] {
        34, 31, 29, 108, 31, 4, 13, 7, 32, 4, 25, 45, 28, 79, 26, 10, 42, 94,
        52, 39, 4, 4, 5, 1, 49, 21, 2, 49, 92, 51, 12, 24, 36, 30, 49, 50, 2,
        50, 45, 37
    };

    /**
     * Decodes a byte array XORed with the salt.
     */
    public static String xorDecode(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length);
        String salt = "AppBrain";
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            // The salt index wraps around. For a 10-byte input and an 8-character salt, bytes 8
            // and 9 reuse salt characters 0 and 1.
            sb.append((char) (b[i] ^ salt.charAt(j++)));
            j = j % salt.length();
        }
        return sb.toString();
    }
}
