/*
 * Screen that reads an AccountInfo from the "account" extra and a string from the "direction"
 * extra, then puts a TalvidorFundsRecordFragment built from them into the layout container.
 * initActionBar sets the title and a right-hand action that routes through JumpRouter. initLayout
 * must read the extras before newInstance, because the fragment receives the fields as they stand
 * at that moment.
 */
package com.talvidor.library.trade.funds.talvidor.record;

import android.view.View;

import com.talvidor.commonmodule.utils.JumpUrlUtils;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.trade.framework.activity.TradeBasicActivity;
import com.talvidor.library.trade.funds.talvidor.record.fragment.TalvidorFundsRecordFragment;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * Hosts TalvidorFundsRecordFragment for the "account" and "direction" intent extras.
 */
public class TalvidorFundsRecordActivity extends TradeBasicActivity {

    private TalvidorFundsRecordFragment recordFragment;
    private AccountInfo accountInfo;
    private String direction;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setToolbarTitle(getString(com.talvidor.library.trade.R.string.Withdepo_Amt_Fnd_1003));

        // The action shows the given drawable; a tap routes through JumpRouter to the URL that
        // JumpUrlUtils returns for the key given here.
        getTradeActionBar().setR2Item(new ActionBar.ActionItem() {
            @Override
            public int getIconRes() {
                return com.talvidor.resource.R.drawable.talvidor_trade_action_bar_customer_server;
            }

            @Override
            public void performAction(View view) {
                JumpRouter.jump(TalvidorFundsRecordActivity.this, JumpUrlUtils.getJumpUrl("RJ-106"));
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(com.talvidor.library.trade.R.layout.activity_ach_in_gold_history);
        // Despite its name, this call is what fills accountInfo and direction from the Intent, so
        // it has to run before the fragment is created below.
        updatePadLayoutWidth();

        recordFragment = TalvidorFundsRecordFragment.newInstance(accountInfo, direction);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // the transaction can be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().replace(com.talvidor.library.trade.R.id.container, recordFragment).commitAllowingStateLoss();
    }

    private void updatePadLayoutWidth() {
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account");
        direction = getIntent().getStringExtra("direction");
        // A missing account closes the screen, while a missing direction is allowed and passes
        // null to the fragment.
        if (accountInfo == null) {
            finish();
            return;
        }
    }

    /**
     * Pointer capture changes are ignored here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
