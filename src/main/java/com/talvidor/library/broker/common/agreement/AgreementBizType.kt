package com.talvidor.library.broker.common.agreement

/**
 * des: 业务类型
 **/
enum class AgreementBizType (val value: String) {
    /**
     * value is the string form, and it often differs from the name. For example, WB_IRA_ACCOUNT
     * maps to "IRA_OPEN".
     */
    WB_CASH_ACCOUNT("OPEN_CASH_ACCOUNT"), // 现金账户
    WB_IRA_ACCOUNT("IRA_OPEN"), // IRA账户
    WB_MARGIN_ACCOUNT("OPEN_MARGIN_ACCOUNT"), // 保证金账户
    WB_STOCK_ORDER("TRADE_STOCK"), // 股票交易
    WB_OPTION_ORDER("TRADE_OPTION"), // 期权交易
    WB_CRYPTO_ORDER("TRADE_CRYPTO"), // 数字货币
    WB_IPO_ORDER("TALVIDOR_IPO"), // IPO
    CLICK_IPO_ORDER("CLICK_IPO"),
    WB_WITHDRAW("WITHDRAW"), // 提现
    WB_FRACTIONAL("TRADE_FRACT"), // 碎股交易
    SG_A_SHARE("A_SHARE"), //A股
    TRADE_OTC_MARKET("OTC_STOCK") //OTC交易
}
