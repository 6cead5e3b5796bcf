/*
 * Holds one comment on a serial: the commenter's nickname, avatar path and comment text, each
 * filled through its setter.
 */
package com.pelnodor.yugou.entity;

import java.io.Serializable;

/**
 * 评论: one entry of a serial's "serialCommentList" (keys nickName, comment, memberHeader).
 */
public class CommentEntity implements Serializable {

    private String nickName; //评论人昵称
    private String comment; //评论内容
    private String memberHeader; //评论人头像（相对路径）

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returned as stored, without any host prefix.
     */
    public String getMemberHeader() {
        return memberHeader;
    }

    public void setMemberHeader(String memberHeader) {
        this.memberHeader = memberHeader;
    }
}
