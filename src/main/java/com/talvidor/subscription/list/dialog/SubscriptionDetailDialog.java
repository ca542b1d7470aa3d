/*
 * Builds an AlertDialog from the argument bundle alone. When "own" is true the dialog ends with an
 * OK button. Otherwise the message lists the month and year prices, the positive button routes to
 * the plan picker with the keys from buildParams, and a neutral info button appears only when a
 * url is given. Each route goes through JumpRouter, with a url made by
 * ActionCollection.buildUrlWithParams.
 */
package com.talvidor.subscription.list.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.subscriptionmodule.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one data group: its title and the monthly and yearly prices. An owned group only says so;
 * otherwise the dialog offers the plan picker ("subscription.select") and the group's info page
 * ("subscription.webview"), handing on the arguments SubscriptionServiceImpl puts in.
 */
public class SubscriptionDetailDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments count as an empty bundle, so every lookup below gives null, false or 0
        // instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString("intent_key_title"));
        // An owned group gets no prices and no route buttons.
        if (args.getBoolean("own")) {
            builder.setMessage(R.string.Android_subscription_has_subscribed);
            builder.setPositiveButton(android.R.string.ok, null);
            return builder.create();
        }
        builder.setMessage(buildPriceText(args));
        // The params are built only when the button is clicked, from the same bundle.
        builder.setPositiveButton(R.string.Android_subscription_continue_pay,
                (dialog, which) -> JumpRouter.jump(getActivity(), ActionCollection.buildUrlWithParams("subscription.select", buildParams(args))));
        // The info button needs a non-empty url. Its route gets the picker's keys plus the url,
        // and the title under intent_key_title besides the "title" key that buildParams adds.
        if (!TextUtils.isEmpty(args.getString("intent_key_url"))) {
            builder.setNeutralButton(R.string.Android_explain_in_detail_in_introductory, (dialog, which) -> {
                Map<String, String> params = buildParams(args);
                params.put("intent_key_url", args.getString("intent_key_url"));
                params.put("intent_key_title", args.getString("intent_key_title"));
                JumpRouter.jump(getActivity(), ActionCollection.buildUrlWithParams("subscription.webview", params));
            });
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * The "onlyshow" price is the one to display when the group gives it; the default price
     * otherwise.
     */
    private String buildPriceText(Bundle args) {
        StringBuilder text = new StringBuilder();
        // pick takes the onlyshow price unless it is null or empty. For example, month onlyshow ""
        // with default "9.99" gives "9.99".
        String monthPrice = pick(args.getString("month_item_def_price_onlyshow"), args.getString("month_item_def_price"));
        String yearPrice = pick(args.getString("year_item_def_price_onlyshow"), args.getString("year_item_def_price"));
        // A period's line appears only when that item id and a price are both present. With
        // neither line the message is empty.
        if (!TextUtils.isEmpty(args.getString("month_item_id")) && !TextUtils.isEmpty(monthPrice)) {
            text.append(monthPrice).append(getString(R.string.Android_per_month));
        }
        if (!TextUtils.isEmpty(args.getString("year_item_id")) && !TextUtils.isEmpty(yearPrice)) {
            // When both lines exist, the year line goes under the month line, separated by a
            // newline.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(yearPrice).append(getString(R.string.Android_per_year));
        }
        return text.toString();
    }

    private static String pick(String first, String second) {
        // Null and empty both count as missing, so an empty first value still falls back to
        // second.
        return TextUtils.isEmpty(first) ? second : first;
    }

    /**
     * The keys SubscriptionSelectActivity and WebViewActivity read; trial and activity_flag travel
     * as text.
     */
    private static Map<String, String> buildParams(Bundle args) {
        Map<String, String> params = new HashMap<>();
        params.put("group_uuid", args.getString("group_uuid"));
        params.put("month_item_id", args.getString("month_item_id"));
        params.put("month_item_def_price", args.getString("month_item_def_price"));
        params.put("year_item_id", args.getString("year_item_id"));
        params.put("year_item_def_price", args.getString("year_item_def_price"));
        params.put("month_item_def_price_onlyshow", args.getString("month_item_def_price_onlyshow"));
        params.put("year_item_def_price_onlyshow", args.getString("year_item_def_price_onlyshow"));
        // Here the title travels as "title", although the dialog reads it from "intent_key_title".
        params.put("title", args.getString("intent_key_title"));
        // getInt gives 0 for an absent key, so trial and activity_flag are always sent, as "0" in
        // that case. The string values may be null.
        params.put("trial", String.valueOf(args.getInt("trial")));
        params.put("activity_flag", String.valueOf(args.getInt("activity_flag")));
        return params;
    }
}
