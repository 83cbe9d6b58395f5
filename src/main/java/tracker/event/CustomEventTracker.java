/*
 * Builds and keeps the payload for a custom event whose name the caller has already set on the
 * event. composeEvent writes the fixed fields, picks _event_type from that name, adds the common
 * fields and the properties merged with predefined data. process attaches the payload, keeps it
 * through TrackEventUtil.keepEvent and logs it. Any exception while composing is logged and gives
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

public final class CustomEventTracker extends TrackEventHandler {
    
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT;

    private JSONObject composeEvent(TrackEvent event) {
      JSONObject customEventData = new JSONObject();
      try {
        customEventData.put("_type", "event");
        customEventData.put("_ts", event.getTrackTime());
        customEventData.put("_event_id", event.getUuid());
        // For "sdkRCRequestCost" the type is -1, and for any other name, such as "purchase", it is
        // 4. A null name throws NullPointerException here, and the catch below turns it into a
        // null payload.
        if (event.getCustomEventName().equals("sdkRCRequestCost")) {
            customEventData.put("_event_type", -1);
        } else {
            customEventData.put("_event_type", 4);
        }
        CommonFieldsAppender.append(customEventData, event);
        customEventData.put("_event_name", event.getCustomEventName());
        
        JSONObject properties = TrackEventUtil.buildEventProperties(event);
        // Among these trackers only this call passes true to TrackEventUtil.mergePredefinedData.
        properties = TrackEventUtil.mergePredefinedData(properties, event.getPredefinedData(), true);
        if (ObjectUtils.isEmpty(properties)) {
          customEventData.put("properties", "");
        } else {
          TrackEventUtil.putProperties(customEventData, properties);
          TrackEventUtil.addMissingEventInfo(customEventData, event);
        } 
      } catch (Exception e) {
        // Catching Exception rather than JSONException means runtime failures such as a null name
        // also end in a logged null.
        SolarEngineSdk.getInstance().getLogger().logException(e);
        return null;
      } 
      return customEventData;
    }

    @Override
    public TrackEvent process(TrackEvent event) {
        // Unlike the fixed-name trackers, process leaves the event name exactly as the caller set
        // it.
        JSONObject trackEventData = composeEvent(event);
        // An empty payload returns null, so TrackEventUtil.keepEvent and the log are skipped.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventCustomEvent", event.getTrackEventData().toString());
        return event;
    }
}
