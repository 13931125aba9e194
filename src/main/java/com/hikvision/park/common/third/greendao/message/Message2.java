/*
 * Holds one push message both as parsed from the push payload's JSON and as stored in the MESSAGE
 * table. Every field is a nullable wrapper, so a missing JSON key or a NULL column stays null.
 * Serializable lets the whole object travel as an Intent extra to the message detail screen.
 */
package com.hikvision.park.common.third.greendao.message;

import java.io.Serializable;

public class Message2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer msgType;
    private Long msgId;
    private String msgTime;
    private Integer msgState;
    private String title;
    private String content;
    private Long userId;

    /**
     * Gson uses this no-argument constructor when it builds the object from JSON, then fills
     * fields by their names.
     */
    public Message2() {
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgState(Integer msgState) {
        this.msgState = msgState;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public Integer getMsgState() {
        return msgState;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Argument order follows the table's column order, which MessageDao.readEntity relies on when
     * it passes cursor values by position.
     */
    public Message2(Long id, Integer msgType, Long msgId, String msgTime, Integer msgState, String title,
            String content, Long userId) {
        this.id = id;
        this.msgType = msgType;
        this.msgId = msgId;
        this.msgTime = msgTime;
        this.msgState = msgState;
        this.title = title;
        this.content = content;
        this.userId = userId;
    }
}
