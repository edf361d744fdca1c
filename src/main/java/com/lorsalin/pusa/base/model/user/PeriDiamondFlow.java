package com.lorsalin.pusa.base.model.user;

import java.util.Map;

/**
 * One change of the diamond balance. direction 0 is income, any other value spending; categoryId is
 * a key of cateMap, which the detail screen fills from a string array.
 */
public class PeriDiamondFlow {
    public static Map<String, String> cateMap;

    private String categoryId;
    private Long diamond;
    private Integer direction;
    private Long finishedTime;
    // 分页游标
    private Long pageId;

    public String getCategoryId() {
        return categoryId;
    }

    public Long getDiamond() {
        return diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }
}
