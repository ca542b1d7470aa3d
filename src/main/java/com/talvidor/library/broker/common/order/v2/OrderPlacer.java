/*
 * Opens a prefilled order page for a held position, but only after a trade token check passes.
 * Both static methods call TradeTokenGuard.verifyToken and, inside onSuccess, call the
 * seven-argument PlaceOrderActivityV2.launch with the account's broker id and the position's
 * ticker and asset type. If the check fails, nothing happens. placeOrderFromPosition works out the
 * side and quantity from the position. placeOrderWithArgs passes the caller's side, quantity and
 * order type through unchanged.
 */
package com.talvidor.library.broker.common.order.v2;

import android.content.Context;

import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.trade.mananger.TradeTokenGuard;

import java.math.BigDecimal;

public class OrderPlacer {

    public static void placeOrderFromPosition(final Context context, final AccountInfo accountInfo, final Position position) {
        if (context == null || accountInfo == null || position == null) return;

        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // A zero lot size is set to one because the division below would throw
                // ArithmeticException on a zero divisor. This writes into the caller's Position
                // object.
                if (position.tickerLotSize == 0) {
                    position.tickerLotSize = 1;
                }

                boolean isCrypto = position.ticker != null && ColorUtils.isCryptoRegion(position.ticker.getRegionId());
                boolean isOptionMonad = position.ticker != null && ColorUtils.isOddLotRegion(position.ticker.getRegionId());
                BigDecimal position2place = NumberUtils.toBigDecimal(position.position);
                String orderType = "";
                // Crypto and fractional tickers keep the exact quantity. Others are rounded down
                // to whole lots, e.g. 250 with lot 100 becomes 200. In odd-lot regions, a position
                // under one lot, e.g. 30 or -30 with lot 100, stays as is and gets type "LMTO".
                if (!isCrypto && !ColorUtils.isFractionalTicker(position.ticker)) {
                    BigDecimal lotSize = NumberUtils.toBigDecimal(position.tickerLotSize);
                    // divideAndRemainder keeps the sign of the dividend. For a short of -250 with
                    // lot 100, the result is quotient -2 and remainder -50, so the else branch
                    // gives -200.
                    BigDecimal[] endAndRemain = position2place.divideAndRemainder(lotSize);
                    if (isOptionMonad && position2place.abs().compareTo(lotSize) < 0) {
                        // 不足一手时按余数下单
                        position2place = endAndRemain[1];
                        orderType = "LMTO";
                    } else {
                        position2place = endAndRemain[0].multiply(NumberUtils.toBigDecimal(position.tickerLotSize));
                    }
                }
                // The side is the opposite of the holding. A positive quantity gives "SELL" and
                // zero or negative gives "BUY". For example, -200 becomes BUY with quantity "200"
                // after abs().
                String action = (BigDecimal.ZERO.compareTo(position2place) < 0 ? "SELL" : "BUY");
                // This seven-argument overload opens the page in close-position mode. An empty
                // orderType is not put into the intent.
                PlaceOrderActivityV2.launch(context, accountInfo.brokerId, position.ticker, action, position2place.abs().toString(), position.assetType, orderType);
            }

            @Override
            public void onFailure() {
            }
        });

    }


    public static void placeOrderWithArgs(Context context, AccountInfo accountInfo, Position position,
                                          String actionType, String quantity, String orderType) {
        if (context == null || accountInfo == null) return;
        TradeTokenGuard.verifyToken(context, new TradeTokenGuard.TokenCallback() {
            @Override
            public void onSuccess() {
                // Uses the same close-position overload as placeOrderFromPosition. The position is
                // read only here, after the token check succeeds.
                PlaceOrderActivityV2.launch(context, accountInfo.brokerId, position.ticker, actionType,
                        quantity, position.assetType, orderType);
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
