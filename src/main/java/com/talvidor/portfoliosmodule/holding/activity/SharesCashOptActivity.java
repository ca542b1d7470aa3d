/*
 * Adds a cash record to a portfolio, or edits or deletes one when a shares_cash_id extra is
 * present. In edit mode the fields are prefilled from intent extras, the portfolio choice is
 * flagged as fixed, and a delete action appears in the action bar. Saving goes through
 * CashManagerModel and deleting through CashDelModel. Both report to onLoadFinish, which dismisses
 * the loading dialog and, on success, posts a CashChangedEvent and finishes. The portfolio and
 * date dialogs write their choices back into the portfolio view and the cash view, and the cash
 * view turns the save button on and off through onEnabledChanged.
 */
package com.talvidor.portfoliosmodule.holding.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.holding.data.CashEditData;
import com.talvidor.portfoliosmodule.holding.data.PortfolioChooseData;
import com.talvidor.portfoliosmodule.holding.dialog.DateChooseDialog;
import com.talvidor.portfoliosmodule.holding.dialog.PortfolioChooseDialog;
import com.talvidor.portfoliosmodule.holding.event.CashChangedEvent;
import com.talvidor.portfoliosmodule.holding.model.CashDelModel;
import com.talvidor.portfoliosmodule.holding.model.CashManagerModel;
import com.talvidor.portfoliosmodule.holding.view.IShareCashView;
import com.talvidor.portfoliosmodule.holding.view.ISharePortfolioView;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;

