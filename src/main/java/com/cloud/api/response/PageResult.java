/*
 * Generic Gson bean for one page: an item list and an Integer hasNextPage, each null when absent.
 */
package com.cloud.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageResult<T> {

    @SerializedName("list")
    private List<T> list;

    @SerializedName("hasNextPage")
    private Integer hasNextPage;

    public List<T> getList() {
        return list;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }
}
