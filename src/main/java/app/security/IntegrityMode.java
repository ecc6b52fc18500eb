package app.security;

import d2.s_2;

public enum IntegrityMode implements s_2.a_2 {
    INTEGRITY_ONLY(1);
    
    /**
     * Verifier instance kept with the enum; its body is empty here.
     */
    public static final s_2.b_2 VERIFIER = new s_2.b_2() {

    };
    public final int number;

    private IntegrityMode(int i) {
        this.number = i;
    }

    // Wire number of this mode.
    public final int c() {
        return this.number;
    }

    /**
     * Only 1 maps to a constant; every other number gives null.
     */
    public static IntegrityMode forNumber(int i) {
        if (i != 1) {
            return null;
        }
        return INTEGRITY_ONLY;
    }

}
