/*
 * Holds the outcome of an account-deletion check as a deletable flag and a list of
 * AccountDeleteCheckInfo items.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountDeleteCheckList {

    private Integer isDeletable;
    /**
     * Gson reads this list from a "checkList" key, or from "results" when the data uses that name
     * instead.
     */
    @SerializedName(value = "checkList", alternate = {"results"})
    private List<AccountDeleteCheckInfo> list;

    public Integer getIsDeletable() {
        return isDeletable;
    }

    public List<AccountDeleteCheckInfo> getList() {
        return list;
    }

    public void setIsDeletable(Integer isDeletable) {
        this.isDeletable = isDeletable;
    }

    public void setList(List<AccountDeleteCheckInfo> list) {
        this.list = list;
    }
}
