/*
 * Shows a rounded banner for a statement-delivery tip and opens StatementWarnDialog when tapped.
 * Callers pass the account and tip through bind, which decides visibility and keeps both so
 * onClick can hand them to the dialog. The banner stays hidden once the tip's last id has been
 * stored in AppSettings, which the dialog's left button does, and it also hides itself when the
 * dialog is dismissed.
 */
package com.talvidor.library.broker.talvidor.account.views.statement;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.dialog.BaseThreeButtonV7Dialog;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips;
import com.talvidor.networkapi.logging.AppSettings;

public class StatementWarnView extends GradientLinearLayout implements View.OnClickListener {
    private AccountInfo accountInfo;
    private EdocDeliveryTips tipResponse;

    public StatementWarnView(Context context) {
        super(context);
        init(context);
    }


    public StatementWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatementWarnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so the layout is inflated and the 12dp rounded background
     * is set however the view is created.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_statement_warn_layout, this);
        setOrientation(HORIZONTAL);
        getDelegate().setRadius((float) ScreenUtils.dpToPx(context, 12f));
        // Light themes take the color from a theme attribute; the other themes use fixed colors,
        // one for the default theme and one for the rest.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            getDelegate().setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009));
        } else {
            if (ThemeUtils.isDefaultThemeActive()) {
                getDelegate().setBackgroundColor(Color.parseColor("#141A2F"));
            } else {
                getDelegate().setBackgroundColor(Color.parseColor("#11131C"));
            }
        }
        setOnClickListener(this);
    }

    public void bind(AccountInfo accountInfo, EdocDeliveryTips tipResponse) {
        this.accountInfo = accountInfo;
        this.tipResponse = tipResponse;
        // A null account or tip, or an account for which TradeHelper.isArmsBroker is false, hides
        // the banner before any tip field is read.
        if (accountInfo == null || tipResponse == null || !TradeHelper.isArmsBroker(accountInfo)) {
            setVisibility(GONE);
            return;
        }
        // Example: display true and a last id not yet stored gives VISIBLE; after the dialog's
        // left button stores that id, the next bind with the same tip gives GONE.
        if (tipResponse.getDisplay() && !AppSettings.getInstance().hasStatementWarnId(tipResponse.getLastId())) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (tipResponse != null) {
            StatementWarnDialog dialog = StatementWarnDialog.newInstance(accountInfo, tipResponse);
            dialog.setButtonClickListener(new BaseThreeButtonV7Dialog.EmptyButtonClickListener() {
                @Override
                public void onDismissed() {
                    // Hiding here lasts only until the next bind; unless the left button stored
                    // the id, bind can show the banner again.
                    setVisibility(GONE);
                }
            });
            dialog.show(ContextUtils.getFragmentActivity(getContext()).getSupportFragmentManager(), "StatementWarnDialog");
        }
    }
}
