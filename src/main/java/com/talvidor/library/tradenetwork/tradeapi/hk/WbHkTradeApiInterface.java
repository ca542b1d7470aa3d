package com.talvidor.library.tradenetwork.tradeapi.hk;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean;
import com.talvidor.commonmodule.trade.model.ComboOrder;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.common.abtest.BrokerAbTestConfig;
import com.talvidor.library.broker.common.agreement.AgreementConfig;
import com.talvidor.library.broker.common.agreement.AgreementDetails;
import com.talvidor.library.broker.common.agreement.BizAgreement;
import com.talvidor.library.broker.common.fractional.UsFractionalConfig;
import com.talvidor.library.broker.talvidor.option.desc.OptionPreviewResult;
import com.talvidor.library.broker.wbhk.account2.MarginRiskInfo;
import com.talvidor.library.broker.wbhk.manager.HKOrderTypeRules;
import com.talvidor.library.broker.wbhk.model.ExchangeOrderInfo;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbhk.model.HkWhiteListResp;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.BooleanResult;
import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;
import com.talvidor.library.tradenetwork.bean.CapitalDetails;
import com.talvidor.library.tradenetwork.bean.ComboRef;
import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;
import com.talvidor.library.tradenetwork.bean.FundOrderInfo;
import com.talvidor.library.tradenetwork.bean.OptionExecutionDetail;
import com.talvidor.library.tradenetwork.bean.OptionExecutionSummary;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.OrderPreviewResult;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.PositionSummary;
import com.talvidor.library.tradenetwork.bean.UserKycInfo;
import com.talvidor.library.tradenetwork.bean.home.HkAccountCapitalSummary;
import com.talvidor.library.tradenetwork.bean.home.HomeAssetCardInfo;
import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;
import com.talvidor.library.tradenetwork.bean.account.AccountDetail;
import com.talvidor.library.tradenetwork.bean.position.ExerciseResult;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.library.tradenetwork.bean.position.PositionBuyingPower;
import com.talvidor.library.tradenetwork.bean.order.OptionOrder;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.config.HostTarget;

import d.b.f;
import d.b.k;
import d.b.o;
import d.b.p;
import d.b.t;
import d.b.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Every method except getTickerOpenOrdersAndPositions, bindNewDevice, queryHkWhiteList and
 * sendValidateCode sends the account id under the query name secAccountId. getTradeWhiteList names
 * its parameter accountId but sends the same query name. The HostTarget annotation ties the whole
 * interface to the TRADEAPI_HK api type. Paths mix v1 and v2 prefixes, with and without a leading
 * slash, so keep each string as it stands when moving a method.
 */
@HostTarget(type = HostConfig.ApiType.TRADEAPI_HK)
public interface WbHkTradeApiInterface {

    // 查询港股持仓
    @f(a = "api/trading/v1/cloudbull/account/orderAndPositions")
    d.b_2<PositionSummary> getTickerOpenOrdersAndPositions(@u HashMap<String, Object> params);

    // 获取单个持仓详情
    @f(a = "api/trading/v1/cloudbull/position/detail")
    d.b_2<Position> getTickerPositionDetails(@t(a = "secAccountId") long secAccountId, @t(a = "id") String positionId, @t(a = "tickerId") String tickerId, @t(a = "pageSize") String pageSize);

    // 获取交易需要的股票，购买力, 未完成订单文本等数据
    @f(a = "api/trading/v1/cloudbull/account/bpAndPositions")
    d.b_2<AccountBalance> getPlaceOrderInfo(@t(a = "secAccountId") long secAccountId, @t(a = "tickerId") String tickerId);
        
    // 获取订单详情
    @f(a = "api/trading/v1/cloudbull/order/detail")
    d.b_2<Order2> getOrderRecordDetails(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id, @u HashMap<String, String> params);
    
    // 委托订单列表
    @f(a = "api/trading/v1/cloudbull/order/list")
    d.b_2<List<ComboOrder>> getOrderList(@t(a = "secAccountId") long secAccountId, @u HashMap<String, Object> params);
    
