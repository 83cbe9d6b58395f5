/*
 * Produces smart reply suggestions for a conversation and records create and detect events.
 * suggestReplies keeps the newest ten messages in oldest-first order, joins their trimmed text for
 * language identification, and for a tag starting with "en" fetches a model from the
 * ModelRegistry, pins it, and runs the suggestion once the model loads on the given executor;
 * other languages yield an empty SuggestionResult. The cancellation token and the instance lock
 * are shared with close(), which unpins pinned models, cancels pending work and closes the
 * language identifier, so later calls see a cancelled token at their first check.
 */
package com.google.mlkit.nl.smartreply.internal;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.common.internal.n_2;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzah;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzhk;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzhs;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzht;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzhu;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzhv;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzjg;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzjh;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzkv;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzkx;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzkz;
import com.google.android.gms.internal.mlkit_smart_reply_common.zzla;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.i_2;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;
import com.google.mlkit.nl.smartreply.SmartReplyGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.concurrent.Executor;

import generator.DetectionEventBuilder;
import generator.ModelRegistry;
import generator.SmartReplyModel;
import generator.SuggestionTask;
import replies.ConversationMessage;
import replies.SuggestionResult;

public class SmartReplyGeneratorImpl implements SmartReplyGenerator {

    public static final int DEFAULT_FLAG = 0;
    private static final g_2 logger = new g_2("SmartReply", "");
    private final CancellationTokenSource cancellationTokenSource;
    /**
     * Set to true in the constructor; it selects the thick event type and metric id 24604 over the
     * thin ones.
     */
    private final boolean isThick;
    private final Executor executor;
    private final ModelRegistry modelManager;
    private final zzkx eventLogger;
    private final zzkz metricsLogger;
    private final com.google.mlkit.nl.languageid.LanguageIdentifier languageIdentifier;
    /**
     * Models this instance has pinned, read by close() to unpin them; written only while holding
     * the instance lock.
     */
    private final HashSet activeModels;

    /**
     * Builds a detect event from the start time, status and error code, setting the
     * empty-suggestions flag only when it is non-null, logs it as ON_DEVICE_SMART_REPLY_DETECT,
     * then records a metric whose id follows isThick, with 0 as its second argument.
     */
    private static void logDetectionResult(final zzkx eventLogger, zzkz metricsLogger, long detectStartTime,
                                           zzjh status, int errorCode, final boolean isThick, @Nullable Boolean isEmptySuggestions) {
        final zzhk detectSmartReplyEvent = new zzhk();
        detectSmartReplyEvent.zzc(detectStartTime);
        detectSmartReplyEvent.zzd(zzht.NO_ERROR);
        detectSmartReplyEvent.zza(true);
        detectSmartReplyEvent.zzb(true);
        if (isEmptySuggestions != null) {
            detectSmartReplyEvent.zze(isEmptySuggestions);
        }

        DetectionEventBuilder detectEvent = new DetectionEventBuilder(isThick, detectSmartReplyEvent, status, errorCode);
        eventLogger.zze(detectEvent, zzhu.ON_DEVICE_SMART_REPLY_DETECT);
        int metricId;
        if (isThick) {
            metricId = 24604;
        } else {
            metricId = 24606;
        }

        long endTime = System.currentTimeMillis();
        metricsLogger.zzc(metricId, 0, endTime - detectStartTime, endTime);
    }


    /**
     * Asks the registry to prepare before logging one ON_DEVICE_SMART_REPLY_CREATE event; the
     * metrics logger is not injected but taken from i_2.c().b().
     */
    @VisibleForTesting
    public SmartReplyGeneratorImpl(ModelRegistry modelManager, LanguageIdentifierImpl languageIdentifier, zzkx eventLogger, Executor executor) {
        this.modelManager = modelManager;
        this.languageIdentifier = languageIdentifier;
        this.eventLogger = eventLogger;
        this.executor = executor;
        this.cancellationTokenSource = new CancellationTokenSource();
        this.activeModels = new HashSet();
        this.metricsLogger = zzkz.zza(i_2.c().b());

        modelManager.prepare();
        // Fixed to true, so the create event built below is tagged TYPE_THICK.
        this.isThick = true;

        zzhv createSmartReplyEvent = new zzhv();
        if (this.isThick) {
            createSmartReplyEvent.zzc(zzhs.TYPE_THICK);
        } else {
            createSmartReplyEvent.zzc(zzhs.TYPE_THIN);
        }

        zzjg genericSmartReplyEvent = new zzjg();
        createSmartReplyEvent.zze(genericSmartReplyEvent.zzf());
        eventLogger.zzc(zzla.zzg(createSmartReplyEvent, 1), zzhu.ON_DEVICE_SMART_REPLY_CREATE);
    }

