package com.talvidor.library.tradenetwork.tradeapi.jp;

import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.trade.model.TransferRecord;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsCashSummary;
import com.talvidor.library.broker.common.position.model.PositionQuantity;
import com.talvidor.library.broker.common.position.model.TransferResponse;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbjp.statement.JPStatementList;
import com.talvidor.library.broker.wbjp.statement.JPStatementResult;
import com.talvidor.library.tradenetwork.bean.AccountHomeInfo;
import com.talvidor.library.tradenetwork.bean.AccountListResponse;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.CurrencyBuyPowerInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PlaceOrderInfo;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.bean.TickerPermission;
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import d.b.a_2;
import d.b.f;
import d.b.o;
import d.b.t;
import d.b.u;
import d.b_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Bound to the TRADEAPI_JP api type through HostTarget. JpTradeApi creates one shared instance of
 * it with TradeApiClientAlt.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_JP)
public interface JPTradeApiInterface {

    @f(a = "api/trading/v1/global/account/together/info_v1")
    b_2<AccountDetail> getTalvidorJPAccountDetails(@t(a = "secAccountId") long secAccountId, @t(a = "currency") String currency);

    @f(a = "api/trading/v1/assets/risk/detail")
    b_2<MarginRiskInfo> getTalvidorJPRiskDetails(@t(a = "secAccountId") long secAccountId);

    @f(a = "api/trading/v1/assets/jp/summary")
    b_2<WbAssetsSummaryInfo> getAccountCapitalSummary(@t(a = "secAccountId") long secAccountId, @t(a = "currency") String currency);

    @f(a = "api/trading/v1/assets/jp/buy_power/detail")
    b_2<AssetsCashSummary> getBuyingPowerDetail(@t(a = "secAccountId") long secAccountId, @t(a = "currency") String currency);

    @f(a = "api/trading/v1/assets/jp/bp_position")
    b_2<PlaceOrderInfo> getPlaceOrderInfo(@t(a = "secAccountId") long secAccountId, @t(a = "tickerId") String tickerId);

    /**
     * Apart from secAccountId, every further parameter comes from the caller's hashMap.
     */
    @f(a = "api/trading/v1/profitloss/account/netLiquidationTrend")
    b_2<List<AccountDailyProfit>> queryAccountNetAssetChartData(@t(a = "secAccountId") long secAccountId, @u HashMap<String, String> hashMap);

    /**
     * Takes no secAccountId. JpTradeApi.getTickerTradeEnableList fills the map with tickerId and
     * mcc.
     */
    @f(a = "api/trading/v1/global/ticker/permission")
    b_2<TickerPermission> getTickerBrokerTradeEnableList(@u HashMap<String, String> hashMap);

    @f(a = "api/trading/v1/order/open_order_position")
    b_2<PositionSummary> getTickerOpenOrdersAndPositions(@u HashMap<String, Object> hashMap);

    /**
     * positionId and tickerId are separate parameters here; the map supplies anything further.
     */
    @f(a = "api/trading/v1/jp/position/detail")
    b_2<Position> getTickerPositionDetails(@t(a = "secAccountId") long secAccountId, @t(a = "positionId") String positionId, @t(a = "tickerId") String tickerId, @u HashMap<String, String> hashMap);

