/*
 * Converts numeric period ids into FiscalPeriod values, display labels such as "FY Y" or "Y Q3",
 * and the period and code strings used as request parameters.
 */
package com.talvidor.finance.fiscal

fun Int.getFiscalPeriod(): FiscalPeriod? {
    // The array order must follow ids 1 to 4, because lookup indexes by id minus one. An id of 4
    // gives SEMI_ANNUAL, while 0 or 5 give null.
    val values = arrayOf(
        FiscalPeriod.ANNUAL,
        FiscalPeriod.QUARTERLY,
        FiscalPeriod.CUMULATIVE,
        FiscalPeriod.SEMI_ANNUAL
    )
    return values.getOrNull(this - 1)
}

fun formatFiscalPeriod(currentFinancePeriodId: Int, fiscalYear: Int?, fiscalPeriod: Int?): String {
    val fiscalYearStr = fiscalYear?.toString().orEmpty()
    val fiscalPeriodStr = fiscalPeriod?.toString().orEmpty()
    return formatFiscalLabel(currentFinancePeriodId, fiscalYearStr, fiscalPeriodStr)
}


fun formatFiscalLabel(currentFinancePeriodId: Int, fiscalYear: String, fiscalPeriod: String): String {

    // A blank year yields an empty label whatever the period. A null year passed to
    // formatFiscalPeriod also ends here.
    if (fiscalYear.isBlank()) return ""

    // Id 1 gives "FY Y". Id 4 turns period "6" into "Y H2" and anything else into "Y H1". Every
    // other id, including cumulative and unknown ones, gives "Y Q" plus the period text, such as
    // "Y Q3", or just "Y Q" when the period is empty.
    val result = when {
        FiscalPeriod.ANNUAL.id == currentFinancePeriodId -> "FY $fiscalYear"
        FiscalPeriod.SEMI_ANNUAL.id == currentFinancePeriodId -> when (fiscalPeriod) {
            "5" -> "$fiscalYear H1"
            "6" -> "$fiscalYear H2"
            else -> "$fiscalYear H1"
        }

        else -> "$fiscalYear Q$fiscalPeriod"
    }
    return result
}


/**
 * The result holds the period first and the code second. An id with no FiscalPeriod leaves both as
 * empty strings.
 */
fun getPeriodParams(periodId: Int): Array<String> {
    var code = ""
    var period = ""
    when (periodId.getFiscalPeriod()) {
        FiscalPeriod.ANNUAL -> {
            code = "101"
            period = "0"
        }

        FiscalPeriod.QUARTERLY -> {
            code = "102"
            period = "1,2,3,4"
        }

        FiscalPeriod.CUMULATIVE -> {
            code = "101"
            period = "3"
        }

        FiscalPeriod.SEMI_ANNUAL -> {
            code = "101"
            period = "5"
        }

        else -> {
        }
    }
    return arrayOf(period, code)
}
