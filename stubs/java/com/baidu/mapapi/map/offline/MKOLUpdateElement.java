// Stand-in for the Baidu map SDK's MKOLUpdateElement (not served): the local state of one city's
// offline package. status: 1 downloading, 2 waiting, 3 suspended, 4 finished.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;

    public String cityName;

    public int status;

    /** Whether a newer package than the local one exists. */
    public boolean update;

    /** Percent downloaded, 0..100. */
    public int ratio;

    /** Bytes downloaded so far. */
    public int size;

    /** Bytes of the whole package. */
    public int serversize;

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.status = status;
        e.update = update;
        e.ratio = ratio;
        e.size = size;
        e.serversize = serversize;
        return e;
    }
}
