/*
 * Identifies the screens, dialogs and helper components that trade events are tied to, each with a
 * label returned by getPage. Besides visible pages it includes push managers per market, a
 * presenter, order pre-check steps and option order helpers, so the constants are not limited to
 * screens. Default is labelled "Trade" and End carries an empty label.
 */
package com.talvidor.library.trade.framework.common;

public enum TradePage {
    Default("Trade"),
    // 交易登录
    TradeLogin_Number("Trade Digital Login"),
    TradeLogin_Finger("Trade Fingerprint Login"),
    //交易首页
    AccountHome("Account Overview"),
    // 账户详情
    AccountDetail("Account Details"),
    //对账单
    AccountStatement("Funding Details"),
    //币种转换
    ExchangeCurrency("Exchange Currency"),
    //币种转换历史记录
    ExchangeHistory("Exchange Currency History"),
    //分红信息
    DividendHistory("Dividend Record"),
    //查询
    Search("Trade Search"),
    //订单列表
    OrderList("Order List"),
    //订单详情
    OrderDetail("Order Details"),
    //期权订单详情
    OptionOrderDetail("Option Order Details"),
    //持仓
    Position("Position"),
    //转账
    InOutGold("Deposit/Withdraw"),
    //绑卡
    ACHBindCardFirst("Micro-Deposit Verification First Step"),
    //绑卡
    ACHBindCardSecond("Micro-Deposit Verification Second Step"),
    //绑卡
    ACHBindCardThird("Micro-Deposit Verification Third Step"),
    //绑卡
    WireBindCard("Wire Link Account"),
    // SAXO 资产分析
    AssetAnalysis("SAXO Asset Analysis"),
    // 反馈弹框
    Feedback("Feedback"),
    // saxo FX下单页面
    PlaceFX("Saxo Fx Order"),
    //相关单
    RelatedOrder("Saxo Related Order"),
    //下单确认页
    OrderConfirm("Order Confirm"),
    //全能下单
    AllPurposeOrder("All Purpose Order"),
    //大按钮下单
    BigButtonPlaceOrder("Big Button Order"),
    //价格阶梯下单
    ListPlaceOrder("Price Ladder Order"),
    //日内下单页面
    DayTradeOrderConfirm("dayTrade Order Confirm"),
    //账户信息页
    WbAccountDetails("Talvidor Account Details"),
    //Push Manager
    PushManager("WBGrpcPushManager"),
    /**
     * Push managers get one constant per market; their labels are component names rather than page
     * titles.
     */
    HkPushManager("HKGrpcPushManager"),

    SGPushManager("SGGrpcPushManager"),

    JPPushManager("JPGrpcPushManager"),

    AUPushManager("AUGrpcPushManager"),
    // DayTradePresenter
    DayTradePresenter("DayTrade Presenter"),

    //订单弹窗
    CancelAllOrderConfirmDialog("Cancel All Order Confirm"),
    //首页账户概览
    HOME_OVERVIEW("Account Overview "),
    //组合单止盈止损设置
    Combination_TakeProfit_StopLoss("Combination_TakeProfit_StopLoss"),
    //下单
    Combination_Base("Combination_Base"),
    /**
     * OCO, OTO and OTOCO use the bare order-combination name as their label, unlike the other
     * Combination_ constants, which keep the prefix.
     */
    Combination_OCO("OCO"),
    Combination_OTO("OTO"),
    Combination_OTOCO("OTOCO"),
    //组合单编辑
    Combination_Item_Edit("Combination_Single_Edit"),
    //组合单确认
    Combination_Confirm("Combination_Order_Confirm"),
    //组合单详情
    Combination_Details("Combination_Order_Details"),
    //止盈止损父单修改
    Combination_TakeProfit_Parent_Edit("Combination_STOPLOSS_Modify(Parent)"),
    //止盈止损子单修改
    Combination_TakeProfit_Child_Edit("Combination_STOPLOSS_Modify(Child)"),
    //子单修改结果页
    Combination_Modify_Child_Order_Confirm("Combination_Child_Modify_Confirm"),
    //下单: 合约状态异常
    OrderCheck_TickerStatus("Order PreCheck Ticker Status"),
    //下单: 委托数量
    OrderCheck_Quantity("Order PreCheck Quantity"),
    //下单: 限价
    OrderCheck_LMTPrice("Order PreCheck Limit Price"),
    //下单: 止损价
    OrderCheck_STPPrice("Order PreCheck Stop Price"),
    //下单: 跟踪距离
    OrderCheck_TrailStep("Order PreCheck Trail Step"),
    /**
     * Pre-check entry for one market, with its own label beside the per-field checks above.
     */
    WBHK_OrderPreCheck("WBHK Order PreCheck"),

    //期权下单
    OptionOrder("Option Order"),

    /**
     * Later option order versions are separate constants, so events from each version keep
     * distinct labels.
     */
    OptionOrderV2("Option Order V2"),

    OptionOrderV3("Option Order V3"),

    OptionClickOrder("Option Click Order"),

    /**
     * The remaining option constants name helpers and managers rather than screens.
     */
    OptionOrderSubmitHelper("Option Order Submit Helper"),

    OptionChartOrderModify("Option Chart Order Modify Helper"),

    OptionChartOrderCancel("Option Chart Order Cancel Helper"),

    OptionTickerTradeManager("Option Ticker Trade Manager"),

    OptionDiscover("Option Discover"),

    /**
     * End has an empty label; the trailing comma before the semicolon is allowed by Java.
     */
    End(""),;


    /**
     * Label text, set only in the constructor.
     */
    private String page;

    TradePage(String page) {

        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
