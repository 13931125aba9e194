package com.hikvision.park.park;

import com.cloud.api.bean.BillPayRecordInfo;
import com.hikvision.park.common.base.PresenterView;

import java.util.List;

/**
 * 停车记录契约接口
 */
public class ParkRecordContract {

    /**
     * View driven by ParkRecordPresenter. openComplain takes parkId before uniqueId, while
     * openChangeBerth takes uniqueId first, so callers must follow each signature's own order.
     */
    interface ParkRecordView extends PresenterView {

        /**
         * 显示详情
         *
         * @param data 数据信息
         */
        void showDetail(ParkRecordViewModel data);

        /**
         * 打开投诉详情界面
         *
         * @param uniqueId  停车流水号
         * @param parkId    停车场id
         * @param startTime 驶入时间
         */
        void openComplain(Integer parkId, String uniqueId, String startTime);

        /**
         * 提示消息
         *
         * @param msg 提示消息
         */
        void showToast(String msg);

        /**
         * 打开更换车位界面
         *
         * @param uniqueId 停车流水号
         * @param parkId   停车场id
         */
        void openChangeBerth(String uniqueId, Integer parkId);

        /**
         * 刷新支付记录
         */
        void refreshPayRecords();

        /**
         * 显示支付记录
         */
        void showPayRecords(List<BillPayRecordInfo> records);

        /**
         * 显隐投诉菜单
         *
         * @param visible 投诉菜单显示或隐藏
         */
        void setComplainMenuVisible(boolean visible);

        /**
         * 显示刷新账单失败的消息
         */
        void showRefreshBillFailed();
    }
}
