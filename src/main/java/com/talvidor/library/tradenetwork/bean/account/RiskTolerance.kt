/*
 * Closed set of four singleton risk levels, each carrying its fixed uppercase level string.
 */
package com.talvidor.library.tradenetwork.bean.account

sealed class RiskTolerance (val level: String) {

    object ConservativeRisk: RiskTolerance("CONSERVATIVE")
    object ModerateRisk: RiskTolerance("MODERATE")
    object ModerateHighRisk: RiskTolerance("MODERATE_HIGH")
    object AggressiveRisk: RiskTolerance("AGGRESSIVE")

}
