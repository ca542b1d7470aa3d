/*
 * Fetches and holds the legs of an ordinary combo for the Singapore broker, using the account id
 * and comboId fixed at construction. On success the legs replace the contents of one long-lived
 * list, which is then sorted so that the master order comes first and the stop-profit leg second.
 * getOrders returns that same list, so callers see every reload in it.
 */
package com.talvidor.library.trade.order.talvidor.combination.details;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * 获取普通组合母订单详情
 * */

public class WBSGCombinationOrderDetailsModel extends TradeSinglePageModel<SGTradeApiInterface, ArrayList<Order2>> {
    /**
     * Refilled in place rather than reassigned, so a reference obtained from getOrders stays
     * current.
     */
    private ArrayList<Order2> orders = new ArrayList<>();


    private long accountId;
    private String comboId;

    public WBSGCombinationOrderDetailsModel(long secAccountId, String comboId) {
        this.accountId = secAccountId;
        this.comboId = comboId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, ArrayList<Order2> res) {
        // Success with an empty or null list is reported as status 0 with a fixed message, so the
        // presenter shows its error state. A failure keeps the legs from the last good load.
        if (code == 1) {
            if (!CollectionUtils.isEmpty(res)) {
                orders.clear();
                orders.addAll(res);
                sortOrders(orders);
                sendMessage(code, msg, isRemoteEnabled());
            } else {
                sendMessage(0, "data is null", true);
            }
        } else {
            // 服务器错误
            sendMessage(code, msg, isRemoteEnabled());
        }
    }


    /**
     * Collections.sort is stable, so equally ranked legs keep the server's order. Example:
     * [STOP_LOSS, MASTER, STOP_PROFIT] becomes [MASTER, STOP_PROFIT, STOP_LOSS].
     */
    private void sortOrders(List<Order2> orders) {
        //MASTER 排在最前，其次是 STOP_PROFIT
        Collections.sort(orders, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                Order2 o1 = (Order2) object1;
                Order2 o2 = (Order2) object2;
                return compareOrders(o1, o2);
            }

            public int compareOrders(Order2 o1, Order2 o2) {
                // A null on either side makes the pair compare as equal.
                if ((o1 != null) & (o2 != null)) {
                    if ("MASTER".equals(o1.comboType) != "MASTER".equals(o2.comboType)) {
                        if ("MASTER".equals(o1.comboType)) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }

                    // Reached only when both orders, or neither, are MASTER; a stop-profit leg
                    // then sorts ahead of any other type.
                    if ("STOP_PROFIT".equals(o1.comboType) != "STOP_PROFIT".equals(o2.comboType)) {
                        return "STOP_PROFIT".equals(o1.comboType) ? -1 : 1;
                    }
                } else {
                    return 0;
                }
                // Orders of the same rank compare as equal.
                return 0;
            }
        });
    }

    public ArrayList<Order2> getOrders() {
        return orders;
    }

    @Override
    protected void requestData() {
        // The reply is delivered to onDataLoaded.
        apiService.getCombinationOrderDetails(accountId, comboId);
    }
}
