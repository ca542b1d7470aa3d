/*
 * Enumerates the account kinds the trade home overview distinguishes, pairing each constant with a
 * lowercase string passed to its constructor.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview;

public enum AccountType {
    WB_CASH("wb_cash"),         // 现金账户
    WB_MARGIN("wb_margin"),     // 保证金账户
    WB_HK_MARGIN_SUPPORT_A("wb_hk_margin_support_a"), //支持A股的港股保证金账户
    WB_HK_MARGIN_UN_SUPPORT_A("wb_hk_margin_un_support_a"), //不支持A股的港股保证金账户
    WB_HK_CASH_SUPPORT_A("wb_hk_cash_support_a"), //支持A股的港股现金账户
    WB_HK_CASH_UN_SUPPORT_A("wb_hk_cash_un_support_a"), //不支持A股的港股现金账户
    SIMULATED("simulated"); // 模拟组合

    AccountType(String value) {}
}
