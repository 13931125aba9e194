/*
 * Holds a recharge value and a Notice list; getters read a missing value as 0 and a missing list
 * as empty.
 */
package com.cloud.api.bean;

import java.util.ArrayList;
import java.util.List;

public class VariousPopupInfo {

    private Integer isRecharge;
    private List<Notice> noticeList;

    public Integer getIsRecharge() {
        return isRecharge == null ? 0 : isRecharge;
    }

    public List<Notice> getNoticeList() {
        // The empty list is new and unstored, so additions to it are lost.
        if (noticeList == null)
            return new ArrayList<>();
        return noticeList;
    }

    public void setIsRecharge(Integer isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }
}
