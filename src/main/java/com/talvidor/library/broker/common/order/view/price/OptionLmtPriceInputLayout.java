/*
 * Option variant of the limit-price input. It offers latest, mid, bid and ask sources and checks
 * bid/ask permission against the OPRA subscription instead of the ticker's exchange. On attach it
 * requests that check and sets the header style with the mid-price description shown. Mid price is
 * always computed by LegUtils because showErrorDialog returns false.
 */
package com.talvidor.library.broker.common.order.view.price;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.library.broker.talvidor.order.daytrade.button.NoBidAskPermissionDialog;

import java.util.Arrays;
import java.util.List;

public class OptionLmtPriceInputLayout extends LmtPriceInputLayout {

    public OptionLmtPriceInputLayout(Context context) {
        super(context);
    }

    public OptionLmtPriceInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionLmtPriceInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<Integer> updateHintVisibility() {
        // Adds the latest price to the parent's option list, after manual and before mid, bid and
        // ask.
        return Arrays.asList(0, 1, 4, 3, 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateTextSize();
        // Sets the flag and header price type used on the next bindQuotePrices call.
        applyPriceStyle(true, 2);
    }

    @Override
    protected void updateTextSize() {
        ISubscriptionService serviceProvider = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (serviceProvider == null) {
            return;
        }
        serviceProvider.isUserSubscribed("OPRA", new ISubscriptionService.DatalevelListener() {
            @Override
            public void onPermissonGet(boolean isValid, boolean hadLv1Permission, boolean hadLv2Permission) {
                // setBidAskAuth may drop a bid or ask source; exceptions in the callback are
                // swallowed.
                try {
                    setBidAskAuth(isValid);
                } catch (Exception e) {
                    // nothing
                }
            }
        });
    }

    @Override
    protected boolean checkPriceChangeAllowed(int priceChangeStyle) {
        if (bidAskAuthorized || priceChangeStyle == 0) {
            return true;
        }

        try {
            FragmentActivity fragmentActivity = ContextUtils.getFragmentActivity(getContext());
            NoBidAskPermissionDialog.newOptionInstance().showDialog(fragmentActivity.getSupportFragmentManager());
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected boolean showErrorDialog() {
        // Makes getMidPrice use LegUtils.calculateMidPrice for every ticker shown in this layout.
        return false;
    }

}
