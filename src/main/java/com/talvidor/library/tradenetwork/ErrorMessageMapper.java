/*
 * Turns a server error code into text for the user. A switch picks a string resource id from the
 * trade module's R for each known code, and that text is then loaded through the given Context.
 * Unknown codes keep the networkapi module's unknown-error id; in that case a non-empty server
 * message is returned as it is. When there is no Context, or the resource lookup throws, the
 * message passed in is returned unchanged.
 */
package com.talvidor.library.tradenetwork;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.networkapi.R;

/**
 * Has no fields, so getErrorMessage depends only on its arguments and the app's resources.
 */
public final class ErrorMessageMapper {
    /**
     * Returns the mapped resource text when errorCode is one of the listed codes. Otherwise it
     * returns message, or the unknown-error text when message is null or empty. The result can
     * still be null when message is null and either context is null or the lookup fails.
     */
    public static String getErrorMessage(Context context, String errorCode, String message) {
        // Starts as the unknown-error id. This id belongs to the networkapi R class, while every
        // case below uses the trade R class. The check after the switch uses this value to tell
        // whether any case matched.
        int resId = R.string.Android_error_unknown;
        // The switch compares exact, case-sensitive strings, so a code that differs only in case
        // or has extra whitespace falls to default. A null errorCode throws NullPointerException
        // here, because switching on a String calls hashCode on it.
        switch (errorCode) {
            // Most cases map to a resource named after the code with Android_error_code_ or
            // Android_trade_ in front and the dots replaced by underscores. For example,
            // "pwd.error" maps to Android_error_code_pwd_error.
            case "verification.code.reenter":
                resId = com.talvidor.library.trade.R.string.Android_error_code_verification_code_reenter;
                break;
            case "third.authentication.error":
                resId = com.talvidor.library.trade.R.string.Android_error_code_third_authentication_error;
                break;
            case "avatar.upload.error":
                resId = com.talvidor.library.trade.R.string.Android_error_code_avatar_upload_error;
                break;
            case "account.can.not.unbind":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_can_not_unbind;
                break;
            case "account.has.been.binded":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_has_been_binded;
                break;
            case "old.pwd.equals.new.pwd":
                resId = com.talvidor.library.trade.R.string.Android_error_code_old_pwd_equals_new_pwd;
                break;
            // The case string keeps the code's own spelling "verificode", because only the exact
            // incoming string matches.
            case "verificode.send.resend":
                resId = com.talvidor.library.trade.R.string.Android_error_code_verificode_send_resend;
                break;
            case "phone.unregistered":
                resId = com.talvidor.library.trade.R.string.Android_error_code_phone_unregistered;
                break;
            // Shares Remind_Status_Exc_1012 with "trade.system.exception" below, so both codes
            // show the same text.
            case "server_error":
                resId = com.talvidor.library.trade.R.string.Remind_Status_Exc_1012;
                break;
            // Resources for trade.* codes mostly leave out the error_code part and are
            // lower-cased. For example, "trade.order.only.US.stocks" becomes
            // Android_trade_order_only_us_stocks.
            case "trade.order.only.US.stocks":
                resId = com.talvidor.library.trade.R.string.Android_trade_order_only_us_stocks;
                break;
            case "email.illegal":
                resId = com.talvidor.library.trade.R.string.Android_error_code_email_illegal;
                break;
            // This code and "trade.code.send.too.frequent" further down map to two different
            // resources.
            case "send.code.too.frequent":
                resId = com.talvidor.library.trade.R.string.Android_error_code_send_code_too_frequent;
                break;
            case "trade.regInfo.already.submit":
                resId = com.talvidor.library.trade.R.string.Android_trade_reginfo_already_submit;
                break;
            case "email.unregistered":
                resId = com.talvidor.library.trade.R.string.Android_error_code_email_unregistered;
                break;
            case "nick.name.repeat":
                resId = com.talvidor.library.trade.R.string.Android_error_code_nick_name_repeat;
                break;
            case "user.data.error":
                resId = com.talvidor.library.trade.R.string.Android_error_code_user_data_error;
                break;
            case "account.registered":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_registered;
                break;
            case "account.unregistered":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_unregistered;
                break;
            case "trade.code.send.fail":
                resId = com.talvidor.library.trade.R.string.Android_trade_code_send_fail;
                break;
            case "pwd.illegal":
                resId = com.talvidor.library.trade.R.string.Android_error_code_pwd_illegal;
                break;
            case "phone.illegal":
                resId = com.talvidor.library.trade.R.string.Android_error_code_phone_illegal;
                break;
            case "account.pwd.mismatch":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_pwd_mismatch;
                break;
            case "account.info.incomplete":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_info_incomplete;
                break;
            case "phone.is.existed":
                resId = com.talvidor.library.trade.R.string.Android_error_code_phone_is_existed;
                break;
            case "trade.register.download.img.error":
                resId = com.talvidor.library.trade.R.string.Android_trade_register_download_img_error;
                break;
            case "pwd.error":
                resId = com.talvidor.library.trade.R.string.Android_error_code_pwd_error;
                break;
            case "trade.register.upload.img.error":
                resId = com.talvidor.library.trade.R.string.Android_trade_register_upload_img_error;
                break;
            case "trade.pwd.noSecAccount":
                resId = com.talvidor.library.trade.R.string.Android_trade_pwd_nosecaccount;
                break;
            case "account.locked":
                resId = com.talvidor.library.trade.R.string.Android_error_code_account_locked;
                break;
            case "user.binded.other.account":
                resId = com.talvidor.library.trade.R.string.Android_error_code_user_binded_other_account;
                break;
            case "trade.api.req.time":
                resId = com.talvidor.library.trade.R.string.Android_trade_api_req_time;
                break;
            case "verification.code.format.error":
                resId = com.talvidor.library.trade.R.string.Android_error_code_verification_code_format_error;
                break;
            case "nick.name.illegal":
                resId = com.talvidor.library.trade.R.string.Android_error_code_nick_name_illegal;
                break;
            case "user.pwd.null":
                resId = com.talvidor.library.trade.R.string.Android_error_code_user_pwd_null;
                break;
            case "email.is.existed":
                resId = com.talvidor.library.trade.R.string.Android_error_code_email_is_existed;
                break;
            case "user.status.locked":
                resId = com.talvidor.library.trade.R.string.Android_error_code_user_status_locked;
                break;
            // Not in the dotted form: "network_error_code" maps to Android_network_error.
            case "network_error_code":
                resId = com.talvidor.library.trade.R.string.Android_network_error;
                break;
            case "trade.order.insu.buying.power":
                resId = com.talvidor.library.trade.R.string.Android_trade_order_insu_buying_power;
                break;
            case "trade.order.no.permission":
                // Uses Funds_Stlmt_Trsfr_1030, whose name does not follow the Android_trade_
                // pattern, so searching for the code's name will not find this mapping.
                resId = com.talvidor.library.trade.R.string.Funds_Stlmt_Trsfr_1030;
                break;
            case "trade.pwd.code.expire":
                resId = com.talvidor.library.trade.R.string.Android_trade_pwd_code_expire;
                break;
            case "trade.code.send.too.frequent":
                resId = com.talvidor.library.trade.R.string.Android_trade_code_send_too_frequent;
                break;
            case "trade.untradable.ticker":
                resId = com.talvidor.library.trade.R.string.Android_trade_untradable_ticker;
                break;
            case "trade.system.exception":
                // Same resource as "server_error" above; changing that string changes the text for
                // both codes.
                resId = com.talvidor.library.trade.R.string.Remind_Status_Exc_1012;
                break;
            case "trade.phone.mismatch.with.user":
                resId = com.talvidor.library.trade.R.string.Android_trade_phone_mismatch_with_user;
                break;
            case "trade.pwd.invalid":
                // Uses Remind_Link_Dtls_1016. TradeResponseHandler.dispatchResponse also gives
                // this code its own branch and attaches the parsed token info as pwdResult.
                resId = com.talvidor.library.trade.R.string.Remind_Link_Dtls_1016;
                break;
            case "trade.pwd.code.invalid":
                resId = com.talvidor.library.trade.R.string.Android_trade_pwd_code_invalid;
                break;
            case "trade.secAcct.mismatch.with.user":
                // Reuses a saxo login resource, Android_saxo_login_error_account_mis_match, even
                // though the code is not under trade.saxo.
                resId = com.talvidor.library.trade.R.string.Android_saxo_login_error_account_mis_match;
                break;
            case "trade.totaol.income.ratio.error":
                // The spelling "totaol" has to stay, since the match is against the exact string.
                resId = com.talvidor.library.trade.R.string.Android_trade_totaol_income_ratio_error;
                break;
            case "trade.change.scheme.processing":
                resId = com.talvidor.library.trade.R.string.Android_trade_change_scheme_processing;
                break;
            case "trade.code.error.too.much":
                resId = com.talvidor.library.trade.R.string.Android_trade_code_error_too_much;
                break;
            case "trade.placeFxOrder.time.error":
                resId = com.talvidor.library.trade.R.string.Android_trade_placefxorder_time_error;
                break;
            case "trade.commissionScheme.invalid":
                resId = com.talvidor.library.trade.R.string.Android_trade_commissionscheme_invalid;
                break;
            case "trade.email.mismatch.with.user":
                resId = com.talvidor.library.trade.R.string.Android_trade_email_mismatch_with_user;
                break;
            case "trade.commissionScheme.calc.error":
                resId = com.talvidor.library.trade.R.string.Android_trade_commissionscheme_calc_error;
                break;
            case "trade.ticker.belong.blacklist":
                resId = com.talvidor.library.trade.R.string.Android_trade_ticker_belong_blacklist;
                break;
            case "trade.fingerprint.pwd.code.error":
                // Both fingerprint codes, this one and "trade.fingerprint.pwd.invalid", resolve to
                // GRZX_Account_Secure_Set_1050.
                resId = com.talvidor.library.trade.R.string.GRZX_Account_Secure_Set_1050;
                break;
            case "trade.fingerprint.pwd.invalid":
                resId = com.talvidor.library.trade.R.string.GRZX_Account_Secure_Set_1050;
                break;
            case "trade.code.error":
                resId = com.talvidor.library.trade.R.string.Android_trade_code_error;
                break;
            case "trade.order.ticker.unlisted":
                resId = com.talvidor.library.trade.R.string.Android_trade_order_ticker_unlisted;
                break;
            case "trade.modify.order.repeat":
                resId = com.talvidor.library.trade.R.string.Android_trade_modify_order_repeat;
                break;
            case "trade.commScheme.change.frequent":
                resId = com.talvidor.library.trade.R.string.Android_trade_commscheme_change_frequent;
                break;
            case "trade.order.invalid.aux.price":
                resId = com.talvidor.library.trade.R.string.Android_trade_order_invalid_aux_price;
                break;
            case "trade.order.invalid.limit.price":
                resId = com.talvidor.library.trade.R.string.Android_trade_order_invalid_limit_price;
                break;
            case "trade.stock.order.not.exist":
                resId = com.talvidor.library.trade.R.string.Android_trade_stock_order_not_exist;
                break;
            case "trade.place.order.repeat":
                resId = com.talvidor.library.trade.R.string.Android_trade_place_order_repeat;
                break;
            case "trade.cancel.order.repeat":
                resId = com.talvidor.library.trade.R.string.Android_trade_cancel_order_repeat;
                break;
            case "trade.talvidor.transfer.repeat":
                // Maps to Android_repeat_submit rather than to a resource named after the code.
                resId = com.talvidor.library.trade.R.string.Android_repeat_submit;
                break;
            case "trade.no.tradable.fx":
                resId = com.talvidor.library.trade.R.string.Android_trade_no_tradable_fx;
                break;
            // From here on, the trade.saxo.* codes map to Android_saxo_ resources. Most names are
            // the code's suffix lower-cased, e.g. "trade.saxo.MarketClosed" maps to
            // Android_saxo_marketclosed.
            case "trade.saxo.brokerError":
                resId = com.talvidor.library.trade.R.string.Android_saxo_login_error_system_busy;
                break;
            // The loginFailed code maps to Android_saxo_login_error_page_time_out, not to a
            // resource named after loginFailed.
            case "trade.saxo.loginFailed":
                resId = com.talvidor.library.trade.R.string.Android_saxo_login_error_page_time_out;
                break;
            case "trade.saxo.IllegalAccount":
                resId = com.talvidor.library.trade.R.string.Android_saxo_illegal_account;
                break;
            case "trade.saxo.MarketClosed":
                resId = com.talvidor.library.trade.R.string.Android_saxo_marketclosed;
                break;
            case "trade.saxo.IllegalAmount":
                resId = com.talvidor.library.trade.R.string.Android_saxo_illegalamount;
                break;
            case "trade.saxo.PriceExceedsAggressiveTolerance":
                resId = com.talvidor.library.trade.R.string.Android_saxo_priceexceedsaggressivetolerance;
                break;
            case "trade.saxo.AmountBelowMinimumLotSize":
                // Maps to the shorter name Android_saxo_amount_below_min rather than the full
                // lower-cased suffix.
                resId = com.talvidor.library.trade.R.string.Android_saxo_amount_below_min;
                break;
            case "trade.saxo.InvalidAllocationKeyUsed":
                resId = com.talvidor.library.trade.R.string.Android_saxo_invalidallocationkeyused;
                break;
            case "trade.saxo.DurationNotSupported":
                resId = com.talvidor.library.trade.R.string.Android_saxo_duration_not_supported;
                break;
            case "trade.saxo.BrokerOption":
                resId = com.talvidor.library.trade.R.string.Android_saxo_brokeroption;
                break;
            case "trade.saxo.InvalidRequest":
                resId = com.talvidor.library.trade.R.string.Android_saxo_invalidrequest;
                break;
            case "trade.saxo.IllegalStrike":
                resId = com.talvidor.library.trade.R.string.Android_saxo_illegalstrike;
                break;
            case "trade.saxo.AlreadyPendingCancelReplace":
                resId = com.talvidor.library.trade.R.string.Android_saxo_alreadypendingcancelreplace;
                break;
            case "trade.saxo.IllegalDate":
                resId = com.talvidor.library.trade.R.string.Android_saxo_illegaldate;
                break;
            case "trade.saxo.OrderCannotBeCancelledAtThisTime":
                resId = com.talvidor.library.trade.R.string.Android_saxo_ordercannotbecancelledatthistime;
                break;
            // The case keeps the spelling "ToSmall" while the resource is ordervaluetoosmall; the
            // case string must match the incoming code exactly.
            case "trade.saxo.OrderValueToSmall":
                resId = com.talvidor.library.trade.R.string.Android_saxo_ordervaluetoosmall;
                break;
            case "trade.saxo.ActiveFollowerCannotCancelOrderManually":
                resId = com.talvidor.library.trade.R.string.Android_saxo_activefollowercannotcancelordermanually;
                break;
            case "trade.saxo.NotOwned":
                resId = com.talvidor.library.trade.R.string.Android_saxo_notowned;
                break;
            case "trade.saxo.OptionExerciseAfterCutoff":
                resId = com.talvidor.library.trade.R.string.Android_saxo_optionexerciseaftercutoff;
                break;
            case "trade.saxo.ShortTradeDisabled":
                resId = com.talvidor.library.trade.R.string.Android_saxo_shorttradedisabled;
                break;
            case "trade.saxo.OnWrongSideOfMarket":
                resId = com.talvidor.library.trade.R.string.Android_saxo_onwrongsideofmarket;
                break;
            case "trade.saxo.InstrumentNotAllowed":
                resId = com.talvidor.library.trade.R.string.Android_saxo_instrument_notallowed;
                break;
            case "trade.saxo.AmountNotInLotSize":
                resId = com.talvidor.library.trade.R.string.Android_saxo_amountnotinlotsize;
                break;
            case "trade.saxo.TooFarFromMarket":
                resId = com.talvidor.library.trade.R.string.Android_saxo_toofarfrommarket;
                break;
            case "trade.saxo.InstrumentDisabledForTrading":
                resId = com.talvidor.library.trade.R.string.Android_saxo_instrumentdisabledfortrading;
                break;
            case "trade.saxo.OrderNotFound":
                resId = com.talvidor.library.trade.R.string.Android_saxo_ordernotfound;
                break;
            case "trade.saxo.OrderValueTooLarge":
                resId = com.talvidor.library.trade.R.string.Android_saxo_ordervaluetoolarge;
                break;
            case "trade.saxo.WouldExceedMargin":
                resId = com.talvidor.library.trade.R.string.Android_saxo_wouldexceedmargin;
                break;
            case "trade.saxo.NoValidQuote":
                resId = com.talvidor.library.trade.R.string.Android_saxo_novalidquote;
                break;
            case "trade.saxo.TooLateToCancelOrder":
                resId = com.talvidor.library.trade.R.string.Android_saxo_toolatetocancelorder;
                break;
            case "trade.saxo.InsufficientCash":
                resId = com.talvidor.library.trade.R.string.Android_saxo_insufficientcash;
                break;
            case "trade.saxo.ClientCannotCancelMarketExpiryOrder":
                resId = com.talvidor.library.trade.R.string.Android_saxo_clientcannotcancelmarketexpiryorder;
                break;
            case "trade.saxo.WouldExceedMarginCeiling":
                resId = com.talvidor.library.trade.R.string.Android_saxo_wouldexceedmarginceiling;
                break;
            case "trade.saxo.ClientExposureLimitation":
                resId = com.talvidor.library.trade.R.string.Android_saxo_clientexposurelimitation;
                break;
            case "trade.saxo.TooCloseToMarket":
                resId = com.talvidor.library.trade.R.string.Android_saxo_tooclosetomarket;
                break;
            case "trade.saxo.NotTradableAtPresent":
                resId = com.talvidor.library.trade.R.string.Android_saxo_nottradableatpresent;
                break;
            // Any other code leaves resId at the unknown-error id, which the check below treats as
            // no match.
            default:
                break;
        }

        // Starts from the server's message, so that unmapped codes with text keep it. It is also
        // the result when no Context is given or the lookup fails.
        String finalErrorMsg = message;
        // Traced: ("pwd.error", "x") takes the mapped text and drops "x". ("foo", "Bad request")
        // skips this block and returns "Bad request". ("foo", "") or ("foo", null) loads the
        // unknown-error text.
        if (resId != R.string.Android_error_unknown || TextUtils.isEmpty(message)) {
            // use the mapped text, or the unknown-error text when no message was given
            if (context != null) {
                // Any exception from getString, such as Resources.NotFoundException for a missing
                // id, is swallowed, and the original message stays the result.
                try {
                    finalErrorMsg = context.getString(resId);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // With a null context the raw message comes back even for mapped codes, so callers without
        // a Context get the server text.
        return finalErrorMsg;
    }
}
