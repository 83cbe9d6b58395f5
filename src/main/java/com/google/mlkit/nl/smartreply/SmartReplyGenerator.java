package com.google.mlkit.nl.smartreply;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.ArrayList;

/** An interface to generate reply suggestions for conversation. */
public interface SmartReplyGenerator extends Closeable, LifecycleObserver {
    /**
     * Generate smart reply suggestions for a conversation.
     *
     * @param conversation List of conversation with the newest message appears last.
     * @return A task that will return the suggestion result.
     */
    @NonNull
    Task suggestReplies(@NonNull ArrayList conversation);

    /**
     * Closes this instance and frees allocated resources.
     *
     * <p>It should be called when this object is no longer in use.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
