/*
 * Checks that SDKManager's static calls write through to SdkSettings and DebugSettings. These
 * fields are static and nothing resets them between tests, so each assertion names the value that
 * the call under test must leave, whatever earlier calls stored.
 */
package com.sdk.base.module.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.f.DebugSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ja.SdkSettings;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initWithAppIdThenWithKeyAlone() {
        SDKManager.init(context, "app-1", "key-1");
        assertSame(context, SDKManager.context);
        assertNotNull(SdkSettings.instance);
        assertEquals("app-1", SdkSettings.appId);
        assertEquals("key-1", SdkSettings.apKey);

        SDKManager.securityType(2);
        // Init with the key alone is expected to clear appId and reset securityType to 0, undoing
        // the securityType(2) call just before, with mode B.
        SDKManager.init(context, "key-2");
        assertEquals("key-2", SdkSettings.apKey);
        assertNull(SdkSettings.appId);
        assertEquals(0, SdkSettings.securityType);
        assertEquals("B", SdkSettings.securityMode);
    }

    @Test
    public void securityTypeAfterInit() {
        SDKManager.init(context, "key");
        // The mode follows every securityType call: 7 gives C, and 0 brings back B.
        SDKManager.securityType(7);
        assertEquals(7, SdkSettings.securityType);
        assertEquals("C", SdkSettings.securityMode);
        SDKManager.securityType(0);
        assertEquals(0, SdkSettings.securityType);
        assertEquals("B", SdkSettings.securityMode);
    }

    @Test
    public void setDebug() {
        SDKManager.setDebug(true);
        assertTrue(DebugSettings.enabled);
        SDKManager.setDebug(false);
        assertFalse(DebugSettings.enabled);
    }
}
