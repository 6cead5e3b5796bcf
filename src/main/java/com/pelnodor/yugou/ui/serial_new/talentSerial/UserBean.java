/*
 * Holds a user record as plain private fields, and every field has exactly one getter and one
 * setter with no checks or extra logic. A getter returns whatever its setter last stored, so an
 * unset String reads as null and an unset int reads as 0. Because the class is Serializable and
 * declares no serialVersionUID, Java derives the serialization id from the class layout. Adding,
 * removing or retyping a field therefore stops instances written with the old layout from being
 * read back.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import java.io.Serializable;

public class UserBean implements Serializable{
    private String accountNo;
    private String bankcard;
    private String bankname;
    private String bankopen;
    private String clientId;
    /**
     * An int field like this reads 0 until its setter is called, and the code cannot tell that
     * apart from an explicit 0.
     */
    private int devType;
    /**
     * This and the other date and time fields are Strings, so no format is parsed or checked here
     * and any comparison between them is textual.
     */
    private String endTime;
    private int id;
    private String imgUuid;
    private int isok;
    private String lastLoginDate;
    private String lastLoginIpAddress;
    /**
     * Held as an int, so only whole amounts up to Integer.MAX_VALUE fit.
     */
    private int money;
    /**
     * This field and password are ordinary non-transient fields, so serializing the object writes
     * them out with everything else.
     */
    private String newpassword;
    private String nickName; //昵称
    private String order;
    private int page;
    private int pageSize;
    private String password;
    private String persionId;
    private int ranking;
    private int recommendCount;
    private String recommendFrom;
    private int recommendType;
    private String registerDate;//注册时间
    private String rules;
    /**
     * Stored as received. An instance that was never set holds 0, which matches neither listed
     * code.
     */
    private int sex; //性别('1':'男','2':'女')
    private int sign;
    private String sort;
    private String startTime;
    private int state;
    private String urlHeader;//头像
    private String usid; //用户账号
    private int validate;
    private int fanscount;//自己的粉丝数
    /**
     * An unset instance reads 0, which is the same value as the 'no' case in the comment, so "not
     * following" and "never filled in" look identical.
     */
    private int isfans;//是否关注 1:是 0:否
    /**
     * Like the password fields, this is written out whenever the object is serialized.
     */
    private String validCode; //短信验证码
    private String synopsis; //达人简介

    public int getFanscount() {
        return fanscount;
    }

    /**
     * Takes the count exactly as given, including negative values. Nothing here increments it, so
     * after a follow change the caller has to supply the new total.
     */
    public void setFanscount(int fanscount) {
        this.fanscount = fanscount;
    }

    public int getIsfans() {
        return isfans;
    }

    /**
     * Accepts any int; nothing restricts it to the 1 and 0 described on the field.
     */
    public void setIsfans(int isfans) {
        this.isfans = isfans;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBankopen(String bankopen) {
        this.bankopen = bankopen;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Plain int with no uniqueness check; two instances can share an id, and an unset id reads 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImgUuid(String imgUuid) {
        this.imgUuid = imgUuid;
    }

    public void setIsok(int isok) {
        this.isok = isok;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLoginIpAddress(String lastLoginIpAddress) {
        this.lastLoginIpAddress = lastLoginIpAddress;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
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

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Uses the field name as spelled, persionId, in both the setter and its getter.
     */
    public void setPersionId(String persionId) {
        this.persionId = persionId;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public void setRecommendFrom(String recommendFrom) {
        this.recommendFrom = recommendFrom;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    /**
     * Accepts any int; nothing limits it to the two codes noted on the field.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrlHeader(String urlHeader) {
        this.urlHeader = urlHeader;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }

    public void setValidate(int validate) {
        this.validate = validate;
    }


    public String getAccountNo() {
        return accountNo;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankname() {
        return bankname;
    }

    public String getBankopen() {
        return bankopen;
    }

    public String getClientId() {
        return clientId;
    }

    public int getDevType() {
        return devType;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImgUuid() {
        return imgUuid;
    }

    public int getIsok() {
        return isok;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLoginIpAddress() {
        return lastLoginIpAddress;
    }

    /**
     * Returns the raw stored int with no unit conversion.
     */
    public int getMoney() {
        return money;
    }

    public String getNewpassword() {
        return newpassword;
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

    public String getPassword() {
        return password;
    }

    public String getPersionId() {
        return persionId;
    }

    public int getRanking() {
        return ranking;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public String getRecommendFrom() {
        return recommendFrom;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getRules() {
        return rules;
    }

    /**
     * Returns 0 for an instance whose sex was never set, so callers that map 1 and 2 to labels
     * need a case for other values.
     */
    public int getSex() {
        return sex;
    }

    public int getSign() {
        return sign;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getUrlHeader() {
        return urlHeader;
    }

    public String getUsid() {
        return usid;
    }

    /**
     * Returns 0 when setValidate was never called.
     */
    public int getValidate() {
        return validate;
    }
}
