/*
 * Result of placing or modifying an order; results for related conditional orders come back as
 * nested OrderResult lists of the same shape, so the structure can recurse.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class OrderResult implements Serializable {
    public boolean result;
    public String tips;
    public String code;
    public String msg;
    public String orderId; // 委托 id
    public String relatedType; // 关联订单类型
    public List<OrderResult> placeRelatedOrderResults; // 新下单条件单结果
    public List<OrderResult> modifyRelatedOrderResults; // 改单条件单结果
    public String comboId;
}
