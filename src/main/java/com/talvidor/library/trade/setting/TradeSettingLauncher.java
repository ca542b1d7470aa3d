/*
 * Opens the trade passcode settings: TradeSettingActivity with its fragment when the trade AB flag
 * is on, otherwise ChangeTransactionPasscodeActivity in set-passcode mode.
 */
package com.talvidor.library.trade.setting;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.trade.util.TradeHelper;

public class TradeSettingLauncher {

    public static void open(Context context) {
        if (TradeHelper.isTradeAbEnabled()) {
            context.startActivity(new Intent(context, TradeSettingActivity.class));
        } else {
            ChangeTransactionPasscodeActivity.startSetPasscode(context);
        }
    }

}
