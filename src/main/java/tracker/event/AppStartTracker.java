package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import common.CommonFieldsAppender;
import common.RecordLogHelper;
import core.SolarEngineSdk;
import util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppStartTracker extends TrackEventHandler {
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START;

    /**
     * Builds the "_appStart" payload. On a JSONException it records error 20001 with the event,
     * logs the exception and returns null.
     */
    private JSONObject composeEvent(TrackEvent event) {
        JSONObject appStartEventData = new JSONObject();
        try {
            appStartEventData.put("_type", "event");
            appStartEventData.put("_ts", event.getTrackTime());
            appStartEventData.put("_event_id", event.getUuid());
            // App start always uses _event_type 1, while the view-screen and click payloads choose
            // 3 or 2 from getFrom().
            appStartEventData.put("_event_type", 1);
            CommonFieldsAppender.append(appStartEventData, event);
            appStartEventData.put("_event_name", "_appStart");
            JSONObject properties = TrackEventUtil.buildEventProperties(event);
            // If TrackEventUtil.buildEventProperties gives an empty object, "properties" becomes an
            // empty string and both putProperties and addMissingEventInfo are skipped.
            if (ObjectUtils.isEmpty(properties)) {
                appStartEventData.put("properties", "");
            } else {
                TrackEventUtil.putProperties(appStartEventData, properties);
                TrackEventUtil.addMissingEventInfo(appStartEventData, event);
            }
        } catch (JSONException e) {
            RecordLogHelper.recordError(20001, e.toString(), event, "SolarEngineSDK.TrackerEventAppStart", "composeProperties()", 0);
            SolarEngineSdk.getInstance().getLogger().logException(e);
            return null;
        }
        return appStartEventData;
    }

    @Override
    public TrackEvent process(TrackEvent event) {
        // The name is set before composeEvent runs, so it is already on the event that is passed
        // to TrackEventUtil.buildEventProperties and addMissingEventInfo.
        event.setCustomEventName("_appStart");
        JSONObject trackEventData = composeEvent(event);

        // An empty payload ends with null, so setTrackEventData and TrackEventUtil.keepEvent are
        // skipped.
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }

        event.setTrackEventData(trackEventData);
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventAppStart", event.getTrackEventData().toString());
        return event;
    }
}
