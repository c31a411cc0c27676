// Stand-in for the Baidu map SDK's OverlayOptions (not served by any registry): the description of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
