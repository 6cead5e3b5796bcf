package com.pelnodor.yugou.entity;

/**
 * 拼团: the group serial/group/openNewGroup.do opens (key groupId).
 */
public class Group {

    /**
     * 0 when the response has no groupId, because int fields default to 0.
     */
    private int groupId; //团ID

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
