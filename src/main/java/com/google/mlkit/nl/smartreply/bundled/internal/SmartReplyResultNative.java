/*
 * Immutable pair of a status code and an optional array of replies produced by prediction.
 * PredictorJni uses status 1 with null replies for sensitive input, while the no-argument
 * constructor gives status 3 with an empty array, not null.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import androidx.annotation.Nullable;

import com.google.android.apps.common.proguard.UsedByNative;

@UsedByNative("predictor_jni.cc")
public final class SmartReplyResultNative {

    private final int status;
    @Nullable
    private final SmartReplyNative[] replies;

    public final int getStatus() {
        return status;
    }
    @Nullable
    public final SmartReplyNative[] getReplies(){
        return replies;
    }

    public SmartReplyResultNative(){
        this(3, new SmartReplyNative[0]);
    }
    @UsedByNative("predictor_jni.cc")
    public SmartReplyResultNative(int status, @Nullable SmartReplyNative[] replies) {
        this.status = status;
        this.replies = replies;
    }
}
