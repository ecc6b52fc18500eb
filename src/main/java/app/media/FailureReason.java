package app.media;

import com.google.protobuf.Internal;

/**
 * Failure codes with fixed numeric values 1 to 5; getNumber() returns the stored value, so
 * ordinal() must not be used in its place.
 */
public enum FailureReason implements Internal.EnumLite {
    REFERRER_DEP_NOT_PRESENT(1),
    REFERRER_DEP_PRESENT(2),
    PRECONDITION(3),
    PACKAGE_MANAGER_FAILURE(4),
    EXPERIMENT_REPORT(5);
    
    public static final Internal.EnumLiteMap CONVERTER;
    public final int value;

    public final int getNumber() {
        return value;
    }

    static {
        CONVERTER = new Internal.EnumLiteMap() {
            public FailureReason findValueByNumber(int number) {
                for (FailureReason r : values()) {
                    if (r.value == number) {
                        return r;
                    }
                }
                return null;
            }
        };
    }

    private FailureReason(int in) {
        this.value = in;
    }
}
