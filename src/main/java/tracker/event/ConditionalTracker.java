/*
 * Wraps another handler and passes each event on to it, through its process() or its handle() as
 * chosen at construction. A null event or a null delegate gives null without calling anything.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;

import util.ObjectUtils;

public final class ConditionalTracker extends TrackEventHandler {

    public final TrackEventHandler delegate;
    /**
     * Defaults to false, so the one-argument constructor forwards to process().
     */
    public boolean forwardToHandle = false;

    public ConditionalTracker(TrackEventHandler delegate) {
        this.delegate = delegate;
    }

    public ConditionalTracker(TrackEventHandler delegate, boolean forwardToHandle) {
        this.delegate = delegate;
        this.forwardToHandle = forwardToHandle;
    }

    // Forwards to the delegate's handle() when forwardToHandle is set, otherwise to its process().
    @Override
    public TrackEvent process(TrackEvent event) {
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(delegate)) {
            return forwardToHandle ? delegate.handle(event) : delegate.process(event);
        } else {
            return null;
        }
    }
}
