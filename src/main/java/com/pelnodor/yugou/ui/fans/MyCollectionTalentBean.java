/*
 * Holds one record with a fan count, a nickname, a header URL, ids, times, and paging and sort
 * values, and moves it between components either by Java serialization or as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same thirteen fields in the same order, and
 * CREATOR rebuilds instances from a parcel through that constructor.
 */
package com.pelnodor.yugou.ui.fans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MyCollectionTalentBean implements Serializable, Parcelable {

    /**
     * Int fields default to 0 and strings to null until they are set. Null strings still pass
     * through the parcel, since writeString accepts null and readString returns it.
     */
    private int fanscount;
    private String createtime;
    private String endTime;
    private int id;
    private int memberid;
    private String nickName;
    private String order;
    private int page;
    private int pageSize;
    private String sort;
    private String startTime;
    private int topmen_id;
    private String urlHeader;

    public int getFanscount() {
        return fanscount;
    }

    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTopmen_id(int topmen_id) {
        this.topmen_id = topmen_id;
    }

    public void setUrlHeader(String urlHeader) {
        this.urlHeader = urlHeader;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getMemberid() {
        return memberid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTopmen_id() {
        return topmen_id;
    }

    public String getUrlHeader() {
        return urlHeader;
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor: fanscount first, then
     * createtime, and so on to urlHeader. Adding, removing or reordering a field on one side only
     * shifts every later read, so that, for example, a string would be read where an int was
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fanscount);
        dest.writeString(this.createtime);
        dest.writeString(this.endTime);
        dest.writeInt(this.id);
        dest.writeInt(this.memberid);
        dest.writeString(this.nickName);
        dest.writeString(this.order);
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        dest.writeString(this.sort);
        dest.writeString(this.startTime);
        dest.writeInt(this.topmen_id);
        dest.writeString(this.urlHeader);
    }

    /**
     * This no-argument constructor is needed alongside the Parcel one, because declaring any
     * constructor removes Java's default one. It leaves all fields at their defaults.
     */
    public MyCollectionTalentBean() {
    }

    protected MyCollectionTalentBean(Parcel in) {
        this.fanscount = in.readInt();
        this.createtime = in.readString();
        this.endTime = in.readString();
        this.id = in.readInt();
        this.memberid = in.readInt();
        this.nickName = in.readString();
        this.order = in.readString();
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.sort = in.readString();
        this.startTime = in.readString();
        this.topmen_id = in.readInt();
        this.urlHeader = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparceling. newArray only allocates an
     * array of the given size, filled with null.
     */
    public static final Creator<MyCollectionTalentBean> CREATOR = new Creator<MyCollectionTalentBean>() {
        @Override
        public MyCollectionTalentBean createFromParcel(Parcel source) {
            return new MyCollectionTalentBean(source);
        }

        @Override
        public MyCollectionTalentBean[] newArray(int size) {
            return new MyCollectionTalentBean[size];
        }
    };
}
