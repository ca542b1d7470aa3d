/*
 * Tablet variant of the home presenter. Its initialize repeats the base setup and also syncs
 * ChartSettings landscape support from the region flag. It builds a PadTabPresenter from the
 * view's orientation and stores it in tabPresenter as well, so the inherited tab delegates act on
 * the tablet controller. Strategy lists are refreshed unconditionally, with no trade-account
 * listener and no su scan. Configuration changes are ignored, and the orientation and visibility
 * helpers use padTabPresenter, which exists only after initialize.
 */
package org.quadarix.stocks.home.presenter;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.option.strategy.selecter.StrategyListHelper;
import com.talvidor.commonmodule.lv2free.Lv2FreeDialog;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.postItem.view.dialog.TimeLineShareController;

import org.quadarix.stocks.home.model.GetInviteStatusModel;
import org.greenrobot.eventbus.EventBus;

public class PadMainPresenter extends MainPresenter {
    /**
     * Same object as tabPresenter after initialize, kept with its tablet type for the orientation
     * and current-fragment calls.
     */
    private PadTabPresenter padTabPresenter;

    @Override
    public void initialize(String defaultTab) {
        inviteStatusModel = new GetInviteStatusModel();
        inviteStatusModel.register(this);

        // 设置Activity
        ActivityUtils.fixActivityLayout((Activity) getView().getContext());
        // 同步图表配置
        ChartSettings.getInstance().isLandscapeEnabled = BaseApplication.instance.isCnLegacy();

        // 初始化状态栏
        initStatusBar();
        // 显示隐私政策
        showPrivacyIfNeeded();
        // 显示投资邀请
        showInviteDialogIfNeeded();
        // 如果不是锁定状态
        if (accountService != null && !accountService.isLocked()) {
            // 请求邀请状态
            requestInviteStatus();
        }

        // 注册事件监听器
        EventBus.getDefault().register(this);

        // The view must implement PadMainView; any other view throws ClassCastException here.
        PadMainPresenter.PadMainView padMainView = (PadMainPresenter.PadMainView) this.getView();

        // 初始化hometab，配置hometab相关信息
        padTabPresenter = new PadTabPresenter(padMainView.getContext(), padMainView.getSupportFragmentManager(), padMainView.getContentContainer(), padMainView.getTabContainer(), padMainView.getOrientation());
        padTabPresenter.setDefaultTab(defaultTab);
        // Assigning the inherited field lets base methods such as forwardToTab and release work on
        // the tablet controller.
        tabPresenter = padTabPresenter;

        StrategyListHelper.refreshStrategies("");
        StrategyListHelper.refreshIndexStrategies("");
        // 如果已经登录进行刷新
        if (AccountUtils.checkLoggedIn(false)) {
            Lv2FreeDialog.loadStatus((BaseModel.ModelListener) null);
        }

        // 加载分享信息
        TimeLineShareController.Companion.getInstance().loadTimeLine();
    }

    /**
     * The value is handed to the tab controller as a Configuration orientation; the controller
     * relays out the tabs only when it changes.
     */
    public void dispatchNetworkState(int orientation) {
        // 更新tab栏方向
        padTabPresenter.setOrientation(orientation);
    }

    /**
     * Marks the selected tab's fragment as visible to the user; nothing happens when no fragment
     * is found.
     */
    public void checkAppConfig() {
        // 将当前tab的Fragment设为可见
        Fragment homeFragment = padTabPresenter.getCurrentFragment();
        if (homeFragment != null) {
            homeFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Replaces the debounced landscape handling with a no-op, so rotation events lead to no
     * orientation request here.
     */
    @Override
    public void handleConfigChange(Configuration newConfig) {
        // 平板上不处理配置变更
    }

    public interface PadMainView extends MainPresenter.MainView {
        int getOrientation();
    }
}
