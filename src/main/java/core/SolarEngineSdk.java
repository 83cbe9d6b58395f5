/*
 * One eagerly built instance holds a logger and the list of kept events. Nothing here trims the
 * list, so each event kept through TrackEventUtil.keepEvent stays until a caller clears it.
 */
package core;

import android.util.Log;

import com.reyun.solar.engine.tracker.TrackEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's single instance: its logger and the events the trackers keep.
 */
public final class SolarEngineSdk {

    private static final SolarEngineSdk INSTANCE = new SolarEngineSdk();

    private final Logger logger = new Logger();

    private final List<TrackEvent> trackEvents = new ArrayList<>();

    private SolarEngineSdk() {
    }

    public static SolarEngineSdk getInstance() {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The processed events, in the order they were kept. */
    public List<TrackEvent> getTrackEvents() {
        // The live list, not a copy: keepEvent adds to it and TrackerTest clears it directly.
        return trackEvents;
    }

    /** Writes the SDK's messages through android.util.Log. */
    public static final class Logger {

        public void log(String tag, String message) {
            Log.d(tag, message);
        }

        public void logException(Throwable e) {
            Log.e("SolarEngineSDK", "exception", e);
        }
    }
}
