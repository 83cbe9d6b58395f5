/*
 * Handles the single application-start event type by returning every event from process unchanged,
 * with no payload built and nothing kept.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;

public final class AppStartSingleTracker extends TrackEventHandler {
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE;
   
    @Override
    public TrackEvent process(TrackEvent event) {
        
        return event;
    }
}
