// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by any registry): starts nothing, only keeps the last request.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    private static NaviParaOption sLastOption;
    private static boolean sLastWasWeb;

    /** Would open the map app's navigation; here it only records the request. */
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        sLastOption = option;
        sLastWasWeb = false;
        return true;
    }

    /** Would open the web navigation; here it only records the request. */
    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        sLastOption = option;
        sLastWasWeb = true;
    }

    /** The last request, or null. */
    public static NaviParaOption getLastOption() { return sLastOption; }

    /** Whether the last request was the web one. */
    public static boolean isLastWeb() { return sLastWasWeb; }
}
