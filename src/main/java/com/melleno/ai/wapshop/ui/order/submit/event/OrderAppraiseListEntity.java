/*
 * Holds one product review as public fields: two text values, a star rating, an anonymity flag
 * stored as an int, and two lists of image URLs. The constructor fills every field at once, and
 * toString prints them all.
 */
package com.melleno.ai.wapshop.ui.order.submit.event;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体类
 */
public class OrderAppraiseListEntity implements Serializable {

    public String addInfo;
    public int appraiseId;
    public int detailId;
    public String info;
    public int isAnonymous;
    public int productStar;
    public List<String> addImgUrls;
    public List<String> imgUrls;

    /**
     * Keeps the list arguments by reference, so a caller that later edits a passed list also
     * changes this review; null arguments are stored as null.
     */
    public OrderAppraiseListEntity(String addInfo, int appraiseId, int detailId, String info, int isAnonymous, int productStar, List<String> addImgUrls, List<String> imgUrls) {
        this.addInfo = addInfo;
        this.appraiseId = appraiseId;
        this.detailId = detailId;
        this.info = info;
        this.isAnonymous = isAnonymous;
        this.productStar = productStar;
        this.addImgUrls = addImgUrls;
        this.imgUrls = imgUrls;
    }

    @Override
    public String toString() {
        // A null string prints inside the quotes, e.g. info='null', which looks the same as the
        // literal text null.
        return "OrderAppraiseListEntity{" +
                "addInfo='" + addInfo + '\'' +
                ", appraiseId=" + appraiseId +
                ", detailId=" + detailId +
                ", info='" + info + '\'' +
                ", isAnonymous=" + isAnonymous +
                ", productStar=" + productStar +
                ", addImgUrls=" + addImgUrls +
                ", imgUrls=" + imgUrls +
                '}';
    }
}
