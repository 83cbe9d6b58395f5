/*
 * Builds and keeps the JSON payload for an application click event. process names the event
 * "_applicationClick" and calls composeEvent, which writes the fixed fields, the common fields and
 * the properties merged with predefined data. The filled payload is set on the event, passed to
 * TrackEventUtil.keepEvent and logged. A JSONException is logged and gives a null result.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import common.CommonFieldsAppender;
import core.SolarEngineSdk;
import util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the view-screen and app-start trackers, this class is not final and can be subclassed.
 */
public class ApplicationClickTracker extends TrackEventHandler {
    
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_CLICK;

    private JSONObject composeEvent(TrackEvent event) {
      JSONObject clickEventData = new JSONObject();
      try {
        clickEventData.put("_type", "event");
        clickEventData.put("_ts", event.getTrackTime());
        clickEventData.put("_event_id", event.getUuid());
        // getFrom() equal to 1 gives _event_type 3, and any other source value gives 2, the same
        // split as for view-screen events.
        if (event.getFrom() == 1) {
            clickEventData.put("_event_type", 3);
        } else {
            clickEventData.put("_event_type", 2);
        }
        CommonFieldsAppender.append(clickEventData, event);
        clickEventData.put("_event_name", "_applicationClick");
        JSONObject properties = TrackEventUtil.buildEventProperties(event);
        // Predefined data goes through TrackEventUtil.mergePredefinedData with false before the
        // empty check decides between "" and putProperties and addMissingEventInfo.
        properties = TrackEventUtil.mergePredefinedData(properties, event.getPredefinedData(), false);
        if (ObjectUtils.isEmpty(properties)) {
          clickEventData.put("properties", "");
        } else {
          TrackEventUtil.putProperties(clickEventData, properties);
          TrackEventUtil.addMissingEventInfo(clickEventData, event);
        } 
      } catch (JSONException e) {
        // Only the exception is logged, and no RecordLogHelper error record is written, so a
        // failed click event leaves no stored trace.
        SolarEngineSdk.getInstance().getLogger().logException(e);
        return null;
      } 
      return clickEventData;
    }

    @Override
    public TrackEvent process(TrackEvent event) {
        // The fixed name is set before composing, so the property builders read
        // "_applicationClick" from the event.
        event.setCustomEventName("_applicationClick");
        JSONObject trackEventData = composeEvent(event);
        // An empty payload returns null before setTrackEventData, TrackEventUtil.keepEvent and the
        // debug log.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventApplicationClick", event.getTrackEventData().toString());
        return event;
    }

}
