/*
 * Static switch that passes debug and verbose messages to AppLogger.INSTANCE only while enabled,
 * under the tag *ble:v* or that tag followed by a subtag.
 */
package doag;


public class DebugLog {

    /**
     * Shared by all callers and off until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void debug(String msg) {
        if (enabled) {

            AppLogger.INSTANCE.logDebug(msg, "*ble:v*");
        }
    }

    public static void info(String msg) {
        if (enabled) {

            AppLogger.INSTANCE.logVerbose(msg, "*ble:v*");
        }
    }

    // 标签后追加 subTag
    public static void debug(String subTag, String msg) {
        if (enabled) {
            // String.concat throws NullPointerException for a null subTag, but only while logging
            // is enabled.
            AppLogger.INSTANCE.logDebug(msg, "*ble:v*".concat(subTag));
        }
    }

    // 标签后追加 subTag
    public static void info(String subTag, String msg) {
        if (enabled) {
            AppLogger.INSTANCE.logVerbose(msg, "*ble:v*".concat(subTag));
        }
    }

}
