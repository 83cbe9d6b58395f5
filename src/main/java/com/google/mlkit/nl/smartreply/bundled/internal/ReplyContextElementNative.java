/*
 * Immutable holder for one conversation message's text and user id, read by native code through
 * its getters; only code in this package can construct one, and PredictorJni.predict reads the
 * text for the sensitive filter.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import androidx.annotation.NonNull;

import com.google.android.apps.common.proguard.UsedByNative;

@UsedByNative("predictor_jni.cc")
public class ReplyContextElementNative {
    private final String text;
    private final int userId;

    @UsedByNative("predictor_jni.cc")
    @NonNull
    public String getText() {
        return this.text;
    }

    @UsedByNative("predictor_jni.cc")
    public int getUserId() {
        return this.userId;
    }

    ReplyContextElementNative(String text, int userId) {
        this.text = text;
        this.userId = userId;
    }
}
