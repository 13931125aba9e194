/*
 * Declares the view side of the message screen's contract: the callbacks a presenter uses to hand
 * loaded personal and public message lists to the screen, ask it to redraw them, and open one
 * message.
 */
package com.hikvision.park.user.message;

import com.hikvision.park.common.base.PresenterView;
import com.hikvision.park.common.third.greendao.message.Message2;

import java.util.List;

public class MessageContract {

    /**
     * Package-private, so only classes in this package can implement or call it.
     */
    interface MessageView extends PresenterView {
        /**
         * 刷新个人消息列表.
         */
        void refreshPersonalList();

        /**
         * 打开消息.
         * @param message 消息
         */
        void openMessage(Message2 message);

        /**
         * 展示个人消息.
         * @param messages 个人消息
         */
        void showPersonalMessages(List<Message2> messages);

        /**
         * 展示公共消息.
         * @param messages 公共消息
         */
        void showPublicMessages(List<Message2> messages);

        /**
         * 刷新公共消息列表.
         */
        void refreshPublicList();
    }
}
