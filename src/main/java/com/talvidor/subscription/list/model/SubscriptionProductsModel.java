/*
 * Fetches the products offered in the user's region and builds one ProductItem for each group that
 * has products, recording the id of every subscription item it meets. sendNetworkRequest posts the
 * region id as JSON. onDataLoadFinish casts the response and passes it to applyProductData, which
 * walks frames and groups and converts each group through toProductItem. It replaces productItems
 * only when the response carries data. Store product details are read once in the constructor, and
 * applyDefaultPrices uses them to fill the numeric and display prices for the monthly and yearly
 * item ids. Subclasses can override sendNetworkRequest and still reuse regionId and this parsing.
 */
package com.talvidor.subscription.list.model;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.DataBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.FramesBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.GroupsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ItemsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.ProductsBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.SubscriptionRegionId;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.subscription.billing.iab.SkuCache;
import com.talvidor.subscription.list.item.ProductItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class SubscriptionProductsModel extends SinglePageModel {

    private final List<ProductItem> productItems;
    private final List<String> itemIds;
    /**
     * Holds the list returned at construction; this model does not query it again, so every price
     * lookup uses that same list.
     */
    private final List<SkuDetails> productDetails;
    protected SubscriptionRegionId regionId;


    @Override
    protected void onDataLoadFinish(int code, String msg, Object response) {
        applyProductData(code, msg, (BaseBean<DataBean>) response);
    }

    public SubscriptionProductsModel(BaseModel.ModelListener listener){
        if (listener != null) {
            register(listener);
        }
        this.productItems = new ArrayList<>();
        this.itemIds = new ArrayList<>();
        this.productDetails = queryProductDetails();
    }

    protected void applyProductData(int responseCode, String msg, BaseBean<DataBean> data){
        if (data != null && data.data != null) {
            List<ProductItem> list = new ArrayList<>();
            // Cleared before the walk and refilled by toProductItem, so it holds only this
            // response's ids, in group order, duplicates included.
            itemIds.clear();
            for (FramesBean frame : data.data.frames) {
                if (frame.groups != null && !frame.groups.isEmpty()) {
                    for (GroupsBean bean : frame.groups) {
                        // Groups without products are skipped here, so toProductItem never returns
                        // null for this list.
                        if (bean.products == null || bean.products.isEmpty()) {
                            continue;
                        }
                        list.add(toProductItem(bean));
                    }
                }
            }
            // Reached only when data is present, so a response without data keeps the previous
            // list, and the UI is told whether that list is empty.
            productItems.clear();
            productItems.addAll(list);
        }
        sendMessageToUI(responseCode, msg, productItems == null || productItems.isEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        if (regionId == null) {
            regionId = new SubscriptionRegionId();
        }
        //国家地区ID
        regionId.setRegionId(UserRegionId.getInstance().getRegionId());
        RequestBody requestBody = RequestBody.create(MediaTypes.MEDIA_TYPE_JSON, JsonUtils.toJson(regionId));
        ((FastjsonQuoteGwInterface) mApiService).getPurchaseDataInmark(requestBody);
    }

    @Override
    public void refresh() {
        // Reloads the single page through load() rather than through the parent's refresh.
        load();
    }

    public List<ProductItem> getProductItems() {
        return productItems;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    private ProductItem toProductItem(GroupsBean bean) {
        if(bean == null || bean.products == null || bean.products.isEmpty()) {
            return null;
        }

        // Only the first product of a group is examined; its items decide the month and year ids,
        // and its dataLevel is used below.
        ProductsBean product = bean.products.get(0);
        ItemsBean monthItem = null, yearItem = null;
        if (product != null && product.items != null && !product.items.isEmpty()) {
            for (ItemsBean itemsBean : product.items) {
                // Only items with a non-empty id and type "subscription" count. Each such id is
                // added to itemIds, but only cycle 30 becomes the month item and cycle 365 the
                // year item. When two items share a cycle, the later one wins.
                if (TextUtils.isEmpty(itemsBean.itemId) || TextUtils.isEmpty(itemsBean.type) || !"subscription".equals(itemsBean.type)) {
                    continue;
                }
                this.itemIds.add(itemsBean.itemId);
                if (itemsBean.cycle == 30) {
                    monthItem = itemsBean;
                } else if (itemsBean.cycle == 365) {
                    yearItem = itemsBean;
                }
            }
        }
        String monthItemId = monthItem == null ? null : monthItem.itemId;
        // The trial length and activity flag come from the month item only; with no month item,
        // both are 0.
        int trial = monthItem == null ? 0 : monthItem.trialCycle;
        int activityFlag = monthItem == null ? 0 : monthItem.activityFlag;
        String yearItemId = yearItem == null ? null : yearItem.itemId;
        // The four price arguments are null; applyDefaultPrices fills them below when a store
        // entry matches.
        ProductItem productItem = new ProductItem(bean.groupUuid, bean.title, bean.subTitle, bean.products.get(0).dataLevel,
                bean.own, bean.isTrial, bean.infoLink, monthItemId, yearItemId, null, null, null, null,bean.icon, bean.countryIcon,
                bean.expireStamp,bean.effectItemType,trial,activityFlag,bean.frameUuid);
        productItem.rights = bean.rights;
        productItem.setBuyType(bean.buyType);
        productItem.setSupportQuickPay(bean.supportQuickPay);
        applyDefaultPrices(productItem,monthItemId,yearItemId);
        return productItem;
    }


    private void applyDefaultPrices(ProductItem item,String monthItemId,String yearItemId) {
        // Without store details, all four price fields stay null.
        if(productDetails == null || productDetails.isEmpty()){
            return;
        }
        try {
            for (SkuDetails skuDetails : productDetails) {
                // getPriceAmountMicros() is divided by 1,000,000 before formatting: 4990000 gives 4.99.
                String defPrice = NumberUtils.formatDecimal(Double.valueOf(skuDetails.getPriceAmountMicros() / 1000000.0d));
                // Because of the else-if, an entry matching the month id is never checked against
                // the year id, so if both ids are equal, only the month prices are set.
                if (item != null && !TextUtils.isEmpty(monthItemId) && monthItemId.equals(skuDetails.getSku())) {
                    // If the formatted amount is not accepted by NumberUtils as a number, "0.0" is
                    // stored instead; the year branch does the same.
                    if(!NumberUtils.isValidNumber((Object) defPrice)){
                        defPrice = "0.0";
                    }
                    item.monthDefPrice = defPrice;

                    // The display text is getPrice(), taken as is, without the division above.
                    item.monthDefPriceOnlyShow = skuDetails.getPrice();//一个月钱的展示
                } else if (item != null && !TextUtils.isEmpty(yearItemId) && yearItemId.equals(skuDetails.getSku())) {
                    if(!NumberUtils.isValidNumber((Object) defPrice)){
                        defPrice = "0.0";
                    }
                    item.yearDefPrice = defPrice;

                    item.yearDefPriceOnlyShow = skuDetails.getPrice();//一年钱的展示
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<SkuDetails> queryProductDetails(){
        return SkuCache.getSkuDetails();
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
    
}
