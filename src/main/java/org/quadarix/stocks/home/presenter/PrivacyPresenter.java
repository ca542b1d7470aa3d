/*
 * Shows the privacy consent dialog and handles agreement. showPrivacyDialog registers two models,
 * requests the PrivacyPolicy text and shows a dialog with bundled strings at once; onLoadFinish
 * shows the server title and content when that load succeeds. Agreeing in either dialog runs
 * onPrivacyAgreed. It stores the consent flag that MainPresenter reads, posts PrivacyAgreedEvent,
 * starts product SDK setup in the background, refreshes configuration in the CN region and
 * schedules a one-time device-id report. Disagreeing with the bundled dialog finishes the
 * activity, so the context given to the constructor must be an AppCompatActivity.
 */
package org.quadarix.stocks.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.event.PrivacyAgreedEvent;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.networkinterface.actapi.beans.PolicyInfo;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.PolicyParam;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.statistics.StatisticsManager;
import com.talvidor.core.statistics.StatisticsMarker;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.productapi.ProductRelatedApi;

import org.quadarix.stocks.R;
import org.quadarix.stocks.home.model.PrivacyAgreeModel;
import org.quadarix.stocks.home.model.PrivacyInfoModel;
import org.quadarix.stocks.utils.DialogCallbacks;
import org.greenrobot.eventbus.EventBus;

/**
 * 隐私政策管理类
 * 负责显示隐私政策对话框、处理用户协议同意操作，并初始化相关SDK和数据上报
 */
public class PrivacyPresenter implements BaseModel.ModelListener {
    // 业务模型
    private PrivacyInfoModel infoModel;      // 隐私政策信息模型
    private PrivacyAgreeModel agreeModel;    // 隐私政策同意模型

    // 服务引用
    private LoginService policyService;      // 登录服务

    // 状态标记
    private boolean statsReported;           // 统计数据是否已上报

    // UI相关
    private Context context;                 // 上下文


    /**
     * 显示隐私政策对话框
     * 配置并展示隐私政策同意框，处理用户操作
     */
    public void showPrivacyDialog() {
        // 初始化相关服务和模型
        this.policyService = ServiceRegistry.getInstance().getService(LoginService.class);
        // Models are created again on each call, so a second call registers new models and loads
        // again.
        this.infoModel = new PrivacyInfoModel();
        this.agreeModel = new PrivacyAgreeModel();

        // 注册数据回调
        this.infoModel.register(this);
        this.agreeModel.register(this);

        // 设置请求参数
        PolicyParam param = new PolicyParam();
        param.type = "PrivacyPolicy";
        infoModel.setPolicyParam(param);
        // The load starts before the bundled dialog is shown; a second showPrivacyDialog call
        // follows when the load succeeds.
        infoModel.load();

        // 显示隐私政策对话框
        DialogCallbacks.getInstance().showPrivacyDialog(
                this.context,
                this.context.getString(R.string.GRZX_Setting_617_1015),  // 对话框标题
                this.context.getString(R.string.GRZX_Setting_617_1016),  // 对话框内容
                new DialogCallbacks.PrivacyDialogCallback() {
                    @Override
                    public void onAgree() {
                        // The bundled text has no server policy id, so 0 is passed.
                        onPrivacyAgreed(0);
                    }

                    // Closes the hosting activity; the cast fails unless the context is an
                    // AppCompatActivity.
                    @Override
                    public void onDisagree() {
                        ((AppCompatActivity) context).finish();
                    }
                });
    }

    /**
     * Only stores the context; nothing loads until showPrivacyDialog.
     */
    public PrivacyPresenter(Context context) {
        this.context = context;
    }

    /**
     * 数据加载完成回调
     * 处理隐私政策相关数据的加载结果
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Only code 1 with a non-null model is handled.
        if (code != 1 || model == null) {
            return;
        }

        if (model instanceof PrivacyInfoModel) {
            // 处理隐私政策信息加载结果
            PolicyInfo policyInfo = ((PrivacyInfoModel) model).getPolicyInfo();
            // A blank title or content suppresses the server dialog, leaving the bundled one as
            // the only prompt.
            if (TextUtils.isEmpty(policyInfo.title) ||
                    TextUtils.isEmpty(policyInfo.content)) {
                return;
            }

            // 显示包含完整隐私政策信息的对话框
            DialogCallbacks.getInstance().showPrivacyDialog(
                    this.context,
                    policyInfo.title,
                    policyInfo.content,
                    new DialogCallbacks.PrivacyDialogCallback() {
                        @Override
                        public void onAgree() {
                            // Here the server's policy id is forwarded.
                            onPrivacyAgreed(policyInfo.policyId);
                        }

                        @Override
                        public void onDisagree() {
                            // 用户不同意，不做任何操作
                        }
                    });
        } else if (model instanceof PrivacyAgreeModel) {
            // 同意结果无需处理
        }
    }

    /**
     * 用户同意隐私政策后的处理
     * @param policyId 隐私政策ID
     */
    private void onPrivacyAgreed(int policyId) {
        // 标记首次显示隐私政策，避免重复弹窗
        AppSettings.getInstance().setBoolean("app_first_show_privacy", true);

        // 发送隐私政策已同意事件
        EventBus.getDefault().post(new PrivacyAgreedEvent());

        // 初始化产品相关SDK
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on BackgroundExecutor, not on the thread that handled the agree click.
                ProductRelatedApi.init(BaseApplication.instance);
            }
        });

        // 初始化统计和配置
        try {
            // Exceptions from the region refresh or the statistics call are caught and logged, so
            // the delayed report below is still scheduled.
            if (BaseApplication.instance.isCnRegion()) {
                // 中国区域特殊处理
                AppConfigManager.getInstance().refreshForce();
                ABTestManager.getInstance().refreshConfig();
            }
            StatisticsManager.getCode(new StatisticsMarker() {
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // 上报设备信息
        TaskExecutor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after agreement.
                try {
                    // The flag is set before reporting, so agreeing in both dialogs sends device
                    // ids at most once per presenter, and a report that throws is not retried.
                    if (!statsReported) {
                        statsReported = true;
                        TalvidorReportManager.reportDeviceIds("",
                                StatisticsManager.getSessionId(),
                                StatisticsManager.getTrackingId());
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }, 200);

        AppSettings.getInstance().getBoolean("app_first_show_privacy", false);
    }
}
