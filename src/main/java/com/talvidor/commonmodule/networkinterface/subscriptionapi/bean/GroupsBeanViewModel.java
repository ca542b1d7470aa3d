/*
 * Turns a GroupsBean into the title, data level and ownership flags shown for one subscription
 * group, and builds that group's link key. The GroupsBean constructor branches on frameUuid. The
 * "us" frame keeps the title and uses a fixed data level for the NBBO, nasdaq-stocks and TotalView
 * groups. Other frames build the title from subTitle and the first product's dataLevelStr, with
 * two-line text for hk-stocks. getProductLink joins groupUuid and productUuid, which only the
 * hk-stocks path or the four-argument constructor sets.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi.bean;

import android.text.TextUtils;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.DeviceUtils;

import java.io.Serializable;

public class GroupsBeanViewModel implements Serializable {

    /**
     * Fixed dataLevel labels; the GroupsBean constructor assigns LEVEL_NBBO, LEVEL_NB or
     * LEVEL_TOTAL to the matching "us" group ids.
     */
    public static final String LEVEL_TOTAL = "Level-total";
    public static final String LEVEL_NBBO = "Level-nbbo";
    public static final String LEVEL_NB = "Level-nb";
    public static final String LEVEL_1 = "Level-1";
    public static final String LEVEL_2 = "Level-2";
    public static final String LEVEL_2_NEW = "Level 2";

    public String groupUuid;
    public String title;
    public String icon;
    public String infoLink;
    public String dataLevel;
    public String productUuid;

    /**
     * Copied from the first product's own flag; it stays false if that product cannot be read.
     */
    public boolean owner;
    //Meantime owner of HK and in mainland region
    public boolean mainLandOwner;

    /**
     * Objects built here get no infoLink or dataLevel; getProductLink uses the given productUuid.
     */
    public GroupsBeanViewModel(String groupUuid, String title, String icon, String productUuid) {
        this.groupUuid = groupUuid;
        this.title = title;
        this.icon = icon;
        this.productUuid = productUuid;
    }

    public GroupsBeanViewModel(GroupsBean bean) {
        boolean isMainLand = false;
        this.groupUuid = bean.groupUuid;
        // The literal is on the left of equals, so a null frameUuid takes the non-US branch
        // instead of throwing.
        if ("us".equals(bean.frameUuid)) {
            this.title = bean.title;
            // Reads the groupUuid field, which was copied from the bean just above.
            if (ISubscriptionService.NBBO_GROUP_ID.equals(groupUuid)) {
                dataLevel = LEVEL_NBBO;
            } else {
                if ("nasdaq-stocks".equals(groupUuid)) {
                    dataLevel = LEVEL_NB;
                } else if (ISubscriptionService.TOTAL_VIEW_GROUP_ID.equals(groupUuid)) {
                    dataLevel = LEVEL_TOTAL;
                } else {
                    // Precondition: a "us" group outside the three fixed ids must have at least
                    // one product, because this read is not inside a try block.
                    dataLevel = bean.products.get(0).dataLevelStr;
                }
            }
        } else {
            // If no product can be read, the exception is printed and dataLevel stays null, so the
            // title below ends in "null".
            try {
                dataLevel = bean.products.get(0).dataLevelStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Default title for frames other than "us": subTitle "HK Stocks" with dataLevelStr
            // "LV2" gives "HK Stocks LV2". The hk-stocks branch below replaces it.
            this.title = bean.subTitle + " " + dataLevel;
            try {
                if ("hk-stocks".equals(bean.groupUuid)) {
                    // The text depends on whether the first item's itemId contains "mainland";
                    // that case also sets isMainLand, which mainLandOwner uses below.
                    if (bean.products.get(0).items.get(0).itemId.contains("mainland")) {
                        isMainLand = true;
                        this.title = bean.subTitle + (BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1018_splite) + dataLevel + "\n" + BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1018_1));
                    } else {
                        // The CJK and non-CJK titles differ only by a space after the line break.
                        if(DeviceUtils.isCjkLocale()){
                            this.title = bean.subTitle + (BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1018_splite) + dataLevel + "\n" + BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1017_1));
                        } else {
                            this.title = bean.subTitle + (BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1018_splite) + dataLevel + "\n " + BaseApplication.getFormattedString(R.string.GRZX_GJHQ_621_1017_1));
                        }
                    }
                    // Within this constructor only hk-stocks sets productUuid, so only that group
                    // gets a compound link from getProductLink.
                    this.productUuid = bean.products.get(0).productUuid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A separate try block, so a failed ownership read leaves owner and mainLandOwner false
        // without undoing the title and dataLevel set above.
        try {
            owner = bean.products.get(0).own;
            // isMainLand is set only on the hk-stocks mainland path, so mainLandOwner needs both
            // that path and an owned first product.
            if (isMainLand && owner) {
                mainLandOwner = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.icon = bean.icon;
        this.infoLink = bean.infoLink;
    }

    /**
     * With a null or empty productUuid it returns groupUuid alone, such as "nbbo"; otherwise it
     * returns groupUuid, three underscores and productUuid, such as "hk-stocks___" followed by the
     * product's uuid.
     */
    public String getProductLink() {
        if (TextUtils.isEmpty(productUuid)) {
            return groupUuid;
        } else {
            return groupUuid + "___" + productUuid;
        }
    }
}
