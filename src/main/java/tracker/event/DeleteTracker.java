/*
 * Produces and keeps the JSON payload for a delete event. process sets the fixed name "_delete"
 * and calls composeEvent, which writes the fixed fields with _event_type -1, the common fields and
 * the properties built from the event. No predefined data is merged. A non-empty payload is
 * attached to the event, kept through TrackEventUtil.keepEvent and logged. A JSONException is
 * logged and process returns null.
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
 * Like the click tracker, this class is not final.
 */
public class DeleteTracker extends TrackEventHandler {
    
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_DELETE;

    private JSONObject composeEvent(TrackEvent event) {
        JSONObject deleteEventData = new JSONObject();
        try {
          deleteEventData.put("_type", "event");
          deleteEventData.put("_ts", event.getTrackTime());
          deleteEventData.put("_event_id", event.getUuid());
          // The type is fixed at -1, the same value the record tracker uses and that the custom
          // tracker gives to "sdkRCRequestCost".
          deleteEventData.put("_event_type", -1);
          CommonFieldsAppender.append(deleteEventData, event);
          deleteEventData.put("_event_name", "_delete");
          JSONObject properties = TrackEventUtil.buildEventProperties(event);
          // An empty result from TrackEventUtil.buildEventProperties gives "properties" as "" and
          // skips TrackEventUtil.putProperties and addMissingEventInfo.
          if (ObjectUtils.isEmpty(properties)) {
            deleteEventData.put("properties", "");
          } else {
            TrackEventUtil.putProperties(deleteEventData, properties);
            TrackEventUtil.addMissingEventInfo(deleteEventData, event);
          } 
        } catch (JSONException e) {
          // Only JSONException is caught here, so a runtime exception from the property helpers
          // propagates out of process.
          SolarEngineSdk.getInstance().getLogger().logException(e);
          return null;
        } 
        return deleteEventData;
      }


    @Override
    public TrackEvent process(TrackEvent event) {
        // The name is set before composing, so the event carries "_delete" when it is handed to
        // TrackEventUtil.buildEventProperties and addMissingEventInfo.
        event.setCustomEventName("_delete");

        // A null return from composeEvent counts as empty and is handled by the check below.
        JSONObject trackEventData = composeEvent(event);
        // An empty payload returns null before TrackEventUtil.keepEvent.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventDelete", event.getTrackEventData().toString());

        return event;
    }
}
