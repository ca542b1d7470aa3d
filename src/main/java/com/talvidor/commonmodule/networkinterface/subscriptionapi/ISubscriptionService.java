/*
 * Declares the subscription service contract on top of BaseService. It covers registering
 * listeners for subscription and HK data-level changes, purchase and dialog entry points, product
 * lookups by region or exchange code, and permission checks. The string constants are group
 * identifiers; GroupsBeanViewModel compares a groupUuid with TOTAL_VIEW_GROUP_ID and NBBO_GROUP_ID
 * to pick its data level. Two query styles are used. The boolean methods return at once, while
 * isUserSubscribed(String, DatalevelListener) and syncSubscriptionHKDataLevel report their answer
 * through a DatalevelListener callback.
 */
package com.talvidor.commonmodule.networkinterface.subscriptionapi;

import android.app.Activity;
import android.content.Context;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBeanViewModel;
import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.subscription.bean.CardStatus;
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;
import com.talvidor.core.framework.service.services.subscription.bean.ProductRegion;
import com.talvidor.core.framework.service.services.subscription.SubscriptionChangeListener;

import java.util.List;

public interface ISubscriptionService extends BaseService {

    /**
     * GroupsBeanViewModel maps a "us" group with this groupUuid to LEVEL_TOTAL.
     */
    String TOTAL_VIEW_GROUP_ID = "nasdaq-totalview";
    /**
     * GroupsBeanViewModel tests this id first among "us" groups and maps it to LEVEL_NBBO.
     */
    String NBBO_GROUP_ID = "nbbo";
    String OPTION_GROUP_UUID = "opra-derivative";
    String OPTION_EXCHANGE_CODE_OPRA = "OPRA";
    String NBBO_OTC_MKTS = "otc-mkts";

    /**
     * Callback passed to switchHkDevice; it receives a single boolean, switchToL2.
     */
    interface SwtichHkDeviceListener {

        void onSwtichHkDevicet(boolean switchToL2);
    }

    void registerListener(SubscriptionChangeListener listener);

    void unregisterListener(SubscriptionChangeListener listener);

    void registerHkDataLevelChangedListener(OnHKDataLevelChangedListener listener);

    void payForResult(Context activity, String ticker);

    interface OnHKDataLevelChangedListener {

        void onChanged();
    }

    void showSubscriptionHKUpdateDialog(Activity activity, DataLevelBean dataLevelBean, boolean isCurrentTypeA);

    void showSubscriptionHKDetailDialog(Activity activity);

    String getDataLevelStr(int lv);

    /**
     * Takes varargs, so callers may pass zero, one or several region ids.
     */
    List<ProductRegion> getProductsByRegion(int... regionId);

    List<GroupsBeanViewModel> getProductsByExchangeCode(String exchangeCode);

    CardStatus getCardStatus(String type, DataLevelBean bean);

    void saveSubscriptionHKUDataLevelBean(DataLevelBean data);

    boolean isUserSubscribed();

    boolean isUserSubscribed(String groupUuid);

    /**
     * Callback form of isUserSubscribed(String): there is no return value, and the result arrives
     * through DatalevelListener.onPermissonGet.
     */
    void isUserSubscribed(String groupUuid, DatalevelListener listener);

    boolean userSubscribedHK();

    boolean hksIpDown();

    boolean hkDidDown();

    interface DatalevelListener {

        /**
         * Reports three independent permission flags in one call, so a receiver sees every level
         * at once.
         */
        void onPermissonGet(boolean hasLv1, boolean hasLv2SH, boolean hasLv2SZ);
    }

    boolean hasCsmiProduct();

    boolean hasHKLv1Permission();

    boolean hasHKGroupBean();

    void syncSubscriptionHKDataLevel(DatalevelListener listener);

    void switchHkDevice(SwtichHkDeviceListener listener);

    void jumpNbboWebView(Activity mContext, boolean shouldSync);

    void showProductDetails(Context mContext, String groupType);

    void showProductDetails(Context mContext, String groupType, String productId);

}
