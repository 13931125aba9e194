/*
 * Orders parking lots by descending free-space count, comparing the second argument's count with
 * the first's, so the lot with the most spaces comes first.
 */
package com.hikvision.park.main.parkinglist;

import com.cloud.api.bean.ParkingInfo;

import java.util.Comparator;

public class LeftSpaceComparator implements Comparator<ParkingInfo> {
    @Override
    public int compare(ParkingInfo parking1, ParkingInfo parking2) {
        return parking2.getLeftParkingSpaceNum().compareTo(parking1.getLeftParkingSpaceNum());
    }
}
