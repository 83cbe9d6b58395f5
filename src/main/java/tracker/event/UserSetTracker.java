/*
 * Builds the payload for a user-property update, which has "_type" "userset", the update kind and
 * the user properties alongside the common fields. process attaches the payload and logs it but
 * does not keep it, so storing is left to other code. Any exception while composing is logged and
 * gives null.
 */
package tracker.event;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import common.CommonFieldsAppender;
import core.SolarEngineSdk;
import util.ObjectUtils;

import org.json.JSONObject;

public final class UserSetTracker extends TrackEventHandler {
    public static final TrackEventType eventType = TrackEventType.TRACK_EVENT_TYPE_USER_SET;

    /**
     * This payload has "_type" "userset" and no _event_id, _event_name or properties.
     * TrackEventUtil.putUserSetProperties receives getUserSetProperties() directly.
     */
    private JSONObject composeEvent(TrackEvent event) {
      JSONObject userSetEventData = new JSONObject();
      try {
        userSetEventData.put("_type", "userset");
        userSetEventData.put("_ts", event.getTrackTime());
        // _userset_type is copied as getUserSetType() returns it, with no check or mapping here.
        userSetEventData.put("_userset_type", event.getUserSetType());
        CommonFieldsAppender.append(userSetEventData, event);
        TrackEventUtil.putUserSetProperties(userSetEventData, event.getUserSetProperties());
      } catch (Exception e) {
        SolarEngineSdk.getInstance().getLogger().logException(e);
        return null;
      } 
      return userSetEventData;
    }

    @Override
    public TrackEvent process(TrackEvent event) {
 
        // TrackEventUtil.keepEvent is never called here, unlike the event trackers. An empty
        // payload returns null.
        JSONObject trackEventData = composeEvent(event);
        if (ObjectUtils.isEmpty(trackEventData)) {
            return null;
        }
        // A userset payload is only attached and logged, with no call to TrackEventUtil.keepEvent.
        event.setTrackEventData(trackEventData);
        SolarEngineSdk.getInstance().getLogger().log("SolarEngineSDK.TrackerEventUserSetEvent", event.getTrackEventData().toString());
        return event;
    }
}
