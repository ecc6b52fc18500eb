package app.media;

import com.google.protobuf.Internal;

/**
 * Kinds of app event, with fixed wire numbers 1 to 3.
 */
public enum EventType implements Internal.EnumLite {
    FINAL_CHECK(1),
    INVALID_URL(2),
    VALID_URL(3);

    public final int value;

    private EventType(int in) {
        this.value = in;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Numbers other than 1 to 3 give null.
     */
    public static EventType forNumber(int number) {
        // Scans the three constants in declaration order, so the first constant with a matching
        // number is returned.
        for (EventType t : values()) {
            if (t.value == number) {
                return t;
            }
        }
        return null;
    }
}
