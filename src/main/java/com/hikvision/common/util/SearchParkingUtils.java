/*
 * Builds a filter string from up to three optional integer arrays, writing each non-null one as
 * key:values, with a vertical bar between groups and commas between values. For example, bookable
 * {1}, online null and parkingTypes {2,3} give "bookable:1|parkingType:2,3".
 */
package com.hikvision.common.util;

public class SearchParkingUtils {

    
    public static String createFilterParameter(Integer[] bookable, Integer[] online, Integer[] parkingTypes) {
    	StringBuilder stringBuilder = new StringBuilder();
    	if (bookable != null) {
    		stringBuilder.append("bookable:").append(array2String(bookable));
    	}
    	
    	if (online != null) {
    		// A bar is added only when an earlier group was written, so the string never starts
    		// with one. A non-null but empty array still writes its key with nothing after the
    		// colon.
    		if (stringBuilder.toString().length() > 0) {
    			stringBuilder.append("|");
    		}
    		stringBuilder.append("isOnline:").append(array2String(online));
    	}
    	
    	if (parkingTypes != null) {
    		if (stringBuilder.toString().length() > 0) {
    			stringBuilder.append("|");
    		}
    		stringBuilder.append("parkingType:").append(array2String(parkingTypes));
    	}
    	return stringBuilder.toString();
    }
    
    /**
     * Joins the values with commas, e.g. {4,7,9} gives "4,7,9". An empty array gives an empty
     * string.
     */
    private static String array2String(Integer[] temp) {
    	if (temp.length == 0) {
    		return "";
    	}
    	StringBuilder builder = new StringBuilder();
    	for (int i = 0; i < temp.length; i++) {
    		builder.append(temp[i]);
    		// Stops before the last comma would be appended, so there is no trailing separator.
    		if (i == temp.length - 1) {
    			break;
    		}
    		builder.append(",");
    	}
    	return builder.toString();
    }
}
