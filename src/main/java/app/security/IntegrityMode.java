package app.security;

import com.google.protobuf.Internal;

public enum IntegrityMode implements Internal.EnumLite {
    INTEGRITY_ONLY(1);
    
    /**
     * Verifier instance kept with the enum; it maps numbers through forNumber.
     */
    public static final Internal.EnumLiteMap VERIFIER = new Internal.EnumLiteMap() {
        public IntegrityMode findValueByNumber(int number) {
            return forNumber(number);
        }
    };
    public final int number;

    private IntegrityMode(int i) {
        this.number = i;
    }

    // Wire number of this mode.
    public final int getNumber() {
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
