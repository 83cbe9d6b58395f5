/*
 * A checked exception carrying an int code that is fixed at construction and read back through
 * zza.
 */
package com.google.android.gms.internal.mlkit_acceleration;

/**
 * A failure inside the acceleration infra that carries an int error code.
 */
public class zze extends Exception {

    private final int errorCode;

    public zze(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /** Returns the error code of this failure. */
    public int zza() {
        return errorCode;
    }
}
