/*
 * Holds shared status-code constants and the map-provider setting used across the app.
 */
package app.util;

public class AppConstants {
    /**
     * These are boxed Integer values, so compare them with equals or unbox them. == compares
     * object identity, and for values outside -128 to 127 two boxings may be different objects.
     */
    public static final Integer statusCode0 = 0;
    public static final Integer statusCode1 = 1;
    public static final Integer statusCode5 = 5;
    public static final Integer statusCode6 = 6;
    public static final Integer statusCode100 = 100;
    public static final Integer statusCode200 = 200;
    public static final Integer statusCode1000 = 1000;
    public static final Integer statusCode1001 = 1001;
    public static final Integer statusCode1004 = 1004;
    public static final Integer statusCode1005 = 1005;
    public static final Integer statusCode1100 = 1100;
    public static final Integer statusCode1101 = 1101;
    public static final Integer statusCode1102 = 1102;
    public static final Integer statusCode1105 = 1105;
    public static final Integer statusCode1106 = 1106;
    public static final Integer statusCode1107 = 1107;
    public static final Integer statusCode1500 = 1500;
    public static final Integer statusCode1501 = 1501;
    public static final Integer statusCode1700 = 1700;
    public static final Integer statusCode1702 = 1702;
    public static final Integer statusCode1800 = 1800;
    public static final Integer statusCode1801 = 1801;
    public static final Integer statusCode1802 = 1802;
    public static final Integer statusCode1803 = 1803;
    public static final Integer statusCode2001 = 2001;
    public static final Integer statusCode2200 = 2200;
    public static final Integer statusCode3800 = 3800;
    public static final Integer statusCode3900 = 3900;
    public static final Integer statusCode4000 = 4000;
    /**
     * An alias for statusCode0, so it always has the same value.
     */
    public static final Integer statusCodeDefault = statusCode0;
    /**
     * Not final, so any code can reassign it at runtime, and every reader in the process sees the
     * change.
     */
    public static String mapProvider = "baidu"; // 地图服务商，默认baidu，即百度
}
