package com.google.mlkit.nl.smartreply.bundled.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeReplyTest {

    @Test
    public void replyValues() {
        assertEquals("{Hi}", new SmartReplyNative("Hi", 0.5f).toString());
        SmartReplyResultNative result = new SmartReplyResultNative();
        assertEquals(3, result.getStatus());
        assertEquals(0, result.getReplies().length);
    }

    @Test
    public void initializeGivesZeroWithoutTheNativeLibrary() {
        assertEquals(0L, new PredictorJni(RuntimeEnvironment.getApplication()).initialize(null));
        assertEquals("PredictorJni: System.loadLibrary failed",
                ShadowLog.getLogsForTag("PredictOnDevice").get(1).msg);
    }
}
