/*
 * Orders CityInfo entries by comparing their first-letter values, so a sorted list groups cities
 * alphabetically by initial.
 */
package com.hikvision.park.search;

import com.cloud.api.bean.CityInfo;

import java.util.Comparator;

class CityFirstLetterComparator implements Comparator<CityInfo> {

    @Override
    public int compare(CityInfo c1, CityInfo c2) {
        return c1.getFirstLetter().compareTo(c2.getFirstLetter());
    }
}
