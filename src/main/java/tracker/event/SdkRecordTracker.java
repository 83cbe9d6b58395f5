/*
 * Builds and keeps the payload for an internal SDK record-log event. composeEvent writes the fixed
 * fields with the name "sesdk_recordLog" and _event_type -1, then takes its common fields and
 * properties from RecordLogHelper rather than the helpers used by the other trackers. process
 * attaches the payload, renames the event, keeps it and logs it. A JSONException gives null.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import common.RecordLogHelper;
import core.SolarEngineSdk;
import util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkRecordTracker extends TrackEventHandler {
    @Override
    public TrackEvent process(TrackEvent event) {

        JSONObject trackEventData = composeEvent(event);
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        event.setTrackEventData(trackEventData);
        // Unlike the other trackers, the name is set only after composeEvent has run, so
        // RecordLogHelper.extractProperties and appendEventInfo see whatever name the caller gave.
        // The payload still has "sesdk_recordLog" from its own fixed put.
        event.setCustomEventName("sesdk_recordLog");
        TrackEventUtil.keepEvent(event);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventSDKRecord", event.getTrackEventData().toString());

        return event;
    }

    /**
     * Common fields come from RecordLogHelper, not CommonFieldsAppender, and
     * TrackEventUtil.addMissingEventInfo is never called. _event_name is written before the common
     * fields.
     */
    private JSONObject composeEvent(TrackEvent event) {
        JSONObject result = new JSONObject();
        try {
            result.put("_type", "event");
            result.put("_ts", event.getTrackTime());
            result.put("_event_id", event.getUuid());
            result.put("_event_type", -1);
            result.put("_event_name", "sesdk_recordLog");
            RecordLogHelper.appendCommonFields(result);
            // Properties pass through RecordLogHelper.extractProperties and then buildProperties,
            // and no predefined data is merged.
            JSONObject props = RecordLogHelper.buildProperties(RecordLogHelper.extractProperties(event));
            // Empty properties give "" and skip both TrackEventUtil.putProperties and
            // RecordLogHelper.appendEventInfo.
            if (ObjectUtils.isEmpty(props)) {
                result.put("properties", "");
            } else {
                TrackEventUtil.putProperties(result, props);
                RecordLogHelper.appendEventInfo(result, event);
            }
        } catch (JSONException e) {
            SolarEngineSdk.getInstance().getLogger().logException(e);
            return null;
        }
        return result;
    }
    /**
     * The constant is declared after the methods, and as a static final field its place in the
     * class does not change its value.
     */
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_SDK_RECORD;
}
