/*
 * Turns a search business type into the filter string sent with a parking search, using
 * SearchFilter to join the pairs.
 */
package com.hikvision.park.common.util;

import com.hikvision.park.common.constant.SearchBusiType;

/**
 * @desc 搜索工具
 */

public class SearchFilterUtils {

    /**
     * busiType must not be null, since it is unboxed for each comparison; COMMON_SEARCH and any
     * unmatched code add no filters and so return "".
     */
    public static String getSearchFilter(Integer busiType) {
        SearchFilter mSearchFilter = new SearchFilter();
        // For example, BAG_SEARCH yields "bagable:1|isOnline:1".
        if (busiType == SearchBusiType.BAG_SEARCH) {
            mSearchFilter.addFilter("bagable", "1")
                    .addFilter("isOnline", "1");
        } else if (busiType == SearchBusiType.BOOK_SEARCH) {
            mSearchFilter.addFilter("bookable", "1")
                    .addFilter("isOnline", "1");
        } else if (busiType == SearchBusiType.PARKING_REGISTER_SEARCH) {
            mSearchFilter.addFilter("parkingType", String.valueOf(0));
        }
        return mSearchFilter.create();
    }
}
