/*
 * Groups several OrderAppraiseListEntity reviews into one Serializable object; the list is null
 * until a caller assigns it, and toString then prints null.
 */
package com.melleno.ai.wapshop.ui.order.submit.event;

import java.io.Serializable;
import java.util.List;

/**
 * 提交多个商品评论
 */
public class SubmitCommentsEntity implements Serializable {
    public List<OrderAppraiseListEntity> orderAppraiseList;

    @Override
    public String toString() {
        return "SubmitCommentsEntity{" +
                "orderAppraiseList=" + orderAppraiseList +
                '}';
    }
}
