/*
 * Looks up a cached group by the "group_uuid" argument through SubscriptionHelper, turns it into a
 * ProductItem and builds an AlertDialog from it. The positive button routes to
 * "subscription.select" with the item's fields, under the same ten keys SubscriptionDetailDialog
 * sends.
 */
package com.talvidor.subscription.list.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.subscription.list.billing.SubscriptionHelper;
import com.talvidor.subscription.list.item.ProductItem;
import com.talvidor.subscriptionmodule.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Offers mainland users the Hong Kong Lv2 group named by "group_uuid": its title and data level,
 * and a button that opens the plan picker for it. With the group no longer cached, the button
 * opens the product list instead.
 */
public class SubscriptionHKUpdateDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments the uuid is null, and it is passed to the lookup as it is.
        String groupUuid = getArguments() == null ? null : getArguments().getString("group_uuid");
        ProductItem groupItem = SubscriptionHelper.convertToGroupItem(SubscriptionHelper.getGroupByUuid(groupUuid));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Without a group the dialog shows only the datalevel_l2 title string and no message.
        if (groupItem != null) {
            builder.setTitle(SubscriptionHelper.getDisplayTitle(groupItem));
            builder.setMessage(SubscriptionHelper.getDataLevelName(groupItem.dataLevel));
        } else {
            builder.setTitle(R.string.Android_subscription_datalevel_l2);
        }
        builder.setPositiveButton(R.string.Android_subscription_continue_pay, (dialog, which) -> {
            // groupItem is captured when the dialog is built, so the click uses that lookup and
            // not a fresh one.
            if (groupItem == null) {
                JumpRouter.jump(getActivity(), "subscription.products");
                return;
            }
            // The text fields go as the item holds them, and trial and activityFlag become text
            // through String.valueOf.
            Map<String, String> params = new HashMap<>();
            params.put("group_uuid", groupItem.groupUuid);
            params.put("month_item_id", groupItem.monthItemId);
            params.put("month_item_def_price", groupItem.monthDefPrice);
            params.put("year_item_id", groupItem.yearItemId);
            params.put("year_item_def_price", groupItem.yearDefPrice);
            params.put("month_item_def_price_onlyshow", groupItem.monthDefPriceOnlyShow);
            params.put("year_item_def_price_onlyshow", groupItem.yearDefPriceOnlyShow);
            params.put("title", SubscriptionHelper.getDisplayTitle(groupItem));
            params.put("trial", String.valueOf(groupItem.trial));
            params.put("activity_flag", String.valueOf(groupItem.activityFlag));
            JumpRouter.jump(getActivity(), ActionCollection.buildUrlWithParams("subscription.select", params));
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
