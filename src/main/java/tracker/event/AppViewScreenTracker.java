/*
 * Turns an application view-screen event into its JSON payload and keeps it. process first names
 * the event "_appViewScreen", then composeEvent writes the fixed fields, the shared fields from
 * CommonFieldsAppender and the properties merged with the event's predefined data. process then
 * stores the payload on the event, hands it to TrackEventUtil.keepEvent and logs it. A
 * JSONException while composing is logged, and process then returns null.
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

public final class AppViewScreenTracker extends TrackEventHandler {
    
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_APP_VIEW_SCREEN;

    private JSONObject composeEvent(TrackEvent event) {
      JSONObject viewScreenEventData = new JSONObject();
      try {
        viewScreenEventData.put("_type", "event");
        viewScreenEventData.put("_ts", event.getTrackTime());
        viewScreenEventData.put("_event_id", event.getUuid());
        // A getFrom() of 1 gives _event_type 3, and any other value, such as 0 or 2, gives 2.
        if (event.getFrom() == 1) {
            viewScreenEventData.put("_event_type", 3);
        } else {
            viewScreenEventData.put("_event_type", 2);
        }
        CommonFieldsAppender.append(viewScreenEventData, event);
        viewScreenEventData.put("_event_name", "_appViewScreen");
        JSONObject properties = TrackEventUtil.buildEventProperties(event);
        // The empty check below tests the result of TrackEventUtil.mergePredefinedData, not of
        // buildEventProperties. This call passes false, and the custom-event tracker passes true.
        properties = TrackEventUtil.mergePredefinedData(properties, event.getPredefinedData(), false);
        if (ObjectUtils.isEmpty(properties)) {
          viewScreenEventData.put("properties", "");
        } else {
          TrackEventUtil.putProperties(viewScreenEventData, properties);
          TrackEventUtil.addMissingEventInfo(viewScreenEventData, event);
        } 
      } catch (JSONException e) {
        // Unlike the app-start tracker, no error record goes through RecordLogHelper here, so the
        // exception is only logged.
        SolarEngineSdk.getInstance().getLogger().logException(e);
        return null;
      } 
      return viewScreenEventData;
    }

    @Override
    public TrackEvent process(TrackEvent event) {
        // Setting the name first means buildEventProperties and addMissingEventInfo already see
        // "_appViewScreen" on the event.
        event.setCustomEventName("_appViewScreen");
        JSONObject trackEventData = composeEvent(event);
        // An empty payload returns null before setTrackEventData, TrackEventUtil.keepEvent and the
        // debug log.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventAppViewScreen", event.getTrackEventData().toString());

        return event;
    }
}
