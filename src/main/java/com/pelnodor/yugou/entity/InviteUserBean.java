/*
 * Holds one invited user, with nickname, account number and registration time, all plain strings
 * filled through the setters and shown as they are by InviteAdapter.
 */
package com.pelnodor.yugou.entity;

/**
 * 我邀请的人（member/getRecommender.do，JSON.toJavaObject）
 */
public class InviteUserBean {

    private String nickName; //昵称
    private String accountNo; //账号
    private String createTime; //注册时间

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
