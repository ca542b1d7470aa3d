/*
 * Shared constants for trade requests: the JSON request media type and a fixed list of
 * account-restriction error codes.
 */
package com.talvidor.library.tradenetwork;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;

public final class TradeConstants {
    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");
    /**
     * Arrays.asList returns a fixed-size list, so add and remove throw
     * UnsupportedOperationException. contains compares exact strings, including their spelling.
     */
    public static final List<String> RESTRICTED_ACCOUNT_CODES = Arrays.asList(
            "trade.talvidor.ACCOUNT_CRYPTO_TRADE_LIQUIDATION_ONLY",
            "trade.talvidor.CAN_NOT_TRADING_CRYPTO_FOR_ACCOUNT",

            "trade.talvidor.CAN_NOT_OPEN_POSITION_FOR_ACCOUNT",
            "trade.talvidor.CAN_NOT_TRADE_FOR_ACCOUNT_BE_RESTRICTED",

            "trade.talvidor.ACCOUNT_OPTION_TRADE_LIQUIDATION_ONLY",
            "trade.talvidor.CAN_NOT_TRADING_OPTION_FOR_ACCOUNT",

            "trade.talvidor.FRACT_ACCOUT_CLOSE_ONLY",
            "trade.talvidor.TRACT_ACCOUNT_NOT_TRADE",

            "trade.talvidor.ACCOUNT_OTC_TRADE_LIQUIDATION_ONLY",
            "trade.talvidor.CAN_NOT_TRADING_OTC_FOR_ACCOUNT");
}
