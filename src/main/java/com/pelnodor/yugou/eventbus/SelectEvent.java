package com.pelnodor.yugou.eventbus;

import java.util.List;

/**
 * 筛选事件: the filter's choice, posted on the EventBus. currt tells which list it is for
 * (0 the brand list).
 */
public class SelectEvent {

    /**
     * Neither the constructor nor any setter assigns this, so every event built here has currt 0,
     * the brand list.
     */
    private int currt; //0 品牌列表
    private List<Integer> typeId; //选中的类别，null 为不限
    private List<Integer> areaId; //选中的地区，null 为不限
    private String sort; //排序字段

    public SelectEvent(List<Integer> typeId, List<Integer> areaId, String sort) {
        this.typeId = typeId;
        this.areaId = areaId;
        this.sort = sort;
    }

    public int getCurrt() {
        return currt;
    }

    public List<Integer> getTypeId() {
        return typeId;
    }

    public List<Integer> getAreaId() {
        return areaId;
    }

    public String getSort() {
        return sort;
    }
}
