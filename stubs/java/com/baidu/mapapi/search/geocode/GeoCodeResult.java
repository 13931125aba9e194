// Stand-in for the Baidu search SDK's GeoCodeResult (not served): the stand-in never does forward
// geocoding, so this only completes the listener's shape.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