    @Override
    @NonNull
    public final Task suggestReplies(@NonNull ArrayList conversation) {
        // The token is cancelled only by close(), so this check carries the closed state into each
        // call.
        n_2.k("SmartReplyClient has been closed.", !this.cancellationTokenSource.getToken().isCancellationRequested());
        // elapsedRealtime is monotonic; every later latency in this call subtracts this value.
        final long detectStartTimeMs = SystemClock.elapsedRealtime();
        n_2.b(conversation.iterator().hasNext(), "Please provide a non-empty list of text message inputs");
        // A shallow copy, so the caller may change its list afterwards without disturbing the
        // walk, while the message objects stay shared.
        ArrayList copyOfConversation = new ArrayList(conversation);
        ListIterator messageIter = copyOfConversation.listIterator(copyOfConversation.size());
        StringBuilder languageIdentifierTextBuilder = new StringBuilder();
        ArrayList messages = new ArrayList();
        Long previousTimestamp = null;

        // Walk back from the newest message, taking at most 10 messages.
        while (messageIter.hasPrevious() && messages.size() < 10) {
            ConversationMessage curMessage = (ConversationMessage) messageIter.previous();
            if (previousTimestamp != null) {
                // Going backwards, each earlier message must have a timestamp no later than the
                // one after it: times 1,2,3 are seen as 3,2,1 and pass, while times 5,3 are seen
                // as 3 then 5, and 5 <= 3 fails.
                n_2.b(curMessage.getTimestamp() <= previousTimestamp, "Please sort text messages in chronological order");
            }

            previousTimestamp = curMessage.getTimestamp();
            messages.add(curMessage);
            if (languageIdentifierTextBuilder.length() > 0) {
                languageIdentifierTextBuilder.append(" ");
            }

            // Text is gathered newest first, so messages a, b, c give "c b a" to the language
            // identifier, over the same ten-message window.
            languageIdentifierTextBuilder.append(curMessage.getText().trim());
        }

        // Restores oldest-first order for the model; with 12 inputs, messages holds the last 10,
        // the oldest of them first.
        Collections.reverse(messages);
        return this.languageIdentifier.S(languageIdentifierTextBuilder.toString()).continueWithTask(zzah.zza(), new Continuation() {

            @Override
            public final Task then(Task langIdTask) {
                // A cancelled identification yields a cancelled task with no event logged; a
                // failed one logs SMART_REPLY_LANG_ID_DETECTAION_FAILURE and fails with an
                // MlKitException of code 13 that wraps the cause.
                if (langIdTask.isCanceled()) {
                    return Tasks.forCanceled();
                } else if (!langIdTask.isSuccessful()) {
                    SmartReplyGeneratorImpl.logger.i("SmartReply", "Failed to identify the language for the conversation");
                    SmartReplyGeneratorImpl.this.logDetection(SystemClock.elapsedRealtime() - detectStartTimeMs,
                            zzht.SMART_REPLY_LANG_ID_DETECTAION_FAILURE, null);
                    return Tasks.forException(new MlKitException("Failed to generate smart reply", 13, langIdTask.getException()));
                } else {
                    String language = (String) langIdTask.getResult();
                    n_2.i(language);
                    SmartReplyGeneratorImpl.logger.f("SmartReply", "Identified language as: " + language);
                    String langTag = null;

                    // Only tags starting with "en" are served, so "en" and "en-GB" qualify while
                    // "es" goes to the unsupported branch; the registry is then queried with the
                    // full identified tag, not langTag.
                    if (language.startsWith("en")) {
                        langTag = "en";
                    }

                    if (langTag != null) {
                        SmartReplyModel model = (SmartReplyModel) SmartReplyGeneratorImpl.this.modelManager.get(language);
                        n_2.k("SmartReplyClient has been closed.", model != null);
                        // HashSet.add returns true only the first time, so each model is pinned at
                        // most once per instance and unpinned once in close(). Under the lock that
                        // close() holds, no model is pinned once close() has run.
                        synchronized (SmartReplyGeneratorImpl.this) {
                            // Needed because language identification is asynchronous, so close()
                            // can run between the check at the top of suggestReplies and this
                            // point.
                            n_2.k("SmartReplyClient has been closed.",
                                    !SmartReplyGeneratorImpl.this.cancellationTokenSource.getToken().isCancellationRequested());
                            if (SmartReplyGeneratorImpl.this.activeModels.add(model)) {
                                model.pin();
                            }
                        }

                        // True for a model that is not bundled; passed both to d_2 and to the
                        // failure logger.
                        final boolean isThinClientMode = !model.isBundled();
                        SuggestionTask params = new SuggestionTask(model, messages);
                        // The cancellation token lets close() reach a load or prediction still
                        // pending, and the failure listener logs UNKNOWN_ERROR when either
                        // runAfterLoad or the d_2 step fails.
                        return model.runAfterLoad(SmartReplyGeneratorImpl.this.executor, params, SmartReplyGeneratorImpl.this.cancellationTokenSource
                                .getToken())
                                .onSuccessTask(zzah.zza(),
                                        new d_2(SmartReplyGeneratorImpl.this.eventLogger,
                                                SmartReplyGeneratorImpl.this.metricsLogger,
                                                detectStartTimeMs,
                                                SmartReplyGeneratorImpl.this.isThick,
                                                isThinClientMode))
                                .addOnFailureListener(new OnFailureListener() {

                                    @Override
                                    public final void onFailure(@NonNull Exception e) {
                                        SmartReplyGeneratorImpl.this.logUnknownError(detectStartTimeMs, isThinClientMode);
                                    }
                                });
                    } else {
                        // Unsupported languages still resolve successfully:
                        // STATUS_NOT_SUPPORTED_LANGUAGE is logged with error code 0, an empty
                        // SuggestionResult is returned, and no model is fetched or pinned.
                        SmartReplyGeneratorImpl.logResult(SmartReplyGeneratorImpl.this.eventLogger,
                                SmartReplyGeneratorImpl.this.metricsLogger,
                                SystemClock.elapsedRealtime() - detectStartTimeMs,
                                zzjh.STATUS_NOT_SUPPORTED_LANGUAGE,
                                0,
                                SmartReplyGeneratorImpl.this.isThick,
                                null);
                        return Tasks.forResult(new SuggestionResult());
                    }
                }

            }

        });
    }


