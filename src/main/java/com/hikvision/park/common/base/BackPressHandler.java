package com.hikvision.park.common.base;

/**
 * Lets a component consume a back press before default handling.
 */
public interface BackPressHandler {

    /**
     * 处理返回事件
     *
     * @return 处理 return true;
     */
    boolean onBackPressed();

}
