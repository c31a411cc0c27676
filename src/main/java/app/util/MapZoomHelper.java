/*
 * Chooses a Baidu map zoom level from the distance between two points. The two parallel arrays
 * pair each distance threshold with the zoom level at the same index, so they must keep equal
 * length and ascending distances.
 */
package app.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapZoomHelper {
    public int[] distances = new int[]{20,50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000,5000000,10000000};
    public int[] zoomLevels = new int[]{21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3};

    /** 单例 */
    public static MapZoomHelper sInstance = null;

    /**
     * 得到设置地图缩放比例实例对象
     */
    public static MapZoomHelper getInstance() {
        // Lazy creation without a lock. Two threads calling this at the same moment can each build
        // an instance.
        if (sInstance == null) {
            sInstance = new MapZoomHelper();
        }

        return sInstance;
    }
    /**
     * 找到离传入的距离最近的距离（并且大于传入的距离）的下标，找不到时返回-1
     */
    public final int findDistanceIndex(int distance){
        int index =-1;
        int currentMin = 10000000;
        for(int i = 0; i < distances.length; i++){
            // Keeps the smallest positive gap. With ascending thresholds this is the first entry
            // above the distance: 300 picks 500 at index 4, which is zoom 17. A distance that
            // equals a threshold skips it, and no entry beyond 10000000 exists, so large distances
            // return -1.
            if(distances[i] - distance > 0 && (distances[i] - distance) < currentMin){
                currentMin = distances[i] - distance;
                index = i;
            }

        }
        return index;
    }

    /**
     * 设置地图缩放比例
     */

    public void setMapZoom(BaiduMap mBaiduMap, LatLng miniLatlng, LatLng maxiLatlng ){
        Logger.logDebug("history","setLeve>>>");
        if(miniLatlng != null){
            // The cast to int truncates the fractional part of the distance.
            int distance =(int)DistanceUtil.getDistance(miniLatlng, maxiLatlng );
            int level = findDistanceIndex(distance);
            if (level < 0) {
                // Distances past the last threshold use the widest zoom, 3.
                level = zoomLevels.length - 1;
            }
            Logger.logDebug("history","setLevel level:"+level);
            MapStatus ms = new MapStatus.Builder().zoom(zoomLevels[level]).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        }
    }


}
