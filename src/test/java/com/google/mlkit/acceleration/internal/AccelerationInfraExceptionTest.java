/*
 * Pins how AccelerationInfraException takes its code from its cause: only a zze cause under
 * GET_GPU_INFO_ERROR passes its code through, and any other type or cause gives -1. It also checks
 * the message, that the cause is kept as the same object, and that fromThrowable tags a zze as
 * GET_GPU_INFO_ERROR.
 */
package com.google.mlkit.acceleration.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.mlkit_acceleration.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccelerationInfraExceptionTest {

    /**
     * Code 42 appears nowhere else, so a 42 in a result can only come from this cause.
     */
    private final zze cause = new zze("no gpu", 42);

    @Test
    public void gpuInfoErrorTakesTheCodeOfAZzeCause() {
        AccelerationInfraException e =
                new AccelerationInfraException(AccelerationInfraException.GET_GPU_INFO_ERROR, cause);
        assertEquals(42, e.getErrorCode());
        assertEquals(AccelerationInfraException.GET_GPU_INFO_ERROR, e.getErrorType());
        assertEquals("Acceleration infra failed with error 2", e.getMessage());
        assertSame(cause, e.getCause());
    }

    @Test
    public void otherTypeOrCauseGivesMinusOne() {
        assertEquals(-1, new AccelerationInfraException(
                AccelerationInfraException.STORAGE_ACCESS_ERROR, cause).getErrorCode());
        assertEquals(-1, new AccelerationInfraException(
                AccelerationInfraException.GET_GPU_INFO_ERROR, new IllegalStateException()).getErrorCode());
    }

    @Test
    public void fromThrowableTagsGpuInfoError() {
        AccelerationInfraException e = AccelerationInfraException.fromThrowable(cause);
        assertEquals(AccelerationInfraException.GET_GPU_INFO_ERROR, e.getErrorType());
        assertEquals(42, e.getErrorCode());
    }
}
