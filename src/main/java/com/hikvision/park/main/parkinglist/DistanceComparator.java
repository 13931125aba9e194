/*
 * Orders parking lots by ascending distance, nearest first, for the presenter's distance-tab sort.
 */
package com.hikvision.park.main.parkinglist;

import com.cloud.api.bean.ParkingInfo;

import java.util.Comparator;

public class DistanceComparator implements Comparator<ParkingInfo> {
    @Override
    public int compare(ParkingInfo parking1, ParkingInfo parking2) {
        return parking1.getDistance().compareTo(parking2.getDistance());
    }
}
