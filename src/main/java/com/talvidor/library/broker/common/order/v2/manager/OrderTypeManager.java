/*
 * Works out which order types the order-entry screen can offer for one account and ticker, and
 * keeps the user's side and selected type. The constructor first fills typesByGroup with the types
 * allowed for this case (a combination child, a modified order, crypto or a normal order). It then
 * takes the list from OrderTypeUtils, drops every type that no group allows, builds the items, and
 * adds extra stop-loss-profit or combo entries. The lists are built once; setSide and
 * setFilterStopLoss only change how getOrderTypes filters the items it already has, and
 * getSelectedIndex looks up selectedType in that filtered list.
 */
package com.talvidor.library.broker.common.order.v2.manager;

import android.text.TextUtils;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.ktx.resource.ResourceKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OrderTypeManager {
    private final AccountInfo accountInfo;
    private final TickerBase tickerBase;
    private final boolean isModify;
    private final String initialType;
    private final boolean isComboChild;
    /**
     * Allowed order-type codes, keyed by group; removeUnsupported uses only the union of the
     * lists, not which group holds a type.
     */
    private final HashMap<OrderTypeGroup, List<String>> typesByGroup = new HashMap<>();
    /**
     * Items in display order: the filtered types first, then any appended combo or
     * stop-loss-profit entries.
     */
    private final List<OrderTypeItem> orderTypeItems = new ArrayList<>();
    /**
     * Starts as initialType and is changed only through setSelectedType.
     */
    private String selectedType;
    private String side;
    /**
     * Together with side == "SELL", this hides the two stop-loss-profit items in getOrderTypes.
     */
    private Boolean filterStopLoss;

    public OrderTypeManager(AccountInfo accountInfo, TickerBase tickerBase, boolean isModify,
                            String initialType, boolean isComboChild, boolean filterStopLoss) {
        this.accountInfo = accountInfo;
        this.tickerBase = tickerBase;
        this.isModify = isModify;
        this.initialType = initialType;
        this.selectedType = initialType;
        this.isComboChild = isComboChild;
        this.filterStopLoss = filterStopLoss;
        // initGroups has to run first, because buildOrderTypes filters against typesByGroup.
        initGroups();
        buildOrderTypes();
    }

    /**
     * 设置是否过滤止损类型（卖出时过滤止损类型）
     */
    public void setFilterStopLoss(Boolean value) {
        filterStopLoss = value;
    }

    /**
     * 初始化当前账户/品种，获得相应的order type
     */
    private void initGroups() {
        typesByGroup.clear();
        // A combination child gets exactly four types and returns before the modify and crypto
        // checks.
        if (isComboChild) {
            typesByGroup.put(OrderTypeGroup.COMBINATION_CHILD, Arrays.asList("MKT", "LMT", "STP", "STP LMT"));
            return;
        }
        if (isModify) {
            // Example: modifying a crypto order for a broker without GTC support allows only MKT
            // and LMT, so an STP LMT from the ticker's list is filtered out.
            if (ColorUtils.isCrypto(tickerBase)) {
                if (BrokerABTestManager.getInstance().supportsCryptoGtc(accountInfo.brokerId)) {
                    typesByGroup.put(OrderTypeGroup.MODIFY_TYPE, Arrays.asList("MKT", "LMT", "STP LMT"));
                } else {
                    typesByGroup.put(OrderTypeGroup.MODIFY_TYPE, Arrays.asList("MKT", "LMT"));
                }
            } else {
                typesByGroup.put(OrderTypeGroup.MODIFY_TYPE, Arrays.asList("MKT", "LMT", "STP", "STP LMT", "STP TRAIL",
                        "ALO", "AUO", "ELO", "LMTO"));
            }
        } else {
            if (ColorUtils.isCrypto(tickerBase)) {
                if (BrokerABTestManager.getInstance().supportsCryptoGtc(accountInfo.brokerId)) {
                    typesByGroup.put(OrderTypeGroup.CRYPTO, Arrays.asList("MKT", "LMT", "STP LMT"));
                } else {
                    typesByGroup.put(OrderTypeGroup.CRYPTO, Arrays.asList("MKT", "LMT"));
                }
            } else {
                // A normal non-crypto order puts five groups, and the types listed in them are the
                // only ones kept.
                typesByGroup.put(OrderTypeGroup.MARKET, Collections.singletonList("MKT"));
                typesByGroup.put(OrderTypeGroup.LMT, Collections.singletonList("LMT"));
                typesByGroup.put(OrderTypeGroup.STOP, Arrays.asList("STP", "STP LMT", "STP TRAIL"));
                typesByGroup.put(OrderTypeGroup.COMBINATION, Arrays.asList("OCO", "OTO", "OTOCO"));
                typesByGroup.put(OrderTypeGroup.WBHK, Arrays.asList("ALO", "ELO", "AUO", "LMTO"));
            }
        }
    }

    /**
     * 根据当前账户/品种构建相应的orderType
     */
    private void buildOrderTypes() {
        orderTypeItems.clear();
        List<String> orderTypes =
                OrderTypeUtils.getOrderTypesForTicker(accountInfo, tickerBase, isModify, initialType);
        // The list from OrderTypeUtils must support Iterator.remove, because removeUnsupported
        // deletes from it in place.
        removeUnsupported(orderTypes);
        orderTypeItems.addAll(OrderTypeUtils.buildOrderTypeItems(orderTypes, tickerBase,
                accountInfo != null ? accountInfo.brokerId : -1));

        // Singapore and broker-9 accounts with the A/B flag get the stop-loss-profit pair and no
        // combo items; every other account goes to the combo-type branch.
        if ((TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isBroker9(accountInfo)) && BrokerABTestManager.getInstance().supportsEquityStopLossProfit(accountInfo)) {
            // The pair is added only for a new, non-combination-child order on a stock or ETF that
            // is not crypto, not restricted and in a supported region.
            if (!isComboChild && !isModify && tickerBase != null && !ColorUtils.isCrypto(tickerBase) && !ExchangeUtils.isRestrictedTicker(tickerBase) && (tickerBase.isStock() || tickerBase.isETF()) && ColorUtils.isSupportedRegion(tickerBase.getRegionId())) {
                OrderTypeItem scaleStopLoss = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_XD_12_1116), "STOP_LOSS_PROFIT");
                // parentType links the limit-based stop-loss-profit entry to LMT, and the entry
                // below to MKT.
                scaleStopLoss.parentType = "LMT";
                orderTypeItems.add(scaleStopLoss);

                OrderTypeItem stopLossSelect = new OrderTypeItem(BaseApplication.getFormattedString(R.string.JY_XD_12_1117), "STOP_LOSS_PROFIT_SELECT");
                stopLossSelect.parentType = "MKT";
                orderTypeItems.add(stopLossSelect);
            }
        } else {
            // These items are added after removeUnsupported, so OCO, OTO and OTOCO appear even
            // when no group lists them.
            if (!isComboChild && !isModify && accountInfo.isSupportComboTypeOrder() && tickerBase != null && !ColorUtils.isCrypto(tickerBase) && !ExchangeUtils.isRestrictedTicker(tickerBase)) {
                // Items follow the order of accountInfo.comboTypes: ["OTO","OCO"] adds OTO before
                // OCO. Empty and unknown strings add nothing.
                for (String comboType : accountInfo.comboTypes) {
                    if (TextUtils.isEmpty(comboType)) {
                        continue;
                    }
                    switch (comboType) {
                        case "OCO":
                            orderTypeItems.add(new OrderTypeItem(ResourceKt.getFormattedString(R.string.JY_XD_ZHDD_1006), "OCO"));
                            break;
                        case "OTO":
                            orderTypeItems.add(new OrderTypeItem(ResourceKt.getFormattedString(R.string.JY_XD_ZHDD_1008), "OTO"));
                            break;
                        case "OTOCO":
                            orderTypeItems.add(new OrderTypeItem(ResourceKt.getFormattedString(R.string.JY_XD_ZHDD_1010), "OTOCO"));
                            break;
                        case "STOP_LOSS_PROFIT":
                            OrderTypeItem scaleStopLoss = new OrderTypeItem(ResourceKt.getFormattedString(R.string.JY_XD_12_1116), "STOP_LOSS_PROFIT");
                            scaleStopLoss.parentType = "LMT";
                            orderTypeItems.add(scaleStopLoss);

                            OrderTypeItem stopLossSelect = new OrderTypeItem(ResourceKt.getFormattedString(R.string.JY_XD_12_1117), "STOP_LOSS_PROFIT_SELECT");
                            stopLossSelect.parentType = "MKT";
                            orderTypeItems.add(stopLossSelect);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 设置当前的orderAction
     *
     * @param side 订单方向
     */
    public void setSide(String side) {
        if (TextUtils.equals(side, this.side)) {
            return;
        }
        this.side = side;
    }

    /**
     * 设置当前订单类型
     */
    public void setSelectedType(String value) {
        if (TextUtils.equals(value, selectedType)) {
            return;
        }
        selectedType = value;
    }

    /**
     * 获取当前订单类型列表
     *
     * @return 当前订单类型列表
     */
    public List<OrderTypeItem> getOrderTypes() {
        // The filter applies only when side is exactly "SELL"; any other side, including null,
        // gets the full list.
        if (filterStopLoss && "SELL".equals(side)) {
            ArrayList<OrderTypeItem> list = new ArrayList<>();
            for (int i = 0; i < orderTypeItems.size(); i++) {
                OrderTypeItem orderTypeItem = orderTypeItems.get(i);
                if ("STOP_LOSS_PROFIT_SELECT".equals(orderTypeItem.value) || "STOP_LOSS_PROFIT".equals(orderTypeItem.value)) {
                    continue;
                } else {
                    list.add(orderTypeItem);
                }
            }
            return list;
        }
        // A new list is returned each time, so callers cannot change orderTypeItems through it.
        return new ArrayList<>(orderTypeItems);
    }

    /**
     * 获取当前的selected value在order types中的位置
     *
     * @return 位置（int index），如不存在返回 -1
     */
    public int getSelectedIndex() {
        // The index is into the filtered list: a selling user with the filter on gets -1 when
        // STOP_LOSS_PROFIT is selected, and later items move up by the two that were hidden.
        List<OrderTypeItem> types = getOrderTypes();
        int size = types.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(types.get(i).value, selectedType)) {
                return i;
            }
        }
        return -1;
    }

    // Removes any order type from `orderTypes` that is not contained in any group.
    private void removeUnsupported(List<String> orderTypes) {
        // An empty or null list is left unchanged; initGroups always puts at least one group, so
        // filtering always runs on a non-empty list.
        if (CollectionUtils.isEmpty(orderTypes) || CollectionUtils.isEmpty(typesByGroup)) {
            return;
        }
        Iterator<String> iter = orderTypes.iterator();
        while (iter.hasNext()) {
            String nextType = iter.next();
            boolean supported = false;
            for (OrderTypeGroup supportedGroup : typesByGroup.keySet()) {
                List<String> supportedTypes =
                        typesByGroup.get(supportedGroup);
                // Finding the type in one group is enough to keep it, so a type listed in several
                // groups is checked only once.
                if (!CollectionUtils.isEmpty(supportedTypes) && supportedTypes.contains(nextType)) {
                    supported = true;
                    break;
                }
            }
            if (!supported) {
                iter.remove();
            }
        }
    }

    /**
     * Keys for typesByGroup; which group holds a type does not change the filtering.
     */
    public static enum OrderTypeGroup {
        COMBINATION_CHILD("COMBINATION_CHILD"),
        MODIFY_TYPE("MODIFY_TYPE"),
        CRYPTO("CRYPTO"),
        MARKET("MARKET"),
        LMT("LMT"),
        STOP("STOP"),
        COMBINATION("COMBINATION"),
        WBHK("WBHK");

        private String value;

        OrderTypeGroup(String value) {
            this.value = value;
        }
    }
}
