/*
 * Bridges Java and the "predictor_jni" native library for on-device reply prediction. initialize
 * loads the library once per process, hands the sensitive-filter model from the app assets to
 * native code, then builds the predictor from the caller's model buffer and returns its native
 * handle, with 0 meaning failure. predict runs the sensitive filter on the conversation texts
 * before asking native code for replies, and destroy releases both the predictor handle and the
 * sensitive filter. Callers must call initialize first and pass its non-zero handle to predict and
 * destroy.
 */
package com.google.mlkit.nl.smartreply.bundled.internal;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.apps.common.proguard.UsedByNative;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import logging.TaggedLogger;

public class PredictorJni {
    @UsedByNative("sensitive_classifier_jni.cc")
    @Keep
    private static final String SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME = "sensitive_model_pqrnn.tflite.jpg";
    private final TaggedLogger logger = new TaggedLogger("PredictOnDevice", "PredictorJni");
    private static final Object loadLock = new Object();
    /**
     * Static and volatile so one library load is shared by every instance, and a thread reading
     * the flag outside the lock sees the write made inside it.
     */
    private static volatile boolean libraryLoaded;
    /**
     * Held on the instance so the read-only mapping given to native code stays reachable until
     * destroy clears it.
     */
    @Keep
    @Nullable
    private MappedByteBuffer sensitiveModelBuffer;
    @UsedByNative("sensitive_classifier_jni.cc")
    @Keep
    private long kSensitiveFilterModelPtr;
    private final AssetManager assets;

    public PredictorJni(@NonNull Context context) {
        this.kSensitiveFilterModelPtr = 0L;
        this.assets = context.getAssets();
    }

    /**
     * A failed load leaves the flag false, so the next call tries System.loadLibrary again rather
     * than giving up for good; the second check inside the lock stops two threads from both
     * loading.
     */
    private boolean isLibraryLoaded() {
        // The double-checked locking pattern:
        if (!libraryLoaded) {
            synchronized (loadLock) {
                if (!libraryLoaded) {
                    try {
                        System.loadLibrary("predictor_jni");
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        logger.error(e, "System.loadLibrary failed");
                    }
                }
            }
        }
        return libraryLoaded;
    }

    /**
     * Returns 0 when the library can't load or the sensitive model asset can't be opened or
     * mapped; in that second case initFromAssetJNI is never called.
     */
    final long initialize(MappedByteBuffer modelBuffer) {
        logger.debug("init.start()");
        if (!isLibraryLoaded()) {
            return 0L;
        }
        // Load the sensitive filter model from the assets.
        try (AssetFileDescriptor assetFileDescriptor = assets
                .openFd(SENSITIVE_FILTER_MODEL_ASSET_FILE_NAME); FileChannel fileChannel = new FileInputStream(assetFileDescriptor
                .getFileDescriptor()).getChannel()) {
            // The mapping stays usable after try-with-resources closes the descriptor and channel,
            // since a FileChannel mapping does not depend on the channel that created it.
            sensitiveModelBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, assetFileDescriptor
                    .getStartOffset(), assetFileDescriptor.getDeclaredLength());
            kSensitiveFilterModelPtr = loadSensitiveFilterModel(sensitiveModelBuffer);
        } catch (IOException e) {
            logger.error(e, "Couldn't load sensitive model");
            return 0L;
        }
        long predictorPtr = initFromAssetJNI(modelBuffer);
        logger.debug("init.end()");
        return predictorPtr;
    }

    @Keep
    private native long initFromAssetJNI(MappedByteBuffer modelBuffer);

    final SmartReplyResultNative predict(long ptr, ArrayList contexts) {
        logger.debug("hobbes_predict.start()");
        ArrayList<String> textList = new ArrayList<>();

        // The raw list is cast per element, so any element that is not a ReplyContextElementNative
        // throws ClassCastException here.
        for (ReplyContextElementNative contextElement : (ArrayList<ReplyContextElementNative>) contexts) {
            textList.add(contextElement.getText());
        }

        // If the text is sensitive, return immediately
        if (isSensitive(textList)) {
            // Status 1 with null replies marks a sensitive conversation, and native prediction is
            // skipped entirely.
            return new SmartReplyResultNative(1, null);
        }

        // Requests 3 replies from the native predictor behind the handle that initialize returned.
        SmartReplyResultNative nativeResult = predictHobbesJNI(ptr, contexts, 3);
        logger.debug("hobbes_predict.end()");
        return nativeResult;
    }

    @Keep
    private native SmartReplyResultNative predictHobbesJNI(long ptr, List<ReplyContextElementNative> contexts, int numReplies);

    final void destroy(long ptr) {
        logger.debug("destroy.start()");
        // The predictor is released before the sensitive filter, and the Java-side handle and
        // buffer are cleared afterwards so no stale reference stays on the instance.
        deinitJNI(ptr);
        internalCloseSensitiveFilter();
        kSensitiveFilterModelPtr = 0;
        sensitiveModelBuffer = null;
        logger.debug("destroy.end()");
    }


    @UsedByNative("sensitive_classifier_jni.cc")
    @Keep
    private native long loadSensitiveFilterModel(MappedByteBuffer modelBuffer);

    @UsedByNative("sensitive_classifier_jni.cc")
    @Keep
    private native boolean isSensitive(ArrayList<String> texts);

    @UsedByNative("sensitive_classifier_jni.cc")
    @Keep
    private native void internalCloseSensitiveFilter();

    @Keep
    private native void deinitJNI(long ptr);

    @Keep
    public native int setAvoidlists(long ptr, @NonNull String avoidListNlu, @NonNull String avoidListSim, @NonNull String avoidListBnst);

    @Keep
    private native SmartReplyNative[] predictExpanderJNI(long ptr, String query);
}