    @o(a = "api/trading/v1/order/filled_orders")
    b_2<List<Order2>> getTickerTransactionRecordNextPage(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    @o(a = "api/trading/v1/jp/position/transfer/list")
    b_2<List<TransferRecord>> getTickerTransferRecordNextPage(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * Takes no parameters at all, not even an account id.
     */
    @f(a = "api/trading/v1/global/home")
    b_2<AccountHomeInfo> getAccountHomeListV2();

    /**
     * All parameters come from the map, with no separate secAccountId.
     */
    @f(a = "api/trading/v1/global/tradetab/displayJp")
    b_2<AccountListResponse<SubAccountInfo>> getSecAccountList(@u HashMap<String, String> hashMap);

    @o(a = "api/trading/v1/global/ticker/search")
    b_2<TickerSearchResponse> tradeSearchTickerV2(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * JpTradeApi.checkStockOrder picks this endpoint when tradeOrder.orderId is empty and
     * talvidorCheckModifyOrder otherwise. Both take the same buildOrderParams body.
     */
    @o(a = "api/trading/v1/order/equity/place/check")
    b_2<OrderCheckResult> talvidorCheckPlaceOrder(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    @o(a = "api/trading/v1/order/equity/modify/check")
    b_2<OrderCheckResult> talvidorCheckModifyOrder(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    @o(a = "api/trading/v1/order/equity/place")
    b_2<OrderResult> placeStockOrder(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * orderId is passed here as its own parameter, apart from the body.
     * JpTradeApi.placeOrModifyStockOrder picks this over placeStockOrder when tradeOrder.orderId
     * is non-empty.
     */
    @o(a = "api/trading/v1/order/equity/modify")
    b_2<OrderResult> modifyStockOrder(@t(a = "secAccountId") long secAccountId, @t(a = "orderId") String orderId, @a_2 RequestBody requestBody);

    /**
     * JpTradeApi sends a body holding orderId and serialId.
     */
    @o(a = "api/trading/v1/order/equity/cancel")
    b_2<BooleanResult> cancelStockOrder(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    @f(a = "api/trading/v1/order/detail")
    b_2<Order2> getOrderRecordDetails(@t(a = "secAccountId") long secAccountId, @t(a = "orderId") String orderId);

    /**
     * The body is the same buildOrderParams map that is used for placing an order.
     */
    @o(a = "api/trading/v1/order/equity/estimate")
    b_2<CurrencyBuyPowerInfo> calculWBJPMaxOrderQuantity(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    @o(a = "api/trading/v1/order/list")
    b_2<List<ComboOrder>> getOrderListV3(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * JpTradeApi passes recordId as the only key in the map.
     */
    @f(a = "/api/trading/v1/global/sg/statement/query_statement_file_v2")
    b_2<JPStatementResult> queryStatementFiletList(@t(a = "secAccountId") long secAccountId, @u HashMap<String, Object> hashMap);

    /**
     * JpTradeApi sends {"param": <lower-cased string>} as the body.
     */
    @o(a = "/api/trading/v1/funding/withdraw/captcha/onOff")
    b_2<Void> withdrawCaptchaSwitch(@t(a = "secAccountId") long accountId, @a_2 RequestBody body);

    @f(a = "/api/trading/v1/funding/withdraw/captcha/status")
    b_2<Map<String, String>> withdrawCaptchaStatus(@t(a = "secAccountId") long accountId);

    @f(a = "/api/trading/v1/global/fraction_strategy")
    b_2<UsFractionalConfig> queryUsFractionalConfig(@t(a = "secAccountId") long accountId);

    @o(a = "/api/trading/v1/global/sg/statement/list_statement_v2")
    b_2<JPStatementList> queryStatementList(@t(a = "secAccountId") long accountId, @a_2 RequestBody body);

    /**
     * Takes no RequestBody, only the account id.
     */
    @o(a = "/api/trading/v1/global/application/switch_mode")
    b_2<Void> clearOpenAccountData(@t(a = "secAccountId") long accountId);

    //仓位转入和转出

    /**
     * 可转入转出数量查询
     */
    @o(a = "api/trading/v1/jp/position/transfer/quantity")
    b_2<PositionQuantity> positionTransferQuantity(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * 仓位转入或转出
     */
    @o(a = "api/trading/v1/jp/position/transfer")
    b_2<TransferResponse> positionTransfer(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * 查询资金明细
     */
    @o(a = "/api/trading/v1/global/sg/cash_activity/list")
    b_2<CapitalDetails> getCapitalDetails(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * 汇率查询 - 不同币种的兑换
     */
    @f(a = "api/trading/v1/currencyex/rates")
    b_2<List<ExchangeRate2>> getExchangeRateHome(@t(a = "secAccountId") long secAccountId);

    /**
     * 币种兑换下单
     */
    @o(a = "api/trading/v1/currencyex/exchange")
    b_2<ExchangeOrderInfo> callCurrencyExchange(@t(a = "secAccountId") long secAccountId, @a_2 RequestBody requestBody);

    /**
     * Unlike every other endpoint here, it takes no secAccountId.
     */
    @o(a = "api/trading/v1/global/pwd/reset/ckCode")
    b_2<SecurityTokenInfo> checkCode(@a_2 RequestBody body);
}
