/*
 * Declares one required string element; default retention keeps it in class files only.
 */
package com.google.android.apps.common.proguard;

/**
 * Marks a class or member that native code reaches by name, so it must keep that name. The value
 * names the native source that uses it.
 */
public @interface UsedByNative {
    String value();
}
