/*
 * Shows the withdrawal result page and sends every way out (the Done button, the back key and the
 * action bar's left view) through closeOrGoHome. When the needJump extra reads "true", the page
 * just finishes. Otherwise it first brings the home page forward with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.talvidor.accountmodule.wallet.ui;

import android.content.Intent;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;

/**
 * 提现结果页面
 */
public class CashResultActivity extends BaseActivity {
    boolean jumpOnFinish;
    /**
     * True only when the result extra equals "1"; null or any other value gives false.
     */
    boolean isSuccess;

    @Override
    protected void initData() {
        String result = getIntentExtra("result");
        String jump = getIntentExtra("needJump");
        try {
            // Null, or any text other than "true" ignoring case, gives false, which selects the
            // go-home path.
            jumpOnFinish = Boolean.valueOf(jump);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("1".equals(result)) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cash_result;
    }

    @Override
    protected void initListeners() {
        String title = getString(R.string.Android_withdraw_cash_result_success_title);
        setTitle(title);
        showActionBar();
    }

    @Override
    protected void initObservers() {
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOrGoHome();
            }
        });

    }

    private void closeOrGoHome() {
        if (jumpOnFinish) {
            this.finish();
        } else {
            // 回到主页
            JumpRouter.jumpWithFlags(this, ActionCollection.getHomeUrl(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        closeOrGoHome();
    }

    @Override
    protected void loadData() {
        getCustomActionBar().getL1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOrGoHome();
            }
        });
    }

}
