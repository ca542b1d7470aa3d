/*
 * Turns a fiscal year and a fiscal period code into display labels. Period 0 means a full year
 * with the literal FY. Periods 1 to 4 use the q1 to q4 string resources, and 5 and 6 reuse q4. Any
 * other code gives an empty string.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.company

import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceTabValueItemData
import com.talvidor.core.ktx.resource.getFormattedString

class FinanceTextTool {

    companion object {

        /**
         * Returns an empty string for a null item. Otherwise it returns the getFinanceDateStr
         * label for the item's year and period.
         */
        fun getBarLabelStr(paramData: FinanceTabValueItemData?): String {
            if (paramData == null) return ""
            return getFinanceDateStr("${paramData.fiscalYear}", paramData.fiscalPeriod)
        }

        /**
         * Gives only one part: the year alone for period 0, or the quarter label alone for 1 to 6.
         * The FY default is never returned here.
         */
        fun getFinanceDateCardTitleStr(fiscalYear: String?, fiscalPeriod: Int?): String {
            var resultStr = ""
            var qStr = "FY"
            if (fiscalPeriod == null) return resultStr
            when (fiscalPeriod) {
                1 -> qStr =  getFormattedString(R.string.Android_temp_700_q1)
                2 -> qStr =  getFormattedString(R.string.Android_temp_700_q2)
                3 -> qStr =  getFormattedString(R.string.Android_temp_700_q3)
                4 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
                5 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
                6 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
            }
            if (fiscalPeriod == 0 ) {
                resultStr = fiscalYear ?: ""
            } else if (1 <= fiscalPeriod && fiscalPeriod < 5) {
                resultStr = qStr
            } else if (fiscalPeriod == 5 || fiscalPeriod == 6) {
                resultStr = qStr
            }
            return resultStr
        }

        /**
         * Joins both parts with one space. ("2023", 0) gives "FY 2023", and ("2023", 2) gives
         * "2023 " followed by the q2 text. A null year drops both the year and its space.
         */
        fun getFinanceDateStr(fiscalYear: String?, fiscalPeriod: Int?): String {
            var resultStr = ""
            var qStr = "FY"
            if (fiscalPeriod == null) return resultStr
            // Period 0 has no branch here, so it keeps the FY default used below.
            when (fiscalPeriod) {
                1 -> qStr =  getFormattedString(R.string.Android_temp_700_q1)
                2 -> qStr =  getFormattedString(R.string.Android_temp_700_q2)
                3 -> qStr =  getFormattedString(R.string.Android_temp_700_q3)
                4 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
                5 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
                6 -> qStr =  getFormattedString(R.string.Android_temp_700_q4)
            }
            if (fiscalPeriod == 0 ) {
                resultStr = "$qStr${fiscalYear?.let { " $fiscalYear" } ?: ""}"
            } else if (1 <= fiscalPeriod && fiscalPeriod < 5) {
                resultStr = "${fiscalYear?.let { "$fiscalYear " } ?: ""}$qStr"
            } else if (fiscalPeriod == 5 || fiscalPeriod == 6) {
                resultStr = "${fiscalYear?.let { "$fiscalYear " } ?: ""}$qStr"
            }
            return resultStr
        }
    }
}
