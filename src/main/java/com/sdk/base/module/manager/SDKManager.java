/*
 * Static entry point that stores the app context and key values in shared SdkSettings fields and
 * switches debug output. Both init overloads reset the security type to 0 and the mode to "B", so
 * securityType must be called after init for its choice to last.
 */
package com.sdk.base.module.manager;

import android.content.Context;

import androidx.annotation.Keep;

import com.sdk.f.DebugSettings;

import ja.SdkSettings;

public abstract class SDKManager {

    public static boolean enabled = true;

    public static Context context;

    @Keep
    public static void securityType(int type) {
        SdkSettings.securityType = type;
        // Type 0 maps to mode "B"; any other value, such as 1 or -1, maps to "C".
        SdkSettings.securityMode = type == 0 ? "B" : "C";
    }


    @Keep
    public static void init(Context context, String apKey) {
        SDKManager.context = context;

        // Lazily create the shared settings holder
        if (SdkSettings.instance == null) {
            synchronized (SdkSettings.class) {
                SdkSettings.instance = new SdkSettings();
            }
        }
        SdkSettings.apKey = apKey;
        // The two-argument form clears any appId left by an earlier init.
        SdkSettings.appId = null;
        SdkSettings.securityType = 0;
        SdkSettings.securityMode = "B";
    }

    @Keep
    public static void init(Context context, String appId, String apKey) {
        SDKManager.context = context;

        // Lazily create the shared settings holder
        if (SdkSettings.instance == null) {
            synchronized (SdkSettings.class) {
                SdkSettings.instance = new SdkSettings();
            }
        }
        SdkSettings.apKey = apKey;
        SdkSettings.appId = appId;
        SdkSettings.securityType = 0;
        SdkSettings.securityMode = "B";
    }

    @Keep
    public static void setDebug(boolean enabled) {
        // Sets a shared flag kept outside this class, whether or not init has run.
        DebugSettings.enabled = enabled;
    }

}
