/*
 * Key strings for named values, plus one ordered array of theme attribute ids. The key fields are
 * static but not final, so each holds whatever was last assigned to it.
 */
package com.talvidor.ticker.chart;

import com.talvidor.resource.R;

public class FinanceKeys {
    /**
     * Code reading these keys must match the stored strings, not the field names, and the two
     * differ in places: totalCount holds "totalcount" and fiscalPeriod holds "fiscal_Period".
     */
    public static String tickerIdKey = "ticker_id_key";
    public static String incomeDebtCash = "income_debt_cash";
    public static String reporterType = "reporterType";
    public static String tabIdKey = "tab_id_key";
    public static String rowHeadName = "row_head_name";
    public static String financeYear = "finance_year";
    public static String fiscalPeriod = "fiscal_Period";
    public static String industry = "industry";
    public static String regionId = "regionId";
    public static String typeFactor = "typeFactor";
    public static String financialAnalysisSubItemBean = "financial_ananlysis_sub_item_bean";
    public static String title = "title";
    public static String totalCount = "totalcount";
    public static String listJson = "list_json";
    public static String yMaxLength = "y_max_lenght";
    public static String menuId = "menuId";
    public static String subMenuId = "subMenuId";
    public static final int[] financeItemAttrs = {R.attr.cg001, R.attr.cg006, R.attr.fz009, R.attr.fz008, R.attr.fz007, R.attr.fz013, R.attr.fz012};
}
