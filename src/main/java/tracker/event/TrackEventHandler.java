/*
 * Callers use handle, which returns null for a null event without calling process, so process
 * never receives null through it.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;

/**
 * A tracker: composes an event's payload in process(). handle() is its entry point.
 */
public abstract class TrackEventHandler {

    public abstract TrackEvent process(TrackEvent event);

    /** Runs process for an event; a null event gives null. */
    public TrackEvent handle(TrackEvent event) {
        return event == null ? null : process(event);
    }
}
