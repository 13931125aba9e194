// Stand-in for the Baidu map SDK's MKOLSearchRecord (not served): a city (or province, cityType 1,
// with childCities; cityType 2 is a city) whose offline package can be downloaded.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {

    public int cityID;

    public String cityName;

    public long dataSize;

    public int cityType;

    public ArrayList<MKOLSearchRecord> childCities;
}
