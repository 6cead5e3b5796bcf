/*
 * Holds one member message with its type code, read flag, content and time; getStringType turns
 * the type code into a label. Serializable, so a whole message can ride in an Intent extra.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 我的消息（member/memberMessagePage.do），放在 extra "message" 里交给 Order_messegeActivity
 */
public class Message implements Serializable {

    /**
     * The id is kept as a String, not a number.
     */
    private String id; //消息ID
    private String memberId; //会员ID
    private int type; //1:系统消息，2:订单消息，3:钱包消息
    private int isRead; //1:已读
    private String msgContent; //内容
    private String createDate; //时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * 消息类型的名称
     */
    public String getStringType() {
        // Only 2 and 3 have their own labels; 1 and any other code, the default 0 included, fall
        // through to the system label.
        switch (type) {
            case 2:
                return "订单消息";
            case 3:
                return "钱包消息";
            default:
                return "系统消息";
        }
    }
}
