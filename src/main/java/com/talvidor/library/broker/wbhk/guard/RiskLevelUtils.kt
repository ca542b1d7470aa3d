/*
 * Stateless helpers: one maps a risk-tolerance level string to its localized label, and one checks
 * a position group's first ticker template.
 */
package com.talvidor.library.broker.wbhk.guard

import android.content.Context
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.account.RiskTolerance

object RiskLevelUtils {
fun getRiskLevelText(context: Context?, riskLevel: String): String {
    // Unknown levels fall back to the same text as the conservative level, and a null context
    // yields an empty string.
    val res = when {
        riskLevel == RiskTolerance.ConservativeRisk.level -> R.string.FC_PERSONAL_DETAILS_0019
        riskLevel == RiskTolerance.ModerateRisk.level -> R.string.FC_PERSONAL_DETAILS_0020
        riskLevel == RiskTolerance.ModerateHighRisk.level -> R.string.FC_PERSONAL_DETAILS_0021
        riskLevel == RiskTolerance.AggressiveRisk.level -> R.string.FC_PERSONAL_DETAILS_0022
        else -> R.string.FC_PERSONAL_DETAILS_0019
    }
    return context?.getString(res) ?: ""
}
}

/**
 * Only the first position is checked, so an empty group or a missing ticker gives false.
 */
fun PositionGroup.isMutfAccount(): Boolean {
    return positions.firstOrNull()?.ticker?.template == "mutf" || positions.firstOrNull()?.ticker?.template == "mutf_trade";
}
