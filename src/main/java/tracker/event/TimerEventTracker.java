/*
 * Builds and keeps the payload for a timer event that carries a caller-set name. composeEvent
 * writes the fixed fields with type 4, the common fields, and the properties merged with
 * predefined data using false. process attaches a non-empty payload, keeps it through
 * TrackEventUtil.keepEvent and logs it. Any exception while composing is logged and turns into
 * null.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import common.CommonFieldsAppender;
import core.SolarEngineSdk;
import util.ObjectUtils;

import org.json.JSONObject;

public class TimerEventTracker extends TrackEventHandler {
    
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT;

    /**
     * The type is always 4 and the name is the caller's. There is no "sdkRCRequestCost" case here,
     * and TrackEventUtil.mergePredefinedData gets false.
     */
    private JSONObject composeEvent(TrackEvent event) {
        JSONObject timerEventData = new JSONObject();
        try {
          timerEventData.put("_type", "event");
          timerEventData.put("_ts", event.getTrackTime());
          timerEventData.put("_event_id", event.getUuid());
          timerEventData.put("_event_type", 4);

          CommonFieldsAppender.append(timerEventData, event);
          // The name is read, not set, so a null name is written as given or fails inside
          // JSONObject.put, and the catch of Exception handles the failure.
          timerEventData.put("_event_name", event.getCustomEventName());
          JSONObject properties = TrackEventUtil.buildEventProperties(event);
          properties = TrackEventUtil.mergePredefinedData(properties, event.getPredefinedData(), false);
          if (ObjectUtils.isEmpty(properties)) {
            timerEventData.put("properties", "");
          } else {
            TrackEventUtil.putProperties(timerEventData, properties);
            TrackEventUtil.addMissingEventInfo(timerEventData, event);
          } 
        } catch (Exception e) {
          // Exception is caught as broadly as in the custom tracker, so runtime failures also end
          // in a logged null.
          SolarEngineSdk.getInstance().getLogger().logException(e);
          return null;
        } 
        return timerEventData;
      }
    @Override
    public TrackEvent process(TrackEvent event) {
        
        JSONObject trackEventData = composeEvent(event);
        // An empty payload returns null before TrackEventUtil.keepEvent.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventTimerEvent", event.getTrackEventData().toString());

        return event;
    }
}
