/*
 * Maps a parking type code to a filter string built with KeyValueBuilder.
 */
package com.hikvision.park.common.c;

public class ParkingTypeParams {

    /**
     * Type 1 gives bagable:1|isOnline:1, 2 gives bookable:1|isOnline:1, 3 gives parkingType:0, and
     * any other value gives "". A null code throws when it is unboxed.
     */
    public static String buildTypeParams(Integer parkingType) {
        KeyValueBuilder builder = new KeyValueBuilder();
        if (parkingType == 1) {
            builder.add("bagable", "1").add("isOnline", "1");
        } else if (parkingType == 2) {
            // 预约车位
            builder.add("bookable", "1").add("isOnline", "1");
        } else if (parkingType == 3) {
            builder.add("parkingType", String.valueOf(0));
        }
        return builder.build();
    }
}
