/*
 * Plain data holder for a brand: a string id, logo, two names (brandsName and brandName_en) and a
 * description, plus integer collect count, member and collect values. Each value is read and
 * written through its own getter and setter, and nothing is checked or derived.
 */
package com.pelnodor.yugou.entity;

public class BrandsBean {

    private String id;
    private String imageLogo;
    private String brandsName;
    private int collegeNum;
    private int isMember;
    private int isCollect;
    private String desc;
    private String brandName_en;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImageLogo(String imageLogo) {
        this.imageLogo = imageLogo;
    }

    public String getImageLogo() {
        return imageLogo;
    }

    public void setBrandsName(String brandsName) {
        this.brandsName = brandsName;
    }

    public String getBrandsName() {
        return brandsName;
    }

    public void setCollegeNum(int collegeNum) {
        this.collegeNum = collegeNum;
    }

    public int getCollegeNum() {
        return collegeNum;
    }

    /**
     * These accessors drop the is prefix: setMember and getMember work on isMember, and setCollect
     * and getCollect on isCollect, so any mapping that derives property names from accessors sees
     * member and collect.
     */
    public void setMember(int isMember) {
        this.isMember = isMember;
    }

    public int getMember() {
        return isMember;
    }

    public void setCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollect() {
        return isCollect;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBrandName_en() {
        return brandName_en;
    }

    public void setBrandName_en(String brandName_en) {
        this.brandName_en = brandName_en;
    }

    /**
     * The text lists id, logo, name, collegeNum and the two flags, but leaves out desc and
     * brandName_en.
     */
    @Override
    public String toString() {
        return "BrandsBean{" +
                "id='" + id + '\'' +
                ", imageLogo='" + imageLogo + '\'' +
                ", brandsName='" + brandsName + '\'' +
                ", collegeNum=" + collegeNum +
                ", isMember=" + isMember +
                ", isCollect=" + isCollect +
                '}';
    }
}
