/*
 * Serializable holder for a PlateInfo list and a maxLimit, whose getters substitute defaults when
 * values are absent.
 */
package com.cloud.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlateListInfo implements Serializable {

    private List<PlateInfo> list;
    private Integer maxLimit;

    public List<PlateInfo> getList() {
        // Returns a new, unstored empty list, so additions to it are lost.
        if (list == null) return new ArrayList<>();
        return list;
    }

    public Integer getMaxLimit() {
        // An absent maxLimit reads as 20.
        return maxLimit == null ? 20 : maxLimit;
    }

    public void setList(List<PlateInfo> list) {
        this.list = list;
    }

    public void setMaxLimit(Integer maxLimit) {
        this.maxLimit = maxLimit;
    }
}
