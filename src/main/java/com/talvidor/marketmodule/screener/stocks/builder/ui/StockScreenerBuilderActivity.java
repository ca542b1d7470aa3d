/*
 * Lets the user build a stock screener from rules laid out in a three-column grid, shows how many
 * stocks match, and saves the rule set as a new or an existing screener. Intent extras read in
 * initData decide between edit and create mode, and the presenter is given the incoming rule JSON.
 * After loadData asks the presenter to load, this activity renders what the presenter passes to
 * showItems and showTotalCount, forwards adapter clicks to the presenter, and opens the simple,
 * multiple or range dialog the presenter requests, handing each pick back to it. Whether a valid
 * result exists switches the result row and the action-bar button between the save flow and the
 * subscription flow. Saving asks for a name when none is known, then runs an add or update model
 * and returns the saved bean to the caller.
 */
package com.talvidor.marketmodule.screener.stocks.builder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ValueItem;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.decoration.divider.DividerBuilder;
import com.talvidor.commonmodule.views.adapter.ItemClickListener;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.common.dialog.multiple.ScreenerMultipleParams;
import com.talvidor.marketmodule.screener.common.dialog.multiple.ScreenerMultipleSelectDialog;
import com.talvidor.marketmodule.screener.common.dialog.multiple.ScreenerMultipleSelectDialogLauncher;
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeParams;
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeSelectDialog;
import com.talvidor.marketmodule.screener.common.dialog.range.ScreenerRangeSelectDialogLauncher;
import com.talvidor.marketmodule.screener.common.dialog.simple.ScreenerSimpleSelectDialog;
import com.talvidor.marketmodule.screener.stocks.builder.adapter.ScreenerBuilderAdapter;
import com.talvidor.marketmodule.screener.stocks.builder.item.CategoryItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem;
import com.talvidor.marketmodule.screener.stocks.builder.presenter.StockScreenerBuilderPresenter;
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition;
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerAddModel;
import com.talvidor.marketmodule.screener.stocks.home.model.StockScreenerUpdateModel;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

/**
 * StockScreener Builder.
 */
@Deprecated
public class StockScreenerBuilderActivity extends MvpActivity<StockScreenerBuilderPresenter> implements ActivityResultListener, StockScreenerBuilderPresenter.ScreenerBuilderView {

    /**
     * Origin tag taken from the "source" extra, falling back to "source_normal"; it is passed on
     * in the route to the results page.
     */
    public String source;
    private RecyclerView recyclerView;
    /**
     * Rule JSON of an existing screener; only when it is non-empty are the id and name extras
     * read.
     */
    private String screenerJson = null;
    /**
     * Set only in edit mode; when it is non-empty, submitScreener sends an update instead of an
     * add.
     */
    private String screenerId;
    /**
     * When non-empty, it becomes the title in edit mode and lets saving skip the naming dialog.
     */
    private String screenerName;
    /**
     * Last count from the presenter, kept even when negative; it is narrowed to int when copied
     * into the saved bean.
     */
    private long totalCount;
    /**
     * Stays empty until a count of zero or more arrives, then holds that count as plain digits for
     * the results page route.
     */
    private String totalCountText = "";
    private ScreenerBuilderAdapter adapter;
    /**
     * Request code for the results page opened from the result row; onResult submits the screener
     * under the name that page returns.
     */
    private final int requestCodeSave = 0xff88;
    /**
     * When a result with this code comes back OK, onResult asks the presenter to refresh.
     */
    private final int requestCodeRefresh = 0xff89;

    /**
     * Delegates to createPresenter, so each call yields a fresh presenter.
     */
    protected StockScreenerBuilderPresenter onSucceeded() {
        return createPresenter();
    }

    /**
     * The presenter receives whatever screenerJson holds at the moment this runs.
     */
    protected StockScreenerBuilderPresenter createPresenter() {
        return new StockScreenerBuilderPresenter(this, this.screenerJson);
    }

    @Override
    protected void initData() {
        // The id and name are read only alongside rule JSON, so an id or name extra without JSON
        // is ignored and the screen acts in create mode.
        this.screenerJson = getIntentExtra("screener_json_string");
        if (!TextUtils.isEmpty(screenerJson)) {
            this.screenerId = getIntentExtra("screener_id");
            this.screenerName = getIntentExtra("screener_name");
        }
        this.source = getIntentExtra("source");
        // Applies the default whenever the source extra is absent or empty.
        if (CollectionUtils.isEmpty(this.source)) {
            this.source = "source_normal";
        }
    }