public class SharesCashOptActivity extends BaseActivity implements View.OnClickListener, BaseModel.ModelListener,
        IShareCashView.ButtonEnabledListener {
    /**
     * Compared with PortfolioInfo.getId; the server id that is sent to both models is looked up
     * from it through findCurrentPortfolio.
     */
    private int portfolioId;  //组合id
    /**
     * Non-empty only in edit mode. Its presence controls the title, the delete action, the
     * prefilled data, the portfolio flag and the record id sent on save.
     */
    private String shareCashId;
    private ISharePortfolioView portfolioView;
    private IShareCashView cashView;
    private CashManagerModel cashManagerModel;
    private TextView saveButton;

    @Override
    protected void initData() {
        // The extra is read again for parsing. Integer.parseInt throws NumberFormatException on a
        // non-numeric value, and nothing here catches it.
        if (!CollectionUtils.isEmpty(getIntentExtra("portfolio_id"))) {
            portfolioId = Integer.parseInt(getIntentExtra("portfolio_id"));
            if (!CollectionUtils.isEmpty(getIntentExtra("shares_cash_id"))) {
                shareCashId = getIntentExtra("shares_cash_id");
            }
        } else {
            Logger.error("need portfolio param..");
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cash_opt;
    }

    @Override
    protected void initListeners() {
        portfolioView = findViewById(R.id.item_porftolio_view);
        cashView = findViewById(R.id.item_cash_view);
        saveButton = findViewById(R.id.btn_save);
        saveButton.setBackground(DrawableUtils.getButtonBackground(this));
        // Sets only the initial state; later changes arrive through onEnabledChanged, which
        // initObservers wires up.
        saveButton.setEnabled(cashView.hasPriceInput());
        // Relies on shareCashId from initData. The delete action is shown only when there is a
        // record id to delete.
        if (!CollectionUtils.isEmpty(shareCashId)) {
            getCustomActionBar().getR1View().setVisibility(View.VISIBLE);
            getCustomActionBar().getR1View().setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_delete);
        }
    }

    @Override
    protected void initObservers() {
        getCustomActionBar().getR1View().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("liaoyong:del record...");
                int title = R.string.Portfolio_Holding_Scl_1003;
                String tt = getString(title);
                DialogHelper.showActivityDialog(SharesCashOptActivity.this, "", tt,
                        getString(R.string.Android_btn_delete),
                        getString(R.string.Operate_Button_Prs_1003),
                        new DialogHelper.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The delete model reports to this activity's onLoadFinish, the
                                // same handler the save model uses, and the loading dialog is
                                // dismissed there.
                                CashDelModel deleteModel = new CashDelModel();
                                deleteModel.register(SharesCashOptActivity.this);
                                // Uses the server id of the portfolio whose id equals portfolioId.
                                // findCurrentPortfolio returns null when no portfolio in the list has that
                                // id.
                                deleteModel.setAccountId(findCurrentPortfolio().getServerId());
                                deleteModel.setRecordId(shareCashId);
                                deleteModel.load();
                                LoadingDialogManager.showLoading(SharesCashOptActivity.this, getString(R.string.Android_loading_str));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        saveButton.setOnClickListener(this);
        cashView.setButtonEnabledListener(this);
        portfolioView.setOnPortfolioChooseListener(portfolioView -> showPortfolioChooser(portfolioView));
        cashView.setOnDateClickListener(dateView -> showDateChooser(dateView));
    }

    private void showPortfolioChooser(View portfolioView) {
        // The dialog opens on the portfolio view's current index, and its callback passes the
        // chosen value to onPortfolioSelected.
        PortfolioChooseDialog.newInstance(getString(R.string.Android_my_watch_list), this.getPortfolios(),
                this.portfolioView.getCurrentPortfolioIndex(),
                index -> onPortfolioSelected(index)).show(getSupportFragmentManager(), "PortfolioChooseDialog");
    }

    private void onPortfolioSelected(int portfolioId) {
        PortfolioChooseData data = portfolioView.getData();
        // The chooser's value is stored in currentPorfolioId, and the view is refreshed before the
        // code reads the current index back from it.
        data.currentPorfolioId = portfolioId;
        portfolioView.setData(data);
        // Assumes the chooser's current index points into the list that getPortfolios returns.
        PortfolioInfo info = this.getPortfolios().get(portfolioView.getCurrentPortfolioIndex());
        String currencyCode = info.getCurrencyCode();
        // If the portfolio has no currency code, the symbol shown stays as it was.
        if (CollectionUtils.isEmpty(currencyCode)) {
            return;
        }
        cashView.priceTypeView.setText(CurrencyUtils.getCurrencySymbol(currencyCode));
    }

    private void showDateChooser(View portfolioView) {
        // The dialog opens on the date the cash view currently holds. If that text does not parse
        // as yyyy-MM-dd, no dialog opens.
        Date date = DateUtils2.parseDate(cashView.cashData.date, "yyyy-MM-dd");
        if (date == null) {
            return;
        }
        DateChooseDialog dialog = DateChooseDialog.newInstance(date);
        dialog.setListener(dc -> onDateSelected(dc));
        dialog.show(getSupportFragmentManager(), "DateChooseDialog");
    }

    private void onDateSelected(Date newDate) {
        cashView.setNewDate(newDate);
    }


    @Override
    protected void loadData() {
        // The add-mode title is set first and is replaced just below in edit mode.
        setTitle(R.string.ZX_MNCC_1121_1032);
        if (!CollectionUtils.isEmpty(shareCashId)) {
            setTitle(R.string.Android_shares_cash_edit);
            CashEditData data = new CashEditData();
            data.cashType = getIntentExtra("shares_cash_type");
            String tempPrice = getIntentExtra("shares_cash_amount");
            // Every minus sign is removed, so an amount of "-250.00" is shown as "250.00".
            data.priceString = tempPrice.contains("-") ? tempPrice.replace("-", "") : tempPrice;
            data.date = getIntentExtra("shares_cash_date");
            data.currencySymbol = getIntentExtra("shares_cash_currency_code");
            cashView.setData(data);
        } else {
            CashEditData data = new CashEditData();
            // In add mode the currency defaults to the starting portfolio's code.
            // findCurrentPortfolio runs twice here, and each call scans the list.
            if (findCurrentPortfolio() != null) {
                data.currencySymbol = findCurrentPortfolio().getCurrencyCode();
            }
            cashView.setData(data);
        }

        PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        PortfolioChooseData pdata = new PortfolioChooseData();
        pdata.currentPorfolioId = portfolioId;
        pdata.portfolios = portfolioService.getPortfolios();
        // Set only in edit mode; in add mode the flag keeps its default.
        if (!CollectionUtils.isEmpty(shareCashId)) {
            pdata.disChangePorfolio = true;
        }
        portfolioView.setData(pdata);
        cashManagerModel = new CashManagerModel();
        // The save model is created and registered here, so onClick can only save after loadData
        // has run.
        cashManagerModel.register(SharesCashOptActivity.this);
    }

    public List<PortfolioInfo> getPortfolios() {
        // The list is fetched from the service on every call; nothing is cached in this activity.
        return ServiceRegistry.getInstance().getService(PortfolioService.class).getPortfolios();
    }

    public PortfolioInfo findCurrentPortfolio() {
        List<PortfolioInfo> list = getPortfolios();
        // Linear scan in which the first matching id wins; an empty list also gives null.
        for (PortfolioInfo info : list) {
            if (info.getId() == portfolioId) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected String getPageName() {
        return "WatchlistMarkertvalueEditsimulatedcash";
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save) {
            // Rejects empty text and any value that parses to 0.0. For example, "0.00" shows the
            // toast and sends nothing.
            if (TextUtils.isEmpty(cashView.priceEdit.getText().toString())
                    || StringUtils.parseDouble(cashView.priceEdit.getText().toString().trim()) == 0.0) {
                String tips = getResources().getString(R.string.Portfolio_Holding_Scl_1005);
                ToastHelper.showToast(tips + " " + getResources().getString(R.string.Android_shares_ling_alert));
            } else {
                PortfolioInfo info = this.getPortfolios().get(portfolioView.getCurrentPortfolioIndex());
                // portfolioId must be updated from the chooser first, because findCurrentPortfolio below
                // looks up the server id by it. Otherwise the save would go to the original
                // portfolio.
                portfolioId = info.getId();
                cashManagerModel.setShareId(findCurrentPortfolio().getServerId());
                cashManagerModel.setAmounts(cashView.priceEdit.getText().toString());
                cashManagerModel.setDateStr(cashView.getDateString());
                cashManagerModel.setType(cashView.getTraddingType());
                // The record id is set only in edit mode; in add mode the model is loaded without
                // one.
                if (!CollectionUtils.isEmpty(shareCashId)) {
                    cashManagerModel.setRecordId("" + shareCashId);
                }
                cashManagerModel.load();
                LoadingDialogManager.showLoading(this, getString(R.string.Android_loading_str));
            }
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        Logger.debug("liaoyong: cash load finish...");
        // Runs for both the save and delete models, and the dialog is dismissed on failure as well
        // as on success.
        LoadingDialogManager.dismissLoading();
        // On failure the server message is shown and the screen stays open, so the user can try
        // again.
        if (code != 1) {
            ToastHelper.showToast(msg);
            return;
        }
        ToastHelper.showToast(R.string.ZX_MNCC_1121_1053);
        // Lets other subscribers on the default EventBus learn that cash data changed before this
        // screen closes.
        EventBus.getDefault().post(new CashChangedEvent(0));
        finish();
    }

    @Override
    public void onEnabledChanged(boolean enable) {
        // Called by the cash view through the listener that initObservers registers.
        saveButton.setEnabled(enable);
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }
}
