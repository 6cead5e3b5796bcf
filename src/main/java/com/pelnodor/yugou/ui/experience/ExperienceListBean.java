/*
 * Holds one experience application record, taken from the rows array of the list response, with a
 * plain getter and setter for each field. GetExActivity fills instances through fastjson's
 * parseArray, which matches JSON keys to the setter names. ExperienceAdapter reads a handful of
 * the fields to draw each row and to build the report intent. A key missing from the JSON leaves
 * an int field at 0 and a String field null.
 */
package com.pelnodor.yugou.ui.experience;

public class ExperienceListBean {

    private int age;
    private String applycontent;
    /**
     * Shown as-is in the row's date view, so its format is whatever the server sends.
     */
    private String createtime;
    /**
     * Whether this is empty decides both the report button label and the from extra in
     * ExperienceAdapter: 12 when empty, 11 otherwise.
     */
    private String dcontent;
    /**
     * Passed to ContactActivity as the id extra when the report button is tapped.
     */
    private int did;
    /**
     * Shown in the row's type view, just as ename appears in the color view and oname in the name
     * view.
     */
    private String dname;
    private String ename;
    private String endTime;
    private int id;
    /**
     * Outcome code: 0 means waiting, 1 means granted with the report button shown, and 2 means not
     * granted. A missing key gives 0, so the record reads as waiting.
     */
    private int isapplyok;
    private int kindid;
    private int memberid;
    /**
     * Relative image path that is appended to a fixed address prefix before loading.
     */
    private String navigateImg1;
    private String oname;
    private String order;
    private int page;
    private int pageSize;
    private int productid;
    /**
     * Kept as a plain Object, so no typed mapping is applied to this value.
     */
    private Object productinfov2;
    private int productstandardid;
    private int producttypeid;
    private int serialid;
    private String sort;
    private String startTime;

    public void setAge(int age) {
        this.age = age;
    }

    public void setApplycontent(String applycontent) {
        this.applycontent = applycontent;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDcontent(String dcontent) {
        this.dcontent = dcontent;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsapplyok(int isapplyok) {
        this.isapplyok = isapplyok;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public void setNavigateImg1(String navigateImg1) {
        this.navigateImg1 = navigateImg1;
    }

    public void setOname(String oname) {
        this.oname = oname;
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

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setProductinfov2(Object productinfov2) {
        this.productinfov2 = productinfov2;
    }

    public void setProductstandardid(int productstandardid) {
        this.productstandardid = productstandardid;
    }

    public void setProducttypeid(int producttypeid) {
        this.producttypeid = producttypeid;
    }

    public void setSerialid(int serialid) {
        this.serialid = serialid;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getAge() {
        return age;
    }

    public String getApplycontent() {
        return applycontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDcontent() {
        return dcontent;
    }

    public int getDid() {
        return did;
    }

    public String getDname() {
        return dname;
    }

    public String getEname() {
        return ename;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public int getIsapplyok() {
        return isapplyok;
    }

    public int getKindid() {
        return kindid;
    }

    public int getMemberid() {
        return memberid;
    }

    public String getNavigateImg1() {
        return navigateImg1;
    }

    public String getOname() {
        return oname;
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

    public int getProductid() {
        return productid;
    }

    public Object getProductinfov2() {
        return productinfov2;
    }

    public int getProductstandardid() {
        return productstandardid;
    }

    public int getProducttypeid() {
        return producttypeid;
    }

    public int getSerialid() {
        return serialid;
    }

    public String getSort() {
        return sort;
    }

    public String getStartTime() {
        return startTime;
    }
}
