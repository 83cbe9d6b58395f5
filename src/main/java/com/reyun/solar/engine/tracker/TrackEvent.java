/*
 * Carries one event from its input to its composed payload, in mutable fields that a tracker reads
 * and fills. The UUID and time are stamped once at construction, so an event made early keeps that
 * moment no matter when it is handled. The property sources, name, from value and user-set fields
 * are the input, and trackEventData holds the JSON a tracker produces.
 */
package com.reyun.solar.engine.tracker;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * One event on its way through a tracker. A new event gets a random UUID and the current time; the
 * tracker sets its name and the payload it composes.
 */
public class TrackEvent {

    /**
     * Random per object, so two events built from the same input still get different ids;
     * TrackEventUtil writes it as _event_id.
     */
    private final String uuid = UUID.randomUUID().toString();

    /**
     * Epoch milliseconds at construction, written as _ts.
     */
    private final long trackTime = System.currentTimeMillis();

    private int from;

    private String customEventName;

    /** The event's own properties. */
    private Map<String, Object> customProperties;

    /** The properties the SDK adds to the event's own. */
    private JSONObject predefinedData;

    private String userSetType;

    private JSONObject userSetProperties;

    /**
     * Null until a tracker stores its result; TrackerTest expects it to be still null after a
     * failed composition.
     */
    private JSONObject trackEventData;

    public String getUuid() {
        return uuid;
    }

    public long getTrackTime() {
        return trackTime;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public Map<String, Object> getCustomProperties() {
        return customProperties;
    }

    public void setCustomProperties(Map<String, Object> customProperties) {
        this.customProperties = customProperties;
    }

    public JSONObject getPredefinedData() {
        return predefinedData;
    }

    public void setPredefinedData(JSONObject predefinedData) {
        this.predefinedData = predefinedData;
    }

    public String getUserSetType() {
        return userSetType;
    }

    public void setUserSetType(String userSetType) {
        this.userSetType = userSetType;
    }

    public JSONObject getUserSetProperties() {
        return userSetProperties;
    }

    public void setUserSetProperties(JSONObject userSetProperties) {
        this.userSetProperties = userSetProperties;
    }

    public JSONObject getTrackEventData() {
        return trackEventData;
    }

    public void setTrackEventData(JSONObject trackEventData) {
        this.trackEventData = trackEventData;
    }
}
