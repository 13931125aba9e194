/*
 * Builds a flat key:value string joined by |. For example, add("a","1").add("b","2") builds
 * "a:1|b:2", and adding nothing builds "". Keys and values are not escaped.
 */
package com.hikvision.park.common.c;

public class KeyValueBuilder {

    private StringBuilder params;

    public KeyValueBuilder() {
        this.params = new StringBuilder();
    }

    public KeyValueBuilder add(String key, String value) {
        params.append(key).append(":").append(value).append("|");
        return this;
    }

    public String build() {
        if (params.length() == 0) return "";
        String result = params.toString();
        // Drops the trailing separator that each add leaves.
        return result.substring(0, result.length() - 1);
    }
}
