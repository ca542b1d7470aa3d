/*
 * Builds a single-choice dialog over the warrant issuers held by GetWarrantIssuerModel, with a
 * placeholder row added at the top. The factory copies the list, inserts the placeholder with
 * issuerId -100, and preselects the first row whose id equals the requested one; bindItemText
 * checks for the same -100 id to show a fixed label. The dialog height follows the row count
 * within screen-based limits.
 */
package com.talvidor.ticker.detailsub.activity.warrants.dialog;

import android.content.Context;
import android.view.View;

import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants.WarrantIssuer;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.model.warrants.GetWarrantIssuerModel;

import java.util.ArrayList;
import java.util.List;

public class WarrantIssuerSelectDialog extends TalvidorBaseSimpleSelectDialog<WarrantIssuer> implements View.OnClickListener {

    public static WarrantIssuerSelectDialog createWithIssuer(int issuerId) {
        return new WarrantIssuerSelectDialog().selectIssuer(issuerId);
    }

    private WarrantIssuerSelectDialog selectIssuer(int issuerId) {
        // Copying keeps the inserted placeholder out of the model's own list.
        List<WarrantIssuer> issuers = new ArrayList<>(GetWarrantIssuerModel.getInstance().getIssuers());
        // Stays -1 when no id matches, or when the list is empty, in which case no placeholder is
        // added either.
        int selectedIndex = -1;
        if (!CollectionUtils.isEmpty(issuers)) {
            // Placeholder entry inserted at the top of the list
            WarrantIssuer issuerNull = new WarrantIssuer();
            issuerNull.issuerId = -100;
            issuers.add(0, issuerNull);

            int size = issuers.size();
            for (int i = 0; i < size; i++) {
                if (issuers.get(i).issuerId == issuerId) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        this.setData(issuers, selectedIndex, "");
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        title = this.context.getString(R.string.GGXQ_SY_PK_221_1069);
    }

    @Override
    public int getDialogHeight() {
        // Row count times the dd116 row height, capped at the screen height and raised to at least
        // a third of it: with 100 px rows on an 1800 px screen, 10 rows give 1000, 2 rows give the
        // 600 floor and 30 rows give the 1800 cap.
        return Math.max(
                Math.min(
                        items.size() * context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116),
                        ScreenUtils.getScreenHeight(context)
                ),
                ScreenUtils.getScreenHeight(context) / 3
        );
    }

    @Override
    public void bindItemText(CommonViewHolder holder, int viewId, WarrantIssuer item) {
        // The placeholder entry shows a fixed label instead of an issuer name
        if(item.issuerId == -100) {
            holder.setTextResource(viewId, R.string.GGXQ_SY_PK_221_1072);
        } else {
            holder.setText(viewId, item.issuer);
        }
    }
}
