package com.google.mlkit.nl.entityextraction;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.List;

import entities.ExtractedEntity;
import entities.ExtractionInput;

/**
 * An interface to the entity extractor.
 *
 * <p>This class implements {@link Closeable} to help people clean resources up. If you are using
 * try-with-resources in Java or Kotlin, then calling close() will happen automatically when you
 * leave the try block, if you are not using try-with-resources, call close() when the object in no
 * longer needed to free resources
 */
public interface EntityExtractor extends Closeable, LifecycleObserver {
    /**
     * Prepares the model.
     *
     * @return A task that is resolved when the model is ready.
     */
    @NonNull
    Task<Void> load();

    /**
     * Annotates the given input.
     *
     * @param input The {@link ExtractionInput} to annotate.
     * @return A task that will return the entities found in the input.
     */
    @NonNull
    Task<List<ExtractedEntity>> annotate(@NonNull ExtractionInput input);

    /**
     * Closes this instance and frees allocated resources.
     *
     * <p>It should be called when this object is no longer in use.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
