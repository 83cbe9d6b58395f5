/*
 * A demo run as a test. It sends an app start, a named custom event with predefined data and a
 * user-set event through their trackers, and prints each composed payload and the kept-event
 * count. It then initializes SDKManager and prints the settings. It asserts nothing, so it fails
 * only if a call throws.
 */
package example;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.sdk.base.module.manager.SDKManager;

import core.SolarEngineSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import ja.SdkSettings;
import tracker.event.AppStartTracker;
import tracker.event.CustomEventTracker;
import tracker.event.UserSetTracker;

/**
 * The short example: runs three events through their trackers and configures the SDK, printing
 * what comes out. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerExample {

    @Test
    public void run() throws Exception {
        TrackEvent appStart = new TrackEvent();
        // handle returns the event, so getTrackEventData reads the payload; a null return would
        // throw NullPointerException here.
        System.out.println("app start:  " + new AppStartTracker().handle(appStart).getTrackEventData());

        TrackEvent purchase = new TrackEvent();
        purchase.setCustomEventName("purchase");
        Map<String, Object> properties = new HashMap<>();
        properties.put("item", "book");
        properties.put("price", 12.5);
        purchase.setCustomProperties(properties);
        // JSONObject.put returns the same object, so the object can be built inline.
        purchase.setPredefinedData(new JSONObject().put("_currency", "EUR"));
        System.out.println("custom:     " + new CustomEventTracker().handle(purchase).getTrackEventData());

        TrackEvent userSet = new TrackEvent();
        userSet.setUserSetType("set");
        userSet.setUserSetProperties(new JSONObject().put("level", 7));
        System.out.println("user set:   " + new UserSetTracker().handle(userSet).getTrackEventData());

        System.out.println("kept events: " + SolarEngineSdk.getInstance().getTrackEvents().size());

        SDKManager.init(RuntimeEnvironment.getApplication(), "example-app", "example-key");
        // Set after init, so type 2 shows in the output; SDKManagerTest expects a later key-only
        // init to reset it to 0.
        SDKManager.securityType(2);
        System.out.println("settings:   appId=" + SdkSettings.appId + " apKey=" + SdkSettings.apKey
                + " securityType=" + SdkSettings.securityType + " securityMode=" + SdkSettings.securityMode);
    }
}
