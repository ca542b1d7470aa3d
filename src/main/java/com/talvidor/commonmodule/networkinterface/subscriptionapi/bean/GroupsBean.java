/*
 * Describes one subscription group: identity, display text, region, links, ordering, its
 * ProductsBean list and an optional TrialBean. GroupsBeanViewModel builds what it shows from
 * frameUuid, groupUuid, title, subTitle, icon, infoLink and the first product.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import java.io.Serializable;
import java.util.List;

public class GroupsBean implements Serializable {

    public String frameUuid;
    public String groupUuid;
    public String type;
    public String title;
    public String subTitle;
    public String exchangeCodes;
    public String regionAlias;
    public int regionId;
    public String icon;
    public String countryIcon;
    public String infoLink;
    public int order;
    public String updateAt;
    public List<ProductsBean> products;
    public TrialBean trial;

    /**
     * The fields from here on hold the user's ownership, trial, rights, pricing and expiry state
     * for the group, next to the descriptive fields above.
     */
    public int ownLevel;
    public String ownLevelStr;
    public boolean own;
    public boolean isTrial;
    public boolean canTrial;
    public RightsBean rights;
    /** 最小产品价格 */
    public double minPrice;
    public String minPriceStr;
    public String minPriceItemId;
    public long expireStamp;
    public boolean supportQuickPay;
    public int buyType;
    public String effectItemType;
}
