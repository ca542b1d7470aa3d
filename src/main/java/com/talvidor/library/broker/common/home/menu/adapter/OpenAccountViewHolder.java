/*
 * Default open-account entry holder, created by MenuAdapter when isCnLegacy is false. It paints a
 * left-to-right gradient background, sets the button text from the account status, and shows or
 * hides a styled new badge.
 */
package com.talvidor.library.broker.common.home.menu.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.library.broker.common.home.menu.OpenAccountItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.ThemeAttrUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OpenAccountViewHolder extends BaseItemViewHolder<OpenAccountItem> {
    public OpenAccountViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_all_menu_open_account_layout);
    }

    @Override
    public void bind(OpenAccountItem data) {
        // Null data or account info skips binding entirely, leaving the recycled view's previous
        // content.
        if (data != null && data.accountInfo != null) {
            // Colors come from theme attributes nc401 and nc403 through ThemeAttrUtils, not
            // ThemeUtils as in the pad holder.
            itemView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, 4, new int[]{ThemeAttrUtils.getThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc401), ThemeAttrUtils.getThemeColor(getItemContext(), com.talvidor.resource.R.attr.nc403)}));
            // Only the four status strings below change the button text; any other status leaves
            // it unchanged.
            if (!TextUtils.isEmpty(data.accountInfo.status)) {
                switch (data.accountInfo.status) {
                    case "unopen":
                        this.setTextResource(R.id.tv_btn, R.string.IRA_Open_Account_1003);
                        break;
                    case "audit_failure":
                        this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1132);
                        break;
                    case "auditing":
                        // An auditing account with no additional material codes gets one text; one
                        // with codes gets the other.
                        if (CollectionUtils.isEmpty(data.accountInfo.additionalMaterialCodes)) {
                            this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1131);
                        } else {
                            this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1133);
                        }
                        break;
                    case "profile_gather":
                        this.setTextResource(R.id.tv_btn, R.string.JY_ZHZB_SY_1130);
                        break;

                }
            }
            // Visibility follows the item's showNewIcon on each bind, and the badge background is
            // rebuilt every time as well.
            setVisible(R.id.tv_new, data.showNewIcon);
            ((TextView) findView(R.id.tv_new)).setBackground(DrawableUtils.createRoundDrawable(Color.parseColor("#EE5B46"), 10, 10, 10, 0));
        }
    }
}