    @Override
    protected void loadData() {
        // Registering here lets onResult receive the outcome of pages opened with jumpForResult.
        addActivityResultListener(this);
        // The saved name becomes the title only when both id and name are present, which is edit
        // mode; otherwise the generic builder title is used.
        if (!TextUtils.isEmpty(screenerId) && !TextUtils.isEmpty(screenerName)) {
            setTitle(screenerName);
        } else {
            setTitle(R.string.Android_stock_screener_builder);
        }
        // Starts the presenter's load; the list and count appear only once the presenter calls
        // showItems and showTotalCount.
        presenter.load();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stock_screener_builder;
    }

    @Override
    protected void initListeners() {
        this.recyclerView = findViewById(R.id.screener_list);
        this.adapter = new ScreenerBuilderAdapter(this);
        // Each adapter callback is forwarded to the presenter, with a null check on the presenter
        // so clicks before it exists are dropped.
        this.adapter.setListener(new ScreenerBuilderAdapter.OnScreenerBuilderListener() {
            @Override
            public void onOptionClick(int position, SelectedScreenerItem item) {
                if (presenter != null) {
                    presenter.onOptionClick(position, item);
                }
            }

            @Override
            public void onDeleteClick(int position, SelectedScreenerItem item) {
                if (presenter != null) {
                    presenter.onDeleteClick(position, item);
                }
            }

            @Override
            public void onCategoryExpandClick(CategoryItem item) {
                if (presenter != null) {
                    presenter.onCategoryExpandClick(item);
                }
            }
        });

        // Grid of three spans: an item of view type 1 takes all three spans and fills its own row,
        // while every other item takes one span, so three of them share a row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 3;
                }
                return 1;
            }
        });

        // The divider is transparent, so it only adds spacing between items.
        this.recyclerView.addItemDecoration(new DividerBuilder(this)
                .setColor(com.talvidor.resource.R.color.transparent)
                .setSize(com.talvidor.resource.R.dimen.dd10)
                .build());

        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Starts in the save state; updateSearchResultState may later swap both the button and the
        // result-row handler to the subscription flow.
        getCustomActionBar().setR2Item(saveButton);
        findViewById(R.id.search_result_layout_id).setOnClickListener(resultClickListener);
    }

    @Override
    public void showItems(ArrayList<ScreenerItem> itemList, boolean showResult) {
        // The presenter decides both the items and whether the result area is usable, so the state
        // switch follows every list refresh.
        adapter.setItems(itemList);
        updateSearchResultState(showResult);
    }

    @Override
    public void showTotalCount(long totalCount) {
        this.totalCount = totalCount;
        // A negative count leaves the label and totalCountText unchanged; for example -1 is stored
        // in totalCount but the previous text stays on screen.
        if (totalCount >= 0) {
            this.totalCountText = String.valueOf(totalCount);
            ((TextView) findViewById(R.id.total_result_number_id)).setText(String.format(getString(R.string.Android_browse_screener_results), NumberUtils.formatNumber(totalCount)));
        }
        // Asks the presenter again because the count alone does not decide whether results may be
        // shown.
        updateSearchResultState(presenter.hasValidResult());
    }

    /**
     * Save action: a logged-out user only triggers refreshAccount and nothing is saved; a
     * logged-in user goes on to onNoHardware.
     */
    ActionBar.TextItem saveButton = new ActionBar.TextItem() {
        @Override
        public String getText() {
            return getString(R.string.Operate_Button_Prs_1023);
        }

        @Override
        public void performAction(View view) {
            LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
            if (!loginService.isLoggedIn()) {
                loginService.refreshAccount();
            } else {
                onNoHardware();
            }
        }
    };

    /**
     * Serializes the selected rules to JSON, normalizes and URL-encodes it, and opens the results
     * page with the name, count text and source, expecting an answer under requestCodeSave.
     */
    private View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JumpRouter.jumpForResult(v.getContext(), ActionCollection.screenerBuilderUrl(JsonUtils.urlEncode(StockScreenerConfManager.getInstance()
                    .normalizeSelectionJson(JsonUtils.toJson(presenter.getSelectedRules()))), screenerName,
                    totalCountText, source), requestCodeSave);
        }
    };

    /**
     * With no valid result, the count label shows a hint and both the result row and the
     * action-bar button lead to onNotEnrolled; with a valid result, the save handlers come back,
     * but the label keeps the text showTotalCount last set, not the hint.
     */
    private void updateSearchResultState(boolean showResult) {
        if (!showResult) {
            ((TextView) findViewById(R.id.total_result_number_id)).setText(R.string.Android_browse_screener_hk_hint);
            findViewById(R.id.search_result_layout_id).setOnClickListener(subscribeClickListener);
            getCustomActionBar().setR2Item(subscribeButton);
            ((TextView) findViewById(R.id.total_result_number_id)).setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609));
        } else {
            findViewById(R.id.search_result_layout_id).setOnClickListener(resultClickListener);
            getCustomActionBar().setR2Item(saveButton);
            ((TextView) findViewById(R.id.total_result_number_id)).setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609));
        }
    }

    /**
     * Shows the same label as the save button, but its action goes to onNotEnrolled instead of
     * saving.
     */
    ActionBar.TextItem subscribeButton = new ActionBar.TextItem() {
        @Override
        public String getText() {
            return getString(R.string.Operate_Button_Prs_1023);
        }

        @Override
        public void performAction(View view) {
            onNotEnrolled();
        }
    };

    private View.OnClickListener subscribeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNotEnrolled();
        }
    };

    /**
     * A user the service reports as subscribed to HK is sent to the subscription page; otherwise a
     * dialog is shown whose confirm opens the detail dialog only when hasHKGroupBean is true, and
     * whose cancel does nothing.
     */
    private void onNotEnrolled() {
        ISubscriptionService service = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        if (service.userSubscribedHK()) {
            HkSubscriptionHelper.openHkSubscription(this);
        } else {
            DialogHelper.showActivityDialog(this, "", getString(R.string.GGXQ_SY_212_1070), getString(R.string.Android_upgrade_now), getString(R.string.Operate_Button_Prs_1007), new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (service.hasHKGroupBean()) {
                        service.showSubscriptionHKDetailDialog(StockScreenerBuilderActivity.this);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void showSimpleSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions) {
        // Each tapped value is passed to the presenter together with the rule and the grid item it
        // belongs to.
        new ScreenerSimpleSelectDialog().setRule(rule, item, conditions)
                .setItemClickListener(new ItemClickListener<ValueItem>() {
                    @Override
                    public void onItemClick(View view, int pos, ValueItem valueItem) {
                        if (presenter != null) {
                            presenter.selectValueItem(rule, item, valueItem);
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void showMultipleSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions) {
        // The dialog's result list arrives untyped and is passed to the presenter as it is.
        ScreenerMultipleSelectDialog multipleSelectDialog = ScreenerMultipleSelectDialogLauncher.newInstance(new ScreenerMultipleParams(1, rule, item, conditions));
        multipleSelectDialog.setResultListener(result -> applyMultipleSelection(rule, item, result));
        multipleSelectDialog.show(getSupportFragmentManager());
    }

    private void applyMultipleSelection(Rule rule, SelectedScreenerItem item, List result) {
        presenter.selectMultipleValues(rule, item, result);
    }

    @Override
    public void showRangeSelector(Rule rule, SelectedScreenerItem item, LinkedHashMap<String, ScreenerCondition> conditions) {
        // The dialog reports lower and upper keys as well as values, but only the two values are
        // forwarded to the presenter.
        ScreenerRangeSelectDialog rangeSelectDialog = ScreenerRangeSelectDialogLauncher.newInstance(new ScreenerRangeParams(1, rule, conditions));
        rangeSelectDialog.setOnCompleteListener((lowKey, uperKey, lowValue, uperValue) -> applyRangeSelection(rule, item, lowKey, uperKey, lowValue, uperValue));
        rangeSelectDialog.show(getSupportFragmentManager());
    }

    /**
     * The Unit return type lets this method serve as the body of the Kotlin-typed completion
     * lambda; the value returned is null.
     */
    private Unit applyRangeSelection(Rule rule, SelectedScreenerItem item, String lowKey, String uperKey, String lowValue, String uperValue) {
        if (presenter != null) {
            presenter.selectRange(rule, item, lowValue, uperValue);
        }
        return null;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "MarketsScreenerCreate";
    }

    /**
     * With no known name, a dialog collects one before submitting; in edit mode, or after a name
     * has been entered once, the screener is submitted straight away.
     */
    public void onNoHardware() {
        if (TextUtils.isEmpty(screenerName)) {
            CommonDialogBuilder builder = new CommonDialogBuilder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_save_rules, null, false);
            EditText et = view.findViewById(R.id.et_dialog_input);
            TextView tvCount = view.findViewById(R.id.tv_count);
            // The counter reports length out of 24 after each edit; for example typing "Tech"
            // shows "4/24".
            tvCount.setText("0/24");
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvCount.setText(s.toString().length() + "/24");
                }
            });
            builder.setTitle(getString(R.string.Notice_Information_Rmd_1018));
            if (!TextUtils.isEmpty(screenerName)) {
                et.setText(screenerName);
                et.setSelection(et.getText().length());
            }
            // The empty handler only creates the positive button; its real click handling is set
            // after show.
            builder.setPositiveButtonRes(R.string.Operate_Button_Prs_1023, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButtonRes(android.R.string.cancel, null);

            builder.setCustomView(view);
            builder.show();
            // The button lookup below needs the dialog that show has just created, so it has to
            // come after show.
            KeyboardUtils.setSoftInputVisible(et, true);

            // Replaces the default positive handler so the dialog stays open on an empty name
            builder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        ToastHelper.showToast(R.string.Android_name_can_not_be_null);
                        return;
                    }
                    // The name is stored before submitting so that a later failure can reset the
                    // title to it, and a later save skips this dialog.
                    screenerName = et.getText().toString();
                    builder.getDialog().dismiss();
                    submitScreener(et.getText().toString());
                }
            });
        } else {
            submitScreener(screenerName);
        }
    }

    /**
     * Builds the bean from the name and the current rules as JSON, shows a loading dialog, and
     * picks the update model when an id is known, otherwise the add model; the listener is
     * registered and the bean set before load in both cases.
     */
    private void submitScreener(String screenName) {
        StockScreenerListBean screenerBean = new StockScreenerListBean();
        screenerBean.name = screenName;
        screenerBean.strategyStr = JsonUtils.toJson(presenter.getSelectedRules());
        LoadingDialogManager.showLoading(this, getString(R.string.Android_loading_str));
        if (!TextUtils.isEmpty(screenerId)) {
            screenerBean.id = screenerId;
            StockScreenerUpdateModel updateModel = new StockScreenerUpdateModel();
            updateModel.register(updateListener);
            updateModel.setScreenerBean(screenerBean);
            updateModel.load();
        } else {
            StockScreenerAddModel addModel = new StockScreenerAddModel();
            addModel.setScreenerBean(screenerBean);
            addModel.register(addListener);
            addModel.load();
        }
    }

    /**
     * Status 1 counts as success: the returned bean gets the current count and a newlyCount of 0,
     * goes back to the caller as RESULT_OK, and the activity finishes; any other status resets the
     * title and shows a failure toast.
     */
    BaseModel.ModelListener updateListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            LoadingDialogManager.hideLoading();
            if (status == 1) {
                showMessage(R.string.Android_stock_screener_modify_success);
                Intent intent = new Intent();
                StockScreenerListBean bean = ((StockScreenerUpdateModel) baseModel).getScreenerBean();
                bean.total = (int) totalCount;
                bean.newlyCount = 0;
                intent.putExtra("key_stock_screener", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                setTitle(screenerName);
                showMessage(R.string.Android_stock_screener_modify_failed);
            }
        }
    };

    /**
     * Posts the toast through runOnUiThread so it can be called from whichever thread the model
     * listeners run on.
     */
    private void showMessage(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(BaseApplication.getFormattedString(resId));
            }
        });
    }

    /**
     * Same success and failure handling as updateListener, except that a successful add also sets
     * the "market_user_add_stock_screener" flag in AppSettings.
     */
    BaseModel.ModelListener addListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            LoadingDialogManager.hideLoading();
            if (status == 1) {
                AppSettings.getInstance().putBoolean("market_user_add_stock_screener", true);
                showMessage(R.string.Notice_Information_Rmd_1016);
                Intent intent = new Intent();
                StockScreenerListBean bean = ((StockScreenerAddModel) baseModel).getScreenerBean();
                bean.total = (int) totalCount;
                bean.newlyCount = 0;
                intent.putExtra("key_stock_screener", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showMessage(R.string.Android_stock_screener_save_failed);
                setTitle(screenerName);
            }
        }
    };

    /**
     * The two request codes are checked independently; a save result with an empty or missing name
     * submits nothing.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeSave && resultCode == Activity.RESULT_OK) {
            String saveName = data.getExtras().getString("screener_name", "");
            if (!TextUtils.isEmpty(saveName)) {
                submitScreener(saveName);
            }
        }

        if (requestCode == requestCodeRefresh && resultCode == Activity.RESULT_OK) {
            presenter.refresh();
        }
    }
}
