package com.talvidor.pad.usercenter.fragment.wallet;

import android.content.Intent;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;

/**
 * Pad版 -- 提现结果页面
 */
public class CashResultFragment extends PadBaseFragment {
    boolean jumpOnFinish;
    boolean isSuccess;

    /**
     * Only "1" counts as success; jumpOnFinish is true only for "true" in any letter case.
     */
    @Override
    protected void initParameters() {
        String result = getStringArgument("result");
        String jump = getStringArgument("needJump");
        jumpOnFinish = Boolean.valueOf(jump);
        isSuccess = "1".equals(result);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_result;
    }

    @Override
    protected void initView() {
        // The success title is shown whatever isSuccess holds.
        setTitle(R.string.Android_withdraw_cash_result_success_title);
    }

    @Override
    protected void addListener() {
        findView(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSucceeded();
            }
        });
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    onSucceeded();
                }
            }));
        }
    }

    /**
     * With jumpOnFinish the page only closes; otherwise it goes back to the home page.
     */
    private void onSucceeded() {
        if (jumpOnFinish) {
            goBack();
        } else {
            // 回到主页
            JumpRouter.jumpWithFlags(getContext(), ActionCollection.getHomeUrl(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
