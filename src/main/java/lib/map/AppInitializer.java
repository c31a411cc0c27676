package lib.map;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;

/**
 * Holder of the map initialisation that SysApplication.initMaps runs.
 */
public class AppInitializer {

    public static final AppInitializer initializer = new AppInitializer();

    public void initialize(Context context) {
        SDKInitializer.initialize(context);
    }
}
