package app.media;

import d2.s_2;

/**
 * Failure codes with fixed numeric values 1 to 5; c() returns the stored value, so ordinal() must
 * not be used in its place.
 */
public enum FailureReason implements s_2.a_2 {
    REFERRER_DEP_NOT_PRESENT(1),
    REFERRER_DEP_PRESENT(2),
    PRECONDITION(3),
    PACKAGE_MANAGER_FAILURE(4),
    EXPERIMENT_REPORT(5);
    
    public static final s_2.b_2 CONVERTER;
    public final int value;

    public final int c() {
        return value;
    }

    static {
        CONVERTER = new s_2.b_2() {
        };
    }

    private FailureReason(int in) {
        this.value = in;
    }
}
