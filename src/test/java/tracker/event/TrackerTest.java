/*
 * Runs each tracker through handle, then inspects the JSON stored on the event and the SDK's kept
 * list, which is cleared before every test so that checks see only that test's events. Together
 * the tests fix, for each tracker, the event name and _event_type it writes. They also fix whether
 * predefined data overwrites the event's own values, is added beneath them or is left out, and
 * that a composing failure keeps a record-log event in place of the original.
 */
package tracker.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.reyun.solar.engine.tracker.TrackEvent;

import core.SolarEngineSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private final List<TrackEvent> kept = SolarEngineSdk.getInstance().getTrackEvents();

    @Before
    public void clearKeptEvents() {
        kept.clear();
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key throws ClassCastException.
     */
    private static TrackEvent event(String name, Object... keysAndValues) {
        TrackEvent event = new TrackEvent();
        event.setCustomEventName(name);
        Map<String, Object> properties = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        event.setCustomProperties(properties);
        return event;
    }

    @Test
    public void appStartComposesKeepsAndGivesEmptyPropertiesAsEmptyString() throws Exception {
        // No name is given, yet the payload is expected to hold _appStart, so the tracker supplies
        // it.
        TrackEvent event = event(null);
        assertSame(event, new AppStartTracker().handle(event));
        JSONObject payload = event.getTrackEventData();
        assertEquals("event", payload.getString("_type"));
        assertEquals(event.getTrackTime(), payload.getLong("_ts"));
        assertEquals(event.getUuid(), payload.getString("_event_id"));
        assertEquals(1, payload.getInt("_event_type"));
        // Robolectric reports Build.MODEL as robolectric, which shows that the device fields were
        // added.
        assertEquals("robolectric", payload.getString("_device_model"));
        assertEquals("_appStart", payload.getString("_event_name"));
        // An empty property map ends up as an empty string under properties, not as {}.
        assertEquals("", payload.getString("properties"));
        assertEquals(List.of(event), kept);
    }

    @Test
    public void failingAppStartKeepsARecordOfError20001() throws Exception {
        // NaN cannot go into a JSONObject, so building properties throws and the tracker records
        // error 20001 instead.
        TrackEvent event = event(null, "bad", Double.NaN);
        // The failing event comes back null, gets no payload and is not kept; the record is the
        // only kept event.
        assertNull(new AppStartTracker().handle(event));
        assertNull(event.getTrackEventData());
        assertEquals(1, kept.size());
        TrackEvent record = kept.get(0);
        assertEquals("sesdk_recordLog", record.getCustomEventName());
        JSONObject payload = record.getTrackEventData();
        assertEquals(-1, payload.getInt("_event_type"));
        // The record points back to the failing event by UUID, in the payload and again in its
        // properties.
        assertEquals(event.getUuid(), payload.getString("_failed_event_id"));
        JSONObject properties = payload.getJSONObject("properties");
        assertEquals(20001, properties.getInt("code"));
        assertEquals(event.getUuid(), properties.getString("event_id"));
        assertEquals("_appStart", properties.getString("event_name"));
        assertEquals("composeProperties()", properties.getString("method"));
    }

    @Test
    public void recordWithoutValuesHasEmptyPropertiesAndNoEventInfo() throws Exception {
        // A bare record has no value map: properties become an empty string, and putOpt leaves out
        // the failing event's keys.
        TrackEvent record = new SdkRecordTracker().handle(new TrackEvent());
        assertEquals("", record.getTrackEventData().getString("properties"));
        assertFalse(record.getTrackEventData().has("_failed_event_id"));
        assertEquals(List.of(record), kept);
    }

    @Test
    public void viewScreenAndClickTypeByFromAndKeepOwnValues() throws Exception {
        // View-screen and click merge without overwrite: own k stays and predefined p is added
        // beneath it.
        JSONObject predefined = new JSONObject().put("k", "predefined").put("p", 1);
        TrackEventHandler[] trackers = {new AppViewScreenTracker(), new ApplicationClickTracker()};
        String[] names = {"_appViewScreen", "_applicationClick"};
        for (int i = 0; i < trackers.length; i++) {
            for (int from : new int[] {1, 0}) {
                TrackEvent event = event(null, "k", "own");
                event.setFrom(from);
                event.setPredefinedData(predefined);
                JSONObject payload = trackers[i].handle(event).getTrackEventData();
                assertEquals(names[i], payload.getString("_event_name"));
                // For both trackers, from 1 gives type 3 and from 0 gives type 2.
                assertEquals(from == 1 ? 3 : 2, payload.getInt("_event_type"));
                assertEquals("own", payload.getJSONObject("properties").getString("k"));
                assertEquals(1, payload.getJSONObject("properties").getInt("p"));
            }
        }
        assertEquals(4, kept.size());
    }

    @Test
    public void customEventOverwritesWithPredefinedAndTypesRequestCost() throws Exception {
        TrackEvent event = event("purchase", "k", "own");
        // Custom events merge with overwrite, so predefined k replaces own k.
        event.setPredefinedData(new JSONObject().put("k", "predefined"));
        JSONObject payload = new CustomEventTracker().handle(event).getTrackEventData();
        assertEquals("purchase", payload.getString("_event_name"));
        assertEquals(4, payload.getInt("_event_type"));
        assertEquals("predefined", payload.getJSONObject("properties").getString("k"));

        // This name alone switches _event_type from 4 to -1, and the event is still kept.
        TrackEvent cost = event("sdkRCRequestCost");
        assertEquals(-1, new CustomEventTracker().handle(cost).getTrackEventData().getInt("_event_type"));
        assertEquals(List.of(event, cost), kept);
    }

    @Test
    public void customEventWithoutNameGivesNull() {
        // A custom event needs a name: without one, handle gives null and nothing is kept.
        assertNull(new CustomEventTracker().handle(event(null)));
        assertTrue(kept.isEmpty());
    }

    @Test
    public void timerEventKeepsCallersName() throws Exception {
        // The same name gives -1 in CustomEventTracker but keeps type 4 here.
        TrackEvent event = event("sdkRCRequestCost", "seconds", 3);
        JSONObject payload = new TimerEventTracker().handle(event).getTrackEventData();
        assertEquals("sdkRCRequestCost", payload.getString("_event_name"));
        assertEquals(4, payload.getInt("_event_type"));
        assertEquals(3, payload.getJSONObject("properties").getInt("seconds"));
        assertEquals(List.of(event), kept);
    }

    @Test
    public void deleteLeavesPredefinedDataOut() throws Exception {
        TrackEvent event = event(null, "k", "own");
        // Predefined p is dropped, so properties equal the event's own map, compared as exact JSON
        // text.
        event.setPredefinedData(new JSONObject().put("p", 1));
        JSONObject payload = new DeleteTracker().handle(event).getTrackEventData();
        assertEquals("_delete", payload.getString("_event_name"));
        assertEquals(-1, payload.getInt("_event_type"));
        assertEquals("{\"k\":\"own\"}", payload.getJSONObject("properties").toString());
        assertEquals(List.of(event), kept);
    }

    @Test
    public void userSetCopiesItsPropertiesIntoThePayloadAndIsNotKept() throws Exception {
        TrackEvent event = new TrackEvent();
        // User-set payloads carry _type userset and the user-set type as _userset_type.
        event.setUserSetType("set");
        event.setUserSetProperties(new JSONObject().put("level", 7));
        JSONObject payload = new UserSetTracker().handle(event).getTrackEventData();
        assertEquals("userset", payload.getString("_type"));
        assertEquals("set", payload.getString("_userset_type"));
        assertEquals(7, payload.getInt("level"));
        assertEquals("robolectric", payload.getString("_device_model"));
        // Device fields appear, but there is no properties key, no _event_id and no kept entry.
        assertFalse(payload.has("properties"));
        assertFalse(payload.has("_event_id"));
        assertTrue(kept.isEmpty());
    }

    @Test
    public void appStartSinglePassesTheEventThrough() {
        TrackEvent event = new TrackEvent();
        // The event passes through untouched: same object, no payload, no name, nothing kept.
        assertSame(event, new AppStartSingleTracker().handle(event));
        assertNull(event.getTrackEventData());
        assertNull(event.getCustomEventName());
        assertTrue(kept.isEmpty());
    }

    @Test
    public void conditionalTrackerForwardsToProcessOrHandle() {
        TrackEvent event = new TrackEvent();
        // With a delegate, process returns the delegate's result, and the event gains _appStart
        // from AppStartTracker; a null delegate gives null.
        assertSame(event, new ConditionalTracker(new AppStartTracker()).process(event));
        assertEquals("_appStart", event.getCustomEventName());
        assertNull(new ConditionalTracker(null).process(event));

        // Logs calls to tell whether ConditionalTracker enters the delegate through handle or
        // process.
        StringBuilder calls = new StringBuilder();
        TrackEventHandler delegate = new TrackEventHandler() {
            @Override
            public TrackEvent process(TrackEvent e) {
                calls.append("process ");
                return e;
            }

            @Override
            public TrackEvent handle(TrackEvent e) {
                calls.append("handle ");
                return super.handle(e);
            }
        };
        assertSame(event, new ConditionalTracker(delegate, true).process(event));
        // A null event must not reach the delegate: the expected log holds only the first call's
        // handle, then the process it led to.
        assertNull(new ConditionalTracker(delegate, true).process(null));
        assertEquals("handle process ", calls.toString());
    }
}