    /**
     * Used for new HK stock orders only. submitOrder calls this when the order has no orderId, and
     * otherwise sends the identical JSON body to modifyWBHKOrder. Any change to the body shape
     * therefore affects modify as well.
     */
    @k(a = "monitor:HKStockPlaceOrder")
    @o(a = "api/trading/v1/cloudbull/order/place")
    d.b_2<OrderResult> placeWBHKOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);


    // 绑定新设备
    @o(a = "api/trading/v1/cloudbull/application/bindDevice")
    d.b_2<HashMap<String, String>> bindNewDevice(@d.b.a_2 RequestBody requestBody);

    // 获取港股白名单
    @f(a = "/api/trading/v1/cloudbull/application/getApplicationConfigResult")
    d.b_2<HkWhiteListResp> queryHkWhiteList();
    

    // 发送验证码
    @o(a = "api/trading/v1/cloudbull/application/sendCode")
    d.b_2<String> sendValidateCode(@d.b.a_2 RequestBody requestBody);

    // 根据ticker获取可用份额
    @f(a = "api/trading/v1/cloudbull/fund/order/getAvailableShares")
    d.b_2<HashMap<String, Object>> getAvailableShares(@t(a = "secAccountId") long secAccountId, @t(a = "tickerId") String tickerId);

    // 查询交易日志，已成交订单
    @f(a = "api/trading/v1/cloudbull/order/filledOrders")
    d.b_2<List<ComboOrder>> getTickerTransactionRecordNextPage(@t(a = "secAccountId") long secAccountId, @u HashMap<String, String> params);
   
    // 查询期权交易日志，已成交订单
    @f(a = "/api/trading/v1/cloudbull/order/filledOrders")
    d.b_2<List<ComboOrder>> getOptionTickerTransactionRecordNextPage(@t(a = "secAccountId") long secAccountId, @u HashMap<String, String> params);

    // 获取个股买卖记录
    @o(a = "api/trading/v1/cloudbull/order/ticker/orderList")
    d.b_2<BuySellRecordList> getTickerBuySellRecordListHK(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);
    
    // 查询账户修改信息
    @f(a = "api/trading/v1/cloudbull/application/getAccountModifyInfo")
    d.b_2<UserKycInfo> getAccountModifyInfo(@t(a = "secAccountId") long secAccountId);

    // IPO申购信息
    @f(a = "api/trading/v1/cloudbull/ipo/ticker/home")
    d.b_2<BuyingPowerInfo> getTickerIPOBuyingInfo(@t(a = "secAccountId") long secAccountId, @t(a = "tickerId") String tickerId);

    // 证券申购预处理
    @o(a = "api/trading/v1/cloudbull/ipo/order/calculate")
    d.b_2<HashMap<String, String>> iPOOrderCalculate(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    /**
     * Returns a plain string map rather than a bean, as iPOOrderCalculate does, so readers look
     * fields up by key. modifyIPOOrder and cancelIPOOrder also take a body against the same
     * account and return Void.
     */
    @o(a = "api/trading/v1/cloudbull/ipo/order/place")
    d.b_2<HashMap<String, String>> placeIPOOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 修改IPO申购
    @o(a = "api/trading/v1/cloudbull/ipo/order/modify")
    d.b_2<Void> modifyIPOOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 取消证券申购申请
    @o(a = "api/trading/v1/cloudbull/ipo/order/cancel")
    d.b_2<Void> cancelIPOOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 修改港股订单
    @p(a = "api/trading/v1/cloudbull/order/modify")
    d.b_2<OrderResult> modifyWBHKOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 下单前校验港股订单
    @k(a = "monitor:HKStockCheckOrder")
    @o(a = "api/trading/v1/cloudbull/order/check")
    d.b_2<OrderCheckResult> wbHKPreCheckPlaceOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 获取WBHK资金明细数据
    @o(a = "api/trading/v1/cloudbull/asset/cashActivityHis/v2")
    d.b_2<CapitalDetails> getCapitalDetailsHK(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    // 获取港股订单的券商时间段
    @f(a = "api/trading/v1/cloudbull/order/timeRule/list")
    d.b_2<HKOrderTypeRules> queryHKOrderTimeRules(@t(a = "secAccountId") long secAccountId);


    // 取消港股订单
    @o(a = "api/trading/v1/cloudbull/order/cancel")
    d.b_2<BooleanResult> cancelWBHKStockOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    // 计算港股最大可买张数
    @o(a = "api/trading/v1/cloudbull/order/getOrderQuantity")
    d.b_2<HashMap<String, String>> calculWBHKMaxOrderQuantity(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 计算港股订单费用
    @o(a = "api/trading/v1/cloudbull/order/getOrderCost")
    d.b_2<OrderPreviewResult> calculateWBHKOrderCommission(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 协议重签提示
    @f(a = "api/trading/v1/cloudbull/agreement/info")
    d.b_2<AgreementConfig> queryReSignHint(@t(a = "secAccountId") long secAccountId);

    // 期权交易信息
    @f(a = "/api/trading/v1/cloudbull/account/option/bpAndPositions")
    d.b_2<DayTradeLimitInfo> getOptionPlaceOrderInfo(@t(a = "secAccountId") long secAccountId, @t(a = "tickerId") String tickerId);

    // 获取协议签署列表
    @o(a = "api/trading/v1/cloudbull/agreement/all")
    d.b_2<List<BizAgreement>> queryAgreementList(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    // 获取协议详情
    @o(a = "api/trading/v1/cloudbull/agreement/detail")
    d.b_2<List<AgreementDetails>> queryAgreementDetails(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    // 签约协议
    @o(a = "api/trading/v1/talvidor/agreement/sign")
    d.b_2<Void> signAgreement(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    /**
     * Shares the asset path prefix with getAppHomeAssetCardInfo and getFundBuyingPower. Unlike
     * getFundBuyingPower and getTalvidorHkRiskDetails, it takes only the account id and no currency.
     */
    @f(a = "api/trading/v1/cloudbull/asset/getAccountCapitalSummary")
    d.b_2<HkAccountCapitalSummary> getAccountCapitalSummary(@t(a = "secAccountId") long secAccountId);

    // 导出
    @f(a = "api/trading/v1/cloudbull/order/export")
    d.b_2<Void> orderActivityHisExport(@t(a = "secAccountId") long secAccountId, @u HashMap<String, Object> params);

    /**
     * Export of the cash history whose listing comes from getCapitalDetailsHK. Like that call, it
     * sends its filter as a JSON body, while orderActivityHisExport sends query parameters. Both
     * exports return Void, so no file content comes back through these methods.
     */
    @o(a = "api/trading/v1/cloudbull/asset/cashActivityHis/export")
    d.b_2<Void> cashActivityHisExport(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 提交汇率兑换订单
    @o(a = "api/trading/v1/cloudbull/exchange/exchange")
    d.b_2<ExchangeOrderInfo> callCurrencyExchange(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);
    
    /**
     * Sends no body, only the account id, and returns Void. The method name refers to the
     * trade-password reminder, while the path is account/updateRemindTime.
     */
    @o(a = "api/trading/v1/cloudbull/account/updateRemindTime")
    d.b_2<Void> remindChangeTradePwdShown(@t(a = "secAccountId") long secAccountId);
    
    /**
     * The server path is getNetLiquidationAndProfitLoss, but the response is parsed into
     * HomeAssetCardInfo, so its fields must match that bean rather than the method name.
     */
    @f(a = "api/trading/v1/cloudbull/asset/getNetLiquidationAndProfitLoss")
    d.b_2<HomeAssetCardInfo> getAppHomeAssetCardInfo(@t(a = "secAccountId") long secAccountId);

    /**
     * The result is untyped: keys and value types are whatever the response parses into. A missing
     * key reads as null from the HashMap rather than failing. The path is fetchAssets despite the
     * method name, and currency is passed through as given.
     */
    @f(a = "api/trading/v1/cloudbull/asset/fetchAssets")
    d.b_2<HashMap<String, Object>> getFundBuyingPower(@t(a = "secAccountId") long secAccountId, @t(a = "currency") String currency);


    // 获取汇率
    @f(a = "api/trading/v1/cloudbull/exchange/listRatePairs")
    d.b_2<List<ExchangeRate2>> getExchangeRateHome(@t(a = "secAccountId") long secAccountId);

    /**
     * 港股账户风险详情
     */
    @f(a = "/api/trading/v1/cloudbull/risk/detail")
    d.b_2<MarginRiskInfo> getTalvidorHkRiskDetails(@t(a = "secAccountId") long secAccountId, @t(a = "currency") String currency);

    /**
     * 港股交易白名单
     * @param accountId
     */
    @f(a = "/api/trading/v2/cloudbull/basic/enable_future/isInWhiteList")
    d.b_2<List<BrokerAbTestConfig>> getTradeWhiteList(@t(a = "secAccountId") long accountId);

    /**
     * 港股账户详情
     */
    @f(a = "/api/trading/v1/cloudbull/account/detail")
    d.b_2<AccountDetail> getTalvidorHkAccountDetails(@t(a = "secAccountId") long secAccountId);

    //查询账户经营管家信息
    @f(a = "/api/trading/v1/cloudbull/account/profile")
    d.b_2<Object> getHKAccountMananger(@t(a = "secAccountId") long secAccountId);

    //查询账户动态chart图
    @f(a = "api/trading/v1/cloudbull/profitloss/account/netLiquidationSummary")
    d.b_2<List<AccountDailyProfit>> queryAccountNetAssetChartData(@t(a = "secAccountId") long secAccountId, @u HashMap<String, String> params);

    //账户操作
    @o(a = "/api/trading/v1/cloudbull/account/operate")
    d.b_2<String> hkAccountOperate(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    //期权组合下单
    @k(a = "monitor:OptionComboPlaceOrder")
    @o(a = "/api/trading/v2/cloudbull/order_combo/option/place")
    d.b_2<OrderResult> placeOptionComboOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    //综合单腿期权下单
    @o(a = "/api/trading/v2/cloudbull/order/option/place")
    d.b_2<OrderResult> placeOptionOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    //综合单腿预计期权订单
    @o(a = "/api/trading/v2/cloudbull/order/option/estimate")
    d.b_2<OptionPreviewResult> getOptionOrderPreview(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    //综合单腿期权下单校验
    @o(a = "/api/trading/v2/cloudbull/order/option/place/check")
    d.b_2<OrderCheckResult> preCheckOptionOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    //综合单腿期权-取消

    @o(a = "/api/trading/v2/cloudbull/order/option/cancel")
    d.b_2<Void> cancelOptionOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 综合单腿期权-修改校验
    @o(a = "/api/trading/v2/cloudbull/order/option/modify/check")
    d.b_2<OrderCheckResult> preCheckModifyOptionOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 综合单腿期权-修改
    @o(a = "/api/trading/v2/cloudbull/order/option/modify")
    d.b_2<OrderResult> replaceOptionOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    //组合订单取消
    @o(a = "/api/trading/v2/cloudbull/order_combo/cancel")
    d.b_2<ComboRef> cancelCombinationOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    //期权组合取消
    @o(a = "/api/trading/v2/cloudbull/order_combo/option/cancel")
    d.b_2<ComboRef> cancelOptionCombinationOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 期权订单详情
    @f(a = "/api/trading/v1/cloudbull/order/option/detail")
    d.b_2<OptionOrder> getOptionOrderDetails(@t(a = "secAccountId") long secAccountId, @t(a = "orderId") String orderId);

    //查询合约买入腿的策略关系
    @f(a = "/api/trading/v2/cloudbull/order/option/legin/strategy")
    d.b_2<List<LegInStrategyBean>> getOptionLegInStrategy(@t(a = "secAccountId") long secAccountId, @t(a = "positionId") String positionId);


    // 基金下单
    @k(a = "monitor:HKFundPlaceOrder")
    @o(a = "api/trading/v1/cloudbull/fund/order/place")
    d.b_2<FundOrderInfo> placeFundOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody requestBody);

    // 获取基金订单详情
    @f(a = "api/trading/v1/cloudbull/fund/order/getByOrderId")
    d.b_2<FundOrderInfo> getFundOrderDetails(@t(a = "secAccountId") long secAccountId, @t(a = "orderId") String orderId);

    // 取消订单
    @o(a = "api/trading/v1/cloudbull/fund/order/cancel")
    d.b_2<BooleanResult> cancelFundOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    /**
     * 期权行权-校验
     *
     * @param body
     */

    @o(a = "/api/trading/v2/cloudbull/order/option-exercise/check")
    d.b_2<OrderCheckResult> optionExerciseCheck(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    /**
     * 期权行权下单
     *
     * @param body
     */
    @o(a = "/api/trading/v2/cloudbull/order/option-exercise/place")
    d.b_2<ExerciseResult> optionExerciseSubmit(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 通过组合id获取组合订单详情
    @f(a = "/api/trading/v1/cloudbull/order_combo/detail")
    d.b_2<ArrayList<Order2>> getCombinationOrderDetails(@t(a = "secAccountId") long secAccountId, @t(a = "comboId") String orderId);
    
    // 通过组合id获取期权组合订单详情
    @f(a = "/api/trading/v2/cloudbull/order_combo/option/detail")
    d.b_2<ArrayList<OptionOrder>> getOptionCombinationOrderDetails(@t(a = "secAccountId") long secAccountId, @t(a = "comboId") String orderId);

    // 获取单腿期权持仓关联的组合期权持仓
    @f(a = "/api/trading/v1/cloudbull/position/oneOfMlegDetail")
    d.b_2<OptionPositionDetail> getOptionLegPositionDetail(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id, @t(a = "tickerId") String tickerId);

    // 获取组合期权持仓关联的单腿期权持仓列表
    @f(a = "/api/trading/v1/cloudbull/position/mlegDetail")
    d.b_2<OptionPositionDetail> getLegMultiPositionDetail(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id);

    // 获取组合持仓中股票腿的持仓详情
    @f(a = "/api/trading/v1/cloudbull/position/oneOfMlegStockDetail")
    d.b_2<Position> getStockLegPositionDetail(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id, @t(a = "tickerId") String tickerId);
    
    // 获取单腿期权持仓详情
    @f(a = "/api/trading/v1/cloudbull/position/option/detail")
    d.b_2<OptionPositionDetail> getOptionPositionDetails(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id);


    // 获取行权详情
    @f(a = "/api/trading/v1/cloudbull/order/option-exercise/detail")
    d.b_2<List<OptionExecutionDetail>> getExerciseDetail(@t(a = "secAccountId") long secAccountId, @t(a = "id") String id, @t(a = "resultId") String resultId);


    // 获取行权记录列表
    @o(a = "/api/trading/v2/cloudbull/order/option-exercise/listRecord")
    d.b_2<List<OptionExecutionSummary>> getExerciseList(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    //期权行权预估
    @o(a = "/api/trading/v2/cloudbull/order/option-exercise/estimate")
    d.b_2<PositionBuyingPower> getExerciseOptionInfo(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    /**
     * 取消行权
     *
     * @param body
     */
    @o(a = "/api/trading/v2/cloudbull/order/option-exercise/cancel")
    d.b_2<ExerciseResult> cancelExercise(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 修改期权组合订单校验
    @o(a = "/api/trading/v2/cloudbull/order_combo/option/modify/check")
    d.b_2<OrderCheckResult> preCheckModifyOptionCombinationOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);


    // 修改期权组合订单
    @o(a = "/api/trading/v2/cloudbull/order_combo/option/modify")
    d.b_2<OrderResult> replaceOptionComboOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 期权组合下单校验
    @o(a = "/api/trading/v2/cloudbull/order_combo/option/place/check")
    d.b_2<OrderCheckResult> preCheckOptionCombinationOrder(@t(a = "secAccountId") long secAccountId, @d.b.a_2 RequestBody body);

    // 查询美股碎股配置
    @f(a = "/api/trading/v2/cloudbull/order/basic/fraction_strategy")
    d.b_2<UsFractionalConfig> queryUsFractionalConfig(@t(a = "secAccountId") long secAccountId);
}
