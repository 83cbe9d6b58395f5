/*
 * Static steps for composing an event's JSON payload, with no state of their own. Properties come
 * from the event's own map, get predefined data merged in and go under the properties key.
 * addMissingEventInfo and putUserSetProperties write to the payload's top level, and keepEvent
 * appends the event to the SDK-wide list.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.tracker.TrackEvent;

import common.RecordLogHelper;
import core.SolarEngineSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The steps the trackers share to compose and keep an event's payload.
 */
public final class TrackEventUtil {

    private TrackEventUtil() {
    }

    /** A new object of the event's own properties; a value JSON can't hold throws. */
    public static JSONObject buildEventProperties(TrackEvent event) throws JSONException {
        // A missing map becomes an empty one and gives {}; a NaN or infinite double throws, which
        // TrackerTest uses to force a failure.
        return RecordLogHelper.buildProperties(RecordLogHelper.extractProperties(event));
    }

    /**
     * Adds each predefined key to the properties. With overwrite a predefined value replaces the
     * event's own; without it the event's own value stays.
     */
    public static JSONObject mergePredefinedData(JSONObject properties, JSONObject predefinedData, boolean overwrite)
            throws JSONException {
        if (predefinedData == null) {
            return properties;
        }
        // The properties object is changed in place, and that same object is returned.
        Iterator<String> keys = predefinedData.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // E.g. properties {k: own} with predefined {k: predefined, p: 1}: with overwrite k
            // becomes predefined, without it k stays own, and p is added either way.
            if (overwrite || !properties.has(key)) {
                properties.put(key, predefinedData.get(key));
            }
        }
        return properties;
    }

    public static void putProperties(JSONObject payload, JSONObject properties) throws JSONException {
        payload.put("properties", properties);
    }

    /** Adds the event's own info that the payload doesn't carry yet. */
    public static void addMissingEventInfo(JSONObject payload, TrackEvent event) throws JSONException {
        // From the event: its time as _ts, its UUID as _event_id and its name as _event_name.
        if (!payload.has("_ts")) {
            payload.put("_ts", event.getTrackTime());
        }
        if (!payload.has("_event_id")) {
            payload.put("_event_id", event.getUuid());
        }
        if (!payload.has("_event_name")) {
            // putOpt skips a null value, so an unnamed event gets no _event_name key rather than a
            // null one.
            payload.putOpt("_event_name", event.getCustomEventName());
        }
    }

    /** Copies each user-set property into the payload itself, replacing a value it holds. */
    public static void putUserSetProperties(JSONObject payload, JSONObject userSetProperties) throws JSONException {
        // So the user-set keys land at the payload's top level, e.g. {level: 7} gives the payload
        // level 7.
        mergePredefinedData(payload, userSetProperties, true);
    }

    /** Keeps the processed event. */
    public static void keepEvent(TrackEvent event) {
        SolarEngineSdk.getInstance().getTrackEvents().add(event);
    }
}
