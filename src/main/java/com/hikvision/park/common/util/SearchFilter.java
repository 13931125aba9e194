/*
 * Builds a search-filter string by chaining key:value pairs, each followed by a pipe, then strips
 * the final pipe when create is called.
 */
package com.hikvision.park.common.util;

/**
 * @desc 搜索过滤
 */

public class SearchFilter {
    private StringBuilder mSearchFilterSB;

    public SearchFilter() {
        mSearchFilterSB = new StringBuilder();
    }

    public SearchFilter addFilter(String key, String value) {
        mSearchFilterSB.append(key).append(":").append(value).append("|");
        return this;
    }

    /**
     * With no filters added this returns an empty string, because there is no separator to strip.
     */
    public String create() {
        if (mSearchFilterSB.length() == 0) {
            return "";
        }

        // drop the trailing separator
        String searchFilter = mSearchFilterSB.toString();
        // For example, filters bookable=1 and isOnline=1 build "bookable:1|isOnline:1|", which
        // becomes "bookable:1|isOnline:1".
        return searchFilter.substring(0, searchFilter.length() - 1);
    }
}
