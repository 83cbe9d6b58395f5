/*
 * Immutable holder for one suggested reply's text, created by native code through the annotated
 * constructor.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import androidx.annotation.NonNull;

import com.google.android.apps.common.proguard.UsedByNative;

@UsedByNative("predictor_jni.cc")
public class SmartReplyNative {
    private final String text;

    @Override
    @NonNull
    public final String toString() {
        // Wraps the text in braces, so a reply "ok" prints as {ok}.
        return String.format("{%s}", this.text);
    }

    public @NonNull
    final String getText() {
        return this.text;
    }

    @UsedByNative("predictor_jni.cc")
    public SmartReplyNative(@NonNull String text, float score) {
        this.text = text;
    }
}
