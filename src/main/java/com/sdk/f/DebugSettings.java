/*
 * One process-wide static flag, false until something sets it.
 */
package com.sdk.f;

/**
 * Whether the SDK runs in debug mode, as SDKManager.setDebug sets it.
 */
public class DebugSettings {

    public static boolean enabled;
}
