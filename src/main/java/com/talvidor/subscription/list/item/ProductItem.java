/*
 * Describes one subscription group offered for sale: its identity and texts, whether it is owned
 * or on trial, the ids of its monthly and yearly subscription items, and their prices. The
 * constructor sets every field except rights, buyType and supportQuickPay, which the caller
 * assigns afterwards. Price arguments may be passed as null and filled in later. The is... methods
 * tell which market group the item belongs to by comparing groupUuid with fixed strings; because
 * each calls equals on the literal, a null groupUuid makes all of them return false instead of
 * throwing.
 */
package com.talvidor.subscription.list.item;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.RightsBean;
import com.talvidor.core.framework.baseui.model.ListItem;

public class ProductItem extends ListItem {
    public String monthItemId;//月订阅产品id
    public String yearItemId;//年订阅产品id
    /**
     * Numeric price strings, kept apart from the *OnlyShow fields that hold the text meant for
     * display.
     */
    public String monthDefPrice;
    public String yearDefPrice;

    public String monthDefPriceOnlyShow;//月购买价格，只用于前端展示
    public String yearDefPriceOnlyShow;//年购买价格，只用于前端展示
    public String groupUuid;
    public String title;
    public String subTitle;
    public int dataLevel;
    public boolean own;
    public boolean isTrial;
    public String infoLink;
    public String icon;
    public String countryIcon;
    public Long expireStamp;
    public String effectItemType;
    public int buyType;  //是否走内购
    public int trial;
    public int activityFlag;//活动购买标识
    public String frameUuid;
    public boolean supportQuickPay;//是否支持快捷支付
    public RightsBean rights;

    /**
     * buyType starts at 0, which equals BUY_TYPE_NEED_SUB, until setBuyType is called.
     */
    public static final int BUY_TYPE_NEED_SUB = 0; //需要走内购
    public static final int BUY_TYPE_FREE = 1; //不需要走内购

    public ProductItem(String groupUuid, String title, String subTitle, int dataLevel, boolean own, boolean isTrial, String infoLink, String monthItemId, String yearItemId, String monthDefPrice, String yearDefPrice, String monthDefPriceOnlyShow, String yearDefPriceOnlyShow,    String icon, String countryIcon, Long expireStamp, String effectItemType,int trial,int activityFlag,String frameUuid) {
        this.groupUuid = groupUuid;
        this.title = title;
        this.subTitle = subTitle;
        this.dataLevel = dataLevel;
        this.own = own;
        this.isTrial = isTrial;
        this.infoLink = infoLink;
        this.monthItemId = monthItemId;
        this.yearItemId = yearItemId;
        this.monthDefPrice = monthDefPrice;
        this.yearDefPrice = yearDefPrice;
        this.monthDefPriceOnlyShow = monthDefPriceOnlyShow;
        this.yearDefPriceOnlyShow = yearDefPriceOnlyShow;
        this.icon = icon;
        this.countryIcon = countryIcon;
        this.expireStamp = expireStamp;
        this.effectItemType = effectItemType;
        this.trial = trial;
        this.activityFlag = activityFlag;
        this.frameUuid = frameUuid;
    }

    public boolean isNbbo(){
        return "nbbo".equals(groupUuid);
    }

    public boolean isTotalView() {
        return "nasdaq-totalview".equals(groupUuid);
    }

    public boolean isOption() {
        return "opra-derivative".equals(groupUuid);
    }

    public boolean isNb() {
        return "nasdaq-stocks".equals(groupUuid);
    }

    public boolean isHkg(){ return "hk-stocks".equals(groupUuid); }

    /**
     * True when groupUuid is any one of these four ids.
     */
    public boolean isEuropeAndAsia(){
        return "fra-stock".equals(groupUuid)||"epa-stock".equals(groupUuid)||"nordic-stock".equals(groupUuid)
                || "sg-stock".equals(groupUuid);
    }

    /**
     * Applied after construction because the constructor has no parameter for it.
     */
    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setSupportQuickPay(boolean flag) {
        this.supportQuickPay = flag;
    }

    public int getBuyType() {
        return buyType;
    }

    public boolean isSupportQuickPay() {
        return supportQuickPay;
    }

}
