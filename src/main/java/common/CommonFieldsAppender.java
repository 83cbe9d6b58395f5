/*
 * Stamps a payload with the device fields and the event's from value, replacing any values already
 * held under those keys.
 */
package common;

import com.reyun.solar.engine.tracker.TrackEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every event payload carries.
 */
public final class CommonFieldsAppender {

    private CommonFieldsAppender() {
    }

    public static void append(JSONObject payload, TrackEvent event) throws JSONException {
        // The device fields of RecordLogHelper.appendCommonFields, and the event's from as _from.
        RecordLogHelper.appendCommonFields(payload);
        payload.put("_from", event.getFrom());
    }
}
