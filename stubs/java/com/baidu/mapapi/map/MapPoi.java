// Stand-in for the Baidu map SDK's MapPoi (not served): a point of interest on the base map. The
// stand-in map draws no base map, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
