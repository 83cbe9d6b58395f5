/*
 * Plain static fields with no logic, so each value persists until an SDKManager call overwrites
 * it.
 */
package ja;

/**
 * The settings that SDKManager configures, kept in static fields for the whole process.
 */
public class SdkSettings {

    /** The shared holder, created by the first init. */
    public static SdkSettings instance;

    public static String apKey;

    public static String appId;

    public static int securityType;

    public static String securityMode;
}
