package com.pelnodor.yugou.entity;

/**
 * 类别（品牌分类、筛选项）: an id and a name from system/Catalog/get.do, and whether the user has
 * checked it in the filter grid.
 */
public class TypeAr {

    private int id; //类别ID
    private String name; //类别名称
    /**
     * Starts false on each new instance; the filter grid sets it when the user checks the entry.
     */
    private boolean check; //是否选中（界面状态）

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
