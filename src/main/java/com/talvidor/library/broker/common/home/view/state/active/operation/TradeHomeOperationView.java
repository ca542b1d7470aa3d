package com.talvidor.library.broker.common.home.view.state.active.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.home.page.BankingPointCache;
import com.talvidor.library.broker.common.home.page.PageTabData;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.funds.talvidor.bank.BankAccountListActivity;
import com.talvidor.library.trade.funds.talvidor.record.TalvidorFundsRecordActivity;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.DepositMessage;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;

public class TradeHomeOperationView extends LinearLayout {

    private TextView messageView;
    private ImageView iconView;
    private Context context;
    private AccountInfo account;
    /**
     * Set only when a message is shown; a click reads whichever value is current at that time.
     */
    private String jumpUrl;

    public TradeHomeOperationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TradeHomeOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TradeHomeOperationView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        View root = LayoutInflater.from(context).inflate(R.layout.layout_trade_home_operation, this);
        messageView = root.findViewById(R.id.tvMessage);
        iconView = root.findViewById(R.id.iv_icon);
        View contentLayout = root.findViewById(R.id.content_layout);
        // The default theme uses the dark background, light themes the light one, and any other
        // theme the black background with the dark icon.
        if (ThemeUtils.isDefaultThemeActive()) {
            contentLayout.setBackgroundResource(com.talvidor.resource.R.drawable.trans_bg_dark);
            iconView.setImageResource(com.talvidor.resource.R.drawable.trans_icon_dark);
        } else if (ThemeUtils.isLightFamilyThemeActive()){
            contentLayout.setBackgroundResource(com.talvidor.resource.R.drawable.trans_bg_light);
            iconView.setImageResource(com.talvidor.resource.R.drawable.trans_icon_light);
        } else {
            contentLayout.setBackgroundResource(com.talvidor.resource.R.drawable.trans_bg_black);
            iconView.setImageResource(com.talvidor.resource.R.drawable.trans_icon_dark);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleJumpUrl(jumpUrl);
            }
        });
    }

    /**
     * java.net.URI gives the scheme, host and path, and android.net.Uri gives the query parameter.
     * Any failure, such as a null url, a missing brokerId for Integer.parseInt or a null path in
     * the switch, is caught and logged.
     */
    private void handleJumpUrl(String url) {
        try {
            Logger2.debug("click url is :" + url);
            URI uri = new URI(url);
            Uri uriA = Uri.parse(url);
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                JumpRouter.jump(context, ActionCollection.wrapUrl(url, ""));
            } else if ("talvidor".equals(uri.getScheme()) && "talvidor".equals(uri.getHost())) {
                String brokerId = uriA.getQueryParameter("brokerId");
                AccountInfo targetAccount =
                        TradeAccountDataManager.getInstance().getAccountByBrokerId(Integer.parseInt(brokerId));
                // If no account has that broker id, the click does nothing.
                if (targetAccount != null) {
                    switch (uri.getPath()) {
                        case "/depositHistory": {
                            // 资金记录
                            if (TradeHelper.isArmsBroker(targetAccount)) {
                                Intent intent = new Intent(context, TalvidorFundsRecordActivity.class);
                                intent.putExtra("account", targetAccount);
                                context.startActivity(intent);
                            }
                            break;
                        }
                        case "/withdrawHistory": {
                            // 资金记录
                            if (TradeHelper.isArmsBroker(targetAccount)) {
                                Intent intent = new Intent(context, TalvidorFundsRecordActivity.class);
                                intent.putExtra("account", targetAccount);
                                context.startActivity(intent);
                            }
                            break;
                        }
                        case "/achBankList": {
                            // 转款
                            if (context instanceof Activity)
                                BankAccountListActivity.openBankAccountList(context, targetAccount);
                            break;
                        }
                        default:
                            // Paths not listed above go through RouteRegistry when the A/B flag is
                            // on, and through the converted JumpRouter URL when it is off.
                            if (ABTestManager.getInstance().isJumpModifyEnabled()) {
                                RouteRegistry.navigate(context, url, "");
                            } else {
                                JumpRouter.jump(context, TalvidorJumpParseUtil.convertTalvidorUrl(url, ""));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("Trade", "ActiveView dealJumpUrl error:" + url);
            Logger2.error("Trade", "ActiveView dealJumpUrl error:" + e.toString());
        }
    }

    public void setOperationData(AccountInfo info, DepositMessage message) {
        account = info;
        // Banners are only shown for accounts that pass isArmsBroker; any other account hides the
        // view and loads nothing.
        if (!TradeHelper.isArmsBroker(info)) {
            setVisibility(GONE);
            return;
        }

        if (message == null) {
            // Returns before the view is made visible; the model listener calls this method again
            // with the loaded message.
            loadOperation(info);
            return;
        } else {
            String banked = BankingPointCache.INSTANCE.load(account.brokerId);
            // A PageTabData event is posted only when the message's batchId differs from the one
            // cached for this broker.
            if (!TextUtils.equals(message.batchId, banked)) {
                EventBus.getDefault().post(new PageTabData(info.brokerId, message.batchId, 4));
            }
        }


        setVisibility(VISIBLE);
        messageView.setText(message.content);
        jumpUrl = message.messageProtocolUri;
    }

    private void loadOperation(AccountInfo info) {
        if (!TradeHelper.isArmsBroker(info)) {
            return;
        }

        // Each call creates and loads a new model.
        TradeOperationModel model = new TradeOperationModel(info.secAccountId);
        model.register(modelListener);
        model.load();
    }

    private BaseModel.ModelListener modelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Only a result with code 1 is handled; any other code leaves the current visibility
            // unchanged.
            if ((model instanceof TradeOperationModel) && code == 1) {
                TradeOperationModel opModel = (TradeOperationModel) model;
                DepositMessage msg1 = opModel.getTopLampMessage();
                if (msg1 != null) {
                    // Uses the account stored by the most recent setOperationData call, which is
                    // the one that started this load.
                    setOperationData(account, msg1);
                } else {
                    setVisibility(View.GONE);
                }
            }
        }
    };
}
