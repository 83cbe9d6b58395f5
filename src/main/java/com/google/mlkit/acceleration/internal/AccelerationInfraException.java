package com.google.mlkit.acceleration.internal;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.internal.mlkit_acceleration.zze;

/**
 * Exception for errors raised by the acceleration infra.
 */
public class AccelerationInfraException extends Exception {

    /** Error is from accessing storage. */
    public static final int STORAGE_ACCESS_ERROR = 1;
    /** Error is from getting gpu support info. */
    public static final int GET_GPU_INFO_ERROR = 2;

    /**
     * The error code associated with this exception that could contain additional information.
     *
     * <p>Check {@link #getErrorType()} for error category.
     */
    private final int errorCode;

    /**
     * The category of the error code associated with this exception.
     *
     * <p>The values of this field are defined on the exception class.
     */
    private final int errorType;

    /**
     * Creates an instance with the given error type and cause.
     */
    @VisibleForTesting
    public AccelerationInfraException(int errorType, @Nullable Throwable t) {
        // The message embeds the numeric type, so a GPU info failure reads "Acceleration infra
        // failed with error 2".
        super(
                "Acceleration infra failed with error "
                        + errorType,
                t);
        this.errorType = errorType;
        // The error code is taken from the cause only when the type is GET_GPU_INFO_ERROR and the
        // cause is a zze. Every other combination, including a null cause, stores -1.
        this.errorCode =
                errorType == GET_GPU_INFO_ERROR && t instanceof zze
                        ? ((zze) t).zza()
                        : -1;
    }

    /** Wraps another Throwable as a GPU info error. */
    static AccelerationInfraException fromThrowable(Throwable t) {
        // Always tags the wrapped throwable as GET_GPU_INFO_ERROR, so a zze cause also supplies
        // the error code.
        return new AccelerationInfraException(
                GET_GPU_INFO_ERROR, t);
    }

    /**
     * Gets the error code associated with this exception to provide additional information about the
     * error.
     *
     * <p>Check {@link #getErrorType()} for error category.
     *
     * <p>If there is no error code associated with this exception, {@code -1} is returned.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /** Returns the type of the error that has been thrown. */
    public int getErrorType() {
        return errorType;
    }
}
