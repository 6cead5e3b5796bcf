/*
 * Holds two lists of HotEntity items, one of nearby districts and one of recommended districts,
 * which a caller fills and reads through plain getters and setters.
 */
package com.pelnodor.yugou.entity.hotview;

import java.util.List;

public class HotView {

    /**
     * Neither list has an initializer, so each getter returns null until its setter has run.
     */
    private List<HotEntity> nearDistrictList;  //附近呢商圈集合
    private List<HotEntity> recommendDistrictList;  //推荐商圈集合

    public List<HotEntity> getNearDistrictList() {
        return nearDistrictList;
    }

    public void setNearDistrictList(List<HotEntity> nearDistrictList) {
        this.nearDistrictList = nearDistrictList;
    }

    public List<HotEntity> getRecommendDistrictList() {
        return recommendDistrictList;
    }

    public void setRecommendDistrictList(List<HotEntity> recommendDistrictList) {
        this.recommendDistrictList = recommendDistrictList;
    }
}
