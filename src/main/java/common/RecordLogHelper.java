/*
 * Builds a new record event whose value map describes the error and names the failing event, then
 * composes and keeps it through SdkRecordTracker. The remaining helpers are shared: TrackEventUtil
 * builds every event's properties with extractProperties and buildProperties, and
 * CommonFieldsAppender writes device fields through appendCommonFields.
 */
package common;

import android.os.Build;

import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import tracker.event.SdkRecordTracker;

/**
 * Records the SDK's own errors as record-log events.
 */
public final class RecordLogHelper {

    private RecordLogHelper() {
    }

    /**
     * Makes a record-log event for an error met while handling the given event, and composes and
     * keeps it through SdkRecordTracker.
     */
    public static void recordError(int code, String message, TrackEvent event, String tag, String method,
                                   int level) {
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("message", message);
        values.put("tag", tag);
        values.put("method", method);
        values.put("level", level);
        // The failing event must not be null, since its UUID is read here.
        values.put("event_id", event.getUuid());
        values.put("event_name", event.getCustomEventName());
        TrackEvent recordEvent = new TrackEvent();
        recordEvent.setCustomProperties(values);
        new SdkRecordTracker().process(recordEvent);
    }

    /** The values the record carries; empty when it has none. */
    public static Map<String, Object> extractProperties(TrackEvent recordEvent) {
        Map<String, Object> values = recordEvent.getCustomProperties();
        // Returns the event's own map when there is one, not a copy, so changing the result
        // changes the event.
        return values == null ? new HashMap<>() : values;
    }

    public static JSONObject buildProperties(Map<String, Object> values) throws JSONException {
        JSONObject properties = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // A null value removes the key instead of storing null, so a null message or event
            // name is left out; a NaN double throws JSONException.
            properties.put(entry.getKey(), entry.getValue());
        }
        return properties;
    }

    public static void appendCommonFields(JSONObject payload) throws JSONException {
        // The device's platform, OS version, manufacturer and model, from android.os.Build.
        payload.put("_platform", "Android");
        payload.put("_os_version", Build.VERSION.RELEASE);
        payload.put("_manufacturer", Build.MANUFACTURER);
        payload.put("_device_model", Build.MODEL);
    }

    /** Adds the failing event's id and name that the record carries. */
    public static void appendEventInfo(JSONObject payload, TrackEvent recordEvent) throws JSONException {
        Map<String, Object> values = extractProperties(recordEvent);
        // putOpt skips nulls, so a record without these values leaves both keys out, as
        // TrackerTest checks.
        payload.putOpt("_failed_event_id", values.get("event_id"));
        payload.putOpt("_failed_event_name", values.get("event_name"));
    }
}
