/*
 * Turns an integer plate type into display values (text colour, background drawable, full or short
 * type name) and formats a plate number with a middle dot. Codes 1, 2 and 5 each get their own
 * background and name.
 */
package com.hikvision.park.common.c;

import android.content.res.Resources;
import android.text.TextUtils;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.xiangshan.R;

public class PlateUtils {

    public static int getPlateTextColor(Resources res, Integer plateType) {
        // Codes 0, 1 and 3 give white text; 2, 4, 5 and every other code give black. A null type
        // throws when the switch unboxes it.
        switch (plateType) {
            case 0:
            case 1:
            case 3:
                return res.getColor(android.R.color.white);
            case 2:
            case 4:
            case 5:
                return res.getColor(android.R.color.black);
        }
        return res.getColor(android.R.color.black);
    }

    public static int getPlateBackground(Integer plateType) {
        switch (plateType) {
            case 1:
                return R.drawable.plate_bg_blue;
            case 2:
                return R.drawable.plate_bg_yellow;
            case 5:
                return R.drawable.plate_bg_new_energy;
        }
        // Any other code returns 0, which is not a valid resource id.
        return 0;
    }

    public static String getPlateTypeName(Resources resources, int plateType) {
        return resolvePlateTypeName(resources, plateType, false);
    }

    private static String resolvePlateTypeName(Resources resources, int plateType, boolean shortName) {
        // Picks the full or short string for codes 1, 2 and 5; every other code maps to
        // R.string.other in both forms.
        int resourceId = plateType == 1 ? !shortName ? R.string.blue_plate : R.string.blue_short :
                plateType == 2 ? !shortName ? R.string.yellow_plate : R.string.yellow_short :
                        plateType == 5 ? !shortName ? R.string.new_energy : R.string.green_short : R.string.other;
        return resources.getString(resourceId);
    }

    public static String formatPlateNumber(String plateNo) {
        if (TextUtils.isEmpty(plateNo)) return "";
        if (!InspectionUtils.isVehiclePlateNum(plateNo)) return plateNo;
        StringBuilder sb = new StringBuilder(plateNo);
        // Index 2 puts the dot after the first two characters, e.g. a passing value abcdefg
        // becomes ab·cdefg.
        sb.insert(2, "·");
        return sb.toString();
    }

    public static String getPlateTypeShortName(Resources resources, int plateType) {
        return resolvePlateTypeName(resources, plateType, true);
    }
}