    /**
     * Closes this instance and frees allocated resources.
     *
     * <p>It should be called when this object is no longer in use. Pending suggestion tasks are
     * cancelled.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public synchronized void close() {
        // A second close returns here, so models are unpinned and the identifier closed only once.
        if (cancellationTokenSource.getToken().isCancellationRequested()) {
            return;
        }
        // Runs under the same instance lock that suggestReplies takes to pin, so no new pin can
        // land between this loop and the cancel below.
        for (SmartReplyModel activeModel : (HashSet<SmartReplyModel>) activeModels) {
            activeModel.unpin(executor);
        }
        // Cancelled after unpinning, so pending runAfterLoad calls see the token cancelled and
        // later suggestReplies calls see it at their closed check.
        cancellationTokenSource.cancel();
        languageIdentifier.close();

    }

    /**
     * Latency runs from the given start timestamp to now; the boolean is passed through as the
     * event's empty-suggestions flag.
     */
    final void logUnknownError(long detectionStartedTimestamp, boolean isEmptySuggestions) {
        logDetection(SystemClock.elapsedRealtime() - detectionStartedTimestamp, zzht.UNKNOWN_ERROR, isEmptySuggestions);
    }

    /**
     * The detect event is assembled inside a lambda handed to eventLogger.zze, with a null flag
     * recorded as false; the metric id follows isThick as in logDetectionResult, and the error's
     * zza() value becomes the second metric argument.
     */
    private final void logDetection(final long detectionLatencyMs, final zzht detectionError, @Nullable Boolean isEmptySuggestions) {
        zzkv detectEventSupplier = () -> {
            zzhv smartReplyEvent = new zzhv();
            if (isThick) {
                smartReplyEvent.zzc(zzhs.TYPE_THICK);
            } else {
                smartReplyEvent.zzc(zzhs.TYPE_THIN);
            }

            final zzjg genericSmartReplyEvent = new zzjg();
            zzhk detectSmartReplyEvent = new zzhk();
            detectSmartReplyEvent.zzc(detectionLatencyMs);
            detectSmartReplyEvent.zzd(detectionError);
            detectSmartReplyEvent.zze(isEmptySuggestions != null && isEmptySuggestions);
            genericSmartReplyEvent.zzb(detectSmartReplyEvent.zzf());
            smartReplyEvent.zze(genericSmartReplyEvent.zzf());

            return zzla.zzf(smartReplyEvent);
        };

        eventLogger.zze(detectEventSupplier, zzhu.ON_DEVICE_SMART_REPLY_DETECT);
        int metricId;
        if (isThick) {
            metricId = 24604;
        } else {
            metricId = 24606;
        }

        long endTime = System.currentTimeMillis();
        metricsLogger.zzc(metricId, detectionError.zza(), endTime - detectionLatencyMs, endTime);
    }

    /**
     * Static accessor for the shared logger, for code in this package.
     */
    static g_2 getLogger() {
        return logger;
    }

    /**
     * Static pass-through to logDetectionResult, used by the unsupported-language branch of
     * suggestReplies.
     */
    static void logResult(zzkx eventLogger, zzkz metricsLogger, long detectStartTimeMs, zzjh status, int errorCode, boolean isThickClientMode,
                          Boolean isEmptySuggestion) {
        logDetectionResult(eventLogger, metricsLogger, detectStartTimeMs, status, errorCode, isThickClientMode, isEmptySuggestion);
    }
}
