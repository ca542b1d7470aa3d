/*
 * Host panel that chooses, builds and swaps the single description child for the current order,
 * then forwards order and account updates to it. bindOrder and bindOrderInMode decide whether the
 * V7 style is allowed, discard the previous child, and create a new one from the broker id, crypto
 * check, account type and order action. The new child is added at full width. The last balance
 * passed to updateAccount is cached so a freshly built child receives it at once. Limit and stop
 * updates are passed on only for matching order types, and with no child every forward does
 * nothing.
 */
package com.talvidor.library.trade.order.common.views.desc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.abtest.BrokerABTestManager;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.views.desc.v7.WBCashDescLayoutV7;
import com.talvidor.library.trade.order.common.views.desc.v7.WBMarginDescLayoutV7;
import com.talvidor.library.trade.order.common.views.desc.wb.CryptoDescLayout;
import com.talvidor.library.trade.order.common.views.desc.wb.CryptoSellDescLayout;
import com.talvidor.library.trade.order.common.views.desc.wb.WBCashBuyDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBCashNoActionDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBCashSellDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBMarginBuyDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBMarginNoActionDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBMarginSellDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wb.WBMarginShortSellDescLayoutV2;
import com.talvidor.library.trade.order.common.views.desc.wbau.WBAUDescLayout;
import com.talvidor.library.trade.order.common.views.desc.wbhk.WBHKDescLayout;
import com.talvidor.library.trade.order.common.views.desc.wbjp.WBJPDescLayout;
import com.talvidor.library.trade.order.common.views.desc.wbsg.WBSGDescLayout;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public class DescContentLayoutV2 extends LinearLayout {
    private Context context;
    /**
     * At most one child is attached; it is replaced on every bind and is null when no layout
     * matches.
     */
    private BaseChildDescLayoutV2 currentChild;

    /**
     * Remembered so that refresh can rebuild with the same broker id.
     */
    private int accountId;

    /**
     * Latest balance from updateAccount; it is null until the first call and is handed to each new
     * child on bind.
     */
    private AccountBalance accountDetail;

    public DescContentLayoutV2(Context context) {
        this(context, null);
    }

    public DescContentLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescContentLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void removeCurrentChild() {
        if (currentChild != null) {
            removeView(currentChild);
            currentChild = null;
        }
    }

    /**
     * Returns null when nothing matches, for example a crypto order whose action is neither BUY
     * nor SELL, or a broker id outside every listed group. Switching on order.mOptionAction
     * requires it to be non-null, since a Java switch on a null String throws
     * NullPointerException.
     */
    private BaseChildDescLayoutV2 createChild(int accountId, OrderFields order, boolean isV7) {
        BaseChildDescLayoutV2 childLayout = null;
        // Supported brokers branch on crypto first, then on cash versus margin. Only the cash and
        // margin branches honour isV7, and there they use a single V7 layout whatever the action.
        if (TradeHelper.isSupportedBrokerId(accountId)) {
            // 支持的券商
            if (ColorUtils.isCrypto(order.ticker)) {
                // 加密货币
                switch (order.mOptionAction) {
                    case "BUY":
                        childLayout = new CryptoDescLayout(context);
                        break;
                    case "SELL":
                        childLayout = new CryptoSellDescLayout(context);
                        break;
                }
            } else if (TradeHelper.isCashAccount(TradeHelper.getAccountByBrokerId(context, accountId))) {
                // 现金账户
                if (isV7) {
                    childLayout = new WBCashDescLayoutV7(context);
                } else {
                    // Actions other than BUY and SELL, including SHORT, fall to the no-action cash
                    // layout.
                    switch (order.mOptionAction) {
                        case "BUY":
                            childLayout = new WBCashBuyDescLayoutV2(context);
                            break;
                        case "SELL":
                            childLayout = new WBCashSellDescLayoutV2(context);
                            break;
                        default:
                            childLayout = new WBCashNoActionDescLayoutV2(context);
                    }
                }
            } else {
                // 保证金账户
                if (isV7) {
                    childLayout = new WBMarginDescLayoutV7(context);
                } else {
                    // SHORT has its own layout only for margin accounts.
                    switch (order.mOptionAction) {
                        case "BUY":
                            childLayout = new WBMarginBuyDescLayoutV2(context);
                            break;
                        case "SELL":
                            childLayout = new WBMarginSellDescLayoutV2(context);
                            break;
                        case "SHORT":
                            childLayout = new WBMarginShortSellDescLayoutV2(context);
                            break;
                        default:
                            childLayout = new WBMarginNoActionDescLayoutV2(context);
                            break;
                    }
                }
            }
        } else {
            // Other brokers are tested in this order and the first match wins; none of these
            // branches looks at the order action or isV7.
            if (accountId == 9) {
                // 港股
                childLayout = new WBHKDescLayout(context);
            } else if (TradeHelper.isSingaporeBrokerId(accountId)) {
                // 新加坡
                childLayout = new WBSGDescLayout(context);
            } else if (TradeHelper.isAuBrokerIdSet(accountId)) {
                // 日本
                childLayout = new WBJPDescLayout(context);
            } else if (TradeHelper.isBrokerGroup13Id(accountId)) {
                // 澳大利亚
                childLayout = new WBAUDescLayout(context);
            }
        }
        // loadDesc must come before applyOrder, because applyOrder calls the renderer that
        // loadDesc creates.
        if (childLayout != null) {
            childLayout.loadDesc(isV7, accountId);
            childLayout.applyOrder(order);
        }
        return childLayout;
    }

    public void bindOrder(int accountId, OrderFields order) {
        // Defaults to the V7 style; bindOrderInMode may still turn it off.
        bindOrderInMode(accountId, order, true);
    }

    public void bindOrderInMode(int accountId, OrderFields order, boolean isV7) {
        this.accountId = accountId;
        // A Singapore broker only forces the older style when its account is found and supports
        // fractional trading; a missing account leaves the flag false.
        boolean newPageV4Enabled = TradeHelper.isSingaporeBrokerId(accountId);
        if (newPageV4Enabled) {
            AccountInfo accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(this.accountId);
            if (accountInfo != null) {
                newPageV4Enabled = BrokerABTestManager.getInstance().supportsFractionalTrade(accountInfo);
            } else {
                newPageV4Enabled = false;
            }
        }
        // Any of these cases turns V7 off, so a crypto order always takes the non-V7 path.
        if (newPageV4Enabled
                || TradeHelper.isBroker9Id(accountId)
                || TradeHelper.isAuBrokerIdSet(accountId)
                || TradeHelper.isBrokerGroup13Id(accountId)
                || ColorUtils.isCrypto(order.ticker)) {
            isV7 = false;
        }
        // The old child is removed before the new one is built, so a null result leaves the panel
        // empty.
        removeCurrentChild();
        currentChild = createChild(accountId, order, isV7);
        if (currentChild != null) {
            // Fills the amount row before display, using the cached balance, which may still be
            // null.
            currentChild.updateAccountInfo(accountDetail, order);
            addView(currentChild, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void updateAccount(AccountBalance accountDetail, OrderFields order) {
        this.accountDetail = accountDetail;
        if (currentChild != null) {
            currentChild.updateAccountInfo(accountDetail, order);
        }
    }

    /**
     * Rebuilds the child from scratch with the stored broker id and always requests V7, so values
     * set on the old child are lost.
     */
    public void refresh(OrderFields order) {
        bindOrder(accountId, order);
    }

    public void setDescText(String membersFontUrl, String s) {
        if (currentChild != null) {
            currentChild.setDescText(membersFontUrl, s);
        }
    }

    public void updateQuantity(OrderFields data) {
        if (currentChild != null) {
            currentChild.updateQuantity(data);
        }
    }

    public void updateOrderDetails(OrderFields data) {
        if (currentChild != null) {
            currentChild.updateOrderDetails(data);
        }
    }

    public void updateLimitDetails(OrderFields data) {
        // Only limit-type orders reach the child's limit hook; other types are dropped.
        if (TextUtils.equals(data.mOrderType, "ELO")
                || TextUtils.equals(data.mOrderType, "ALO")
                || TextUtils.equals(data.mOrderType, "LMTO")
                || TextUtils.equals(data.mOrderType, "LMT")
                || TextUtils.equals(data.mOrderType, "STP LMT")) {
            if (currentChild != null) {
                currentChild.updateLimitDetails(data);
            }
        }
    }

    public void updateStopDetails(OrderFields data) {
        // Only stop and trailing-stop orders reach the child's stop hook; STP LMT goes through
        // updateLimitDetails instead.
        if (TextUtils.equals(data.mOrderType, "STP")
                || TextUtils.equals(data.mOrderType, "STP TRAIL")) {
            if (currentChild != null) {
                currentChild.updateStopDetails(data);
            }
        }
    }

    public void updateOrderExtras(OrderFields data) {
        if (currentChild != null) {
            currentChild.updateOrderExtras(data);
        }
    }
}
