/*
 * Shows an account's latest statement in a header card, and up to three statements in a list below
 * it, with icons, colours and card taps that depend on the statement's status string. A presenter
 * drives it through the View2 callbacks. onStatementSelected fills the header and picks one of six
 * visual states. showStatements fills the list, and showLoadError and showLoadingPlaceholder swap
 * the list for a placeholder. setupViews uses the view fields that initViews binds, so binding
 * must come first; loadData then asks the presenter for the latest statement. Subclasses supply
 * the title and the full statement page, and may override getStatusText and buildTopDesc.
 */
package com.talvidor.library.broker.talvidor.statement.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.listener.ItemClickListener;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.talvidor.statement.BaseStatementPresenter;
import com.talvidor.library.broker.talvidor.statement.StatementAdapter;
import com.talvidor.library.broker.talvidor.statement.StatementItem;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.StatementFileInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives list row clicks from StatementAdapter through ItemClickListener, and presenter
 * callbacks through View2; T fixes the presenter type.
 */
public abstract class BaseStatementFragment<T extends BaseStatementPresenter> extends MvpFragment<T>
        implements ItemClickListener, BaseStatementPresenter.View2 {

    private LinearLayout topLayout;
    private AppCompatImageView nextIcon;
    private ViewGroup lastItemLayout;
    private TalvidorTextView downloadIcon;
    private TextView titleView;
    private TextView dateView;
    private AVLoadingIndicatorView checkIndicator;
    private TextView statusView;
    private RecyclerView recyclerView;
    /**
     * Created in setupViews, so it is null until then.
     */
    private StatementAdapter adapter;
    private TextView topDescView;
    /**
     * Placeholder over the list area: it shows a spinner while loading and a retry view on error,
     * and showStatements hides it.
     */
    private LoadingLayout loadingLayout;

    /**
     * The cast assumes every adapter row is a StatementItem, which holds for the rows
     * showStatements builds; any other ListItem would throw ClassCastException.
     */
    @Override
    public void onItemClick(View view, int position, ListItem item) {
        handleItemClick(view, position, (StatementItem) item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_wb_statement;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_recent_title);
        topLayout = findViewById(R.id.ll_top_layout);
        lastItemLayout = findViewById(R.id.rk_last_item);
        dateView = findViewById(R.id.tv_recent_date);
        downloadIcon = findViewById(R.id.icon_download);
        checkIndicator = findViewById(R.id.iv_recent_check);
        statusView = (TextView) findViewById(R.id.tv_recent_status);
        nextIcon = (AppCompatImageView) findViewById(R.id.icon_recent_next);
        topDescView = findViewById(R.id.tv_top_desc);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout = findViewById(R.id.cus_loading_layout);
        // Binds every view field used by the state methods below; a missing id here would surface
        // later as a NullPointerException in those methods.
        loadingLayout.applySmallStyle();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The zx015 theme colour is used at 25% alpha on the dark theme and 13% otherwise, as the
        // rounded background of the header card.
        float alpha = ThemeUtils.isBlackThemeActive() ? 0.25f : 0.13f;
        int topLayoutBgColor = ThemeUtils.resolveThemeColorAlphaRatio(getContext(), com.talvidor.resource.R.attr.zx015, alpha);
        topLayout.setBackground(DrawableUtils.createRoundDrawable(topLayoutBgColor, new float[]{16f}));

        adapter = new StatementAdapter();
        // Row taps come back to onItemClick and then go to handleItemClick.
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        DensityUtils.setupRecyclerView(recyclerView);
        // The header title opens the full statement page for the subclass's period, the same
        // target as the "more" row.
        titleView.setText(getTitle());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatementPage();
            }
        });
        // 显示加载状态：
        showLoading();
        // The call above has no arguments, so Java resolves it to the inherited showLoading(), not
        // the private showLoading(StatementItem) overload. This line keeps the list hidden behind
        // the placeholder until showStatements or showLoadError replaces it.
        showLoadingPlaceholder();
    }

    public abstract String getTitle();

    /**
     * Asks the presenter for the full list; it does nothing if no presenter exists yet.
     */
    public void reload(){
        if(presenter != null){
            presenter.loadAll(null);
        }
    }

    /**
     * Used by the error view's retry button; like reload, it does nothing without a presenter.
     */
    public void requestStatements(){
        if(presenter != null){
            presenter.refreshAll();
        }
    }

    public abstract void openStatementPage();

    /**
     * Unlike reload, this dereferences presenter directly, so a presenter must exist by the time
     * loadData runs. The result arrives later through onStatementSelected.
     */
    @Override
    protected void loadData() {
        super.loadData();
        showLoading();
        presenter.loadLast();
    }

    /**
     * 下载按钮、小三角、loading均不可见，不可点击
     */
    private void showEmptyState(StatementItem statement) {
        // Used for PROCESSING. The status text stays visible, because onStatementSelected shows
        // statusView before dispatching here, and removing the listener makes taps on the card do
        // nothing.
        downloadIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(View.GONE);
        checkIndicator.setVisibility(View.GONE);
        checkIndicator.hide();
        lastItemLayout.setOnClickListener(null);
    }

    /**
     * 下载按钮、小三角、loading均不可见，不可点击
     */
    private void showHiddenState(StatementItem statement) {
        // Used for NO_DOC. It leaves the card in the same view state as PROCESSING.
        downloadIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(View.GONE);
        checkIndicator.setVisibility(View.GONE);
        checkIndicator.hide();
        lastItemLayout.setOnClickListener(null);
    }

    /**
     * 底部loading小圈圈
     */
    private void showLoading(StatementItem statement) {
        // Used for CHECKING. The spinner is made visible and its animation started; every other
        // state both hides it and calls hide(), so the animation does not keep running while it is
        // gone.
        downloadIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(View.GONE);
        checkIndicator.setVisibility(View.VISIBLE);
        checkIndicator.show();
        lastItemLayout.setOnClickListener(null);
    }

    /**
     * 显示小三角箭头，可点击
     */
    private void showAvailableState(StatementItem statement) {
        // Used for AVAILABLE: a tap on the card calls presenter.downloadCurrent().
        downloadIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(View.VISIBLE);

        // Replaces the nc301 colour that onStatementSelected applies to every status.
        statusView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        checkIndicator.setVisibility(View.GONE);
        checkIndicator.hide();
        lastItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.downloadCurrent();
                }
            }
        });
    }

    /**
     * 底部按钮变为下载小icon，原小三角箭头不可见
     */
    private void showDownloadState(StatementItem statement) {
        // Used for CHECK_READY, the only state that hides the status text. The next
        // onStatementSelected makes it visible again before dispatching, so the text does not stay
        // hidden after the status changes.
        downloadIcon.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
        statusView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401));
        nextIcon.setVisibility(View.GONE);
        checkIndicator.setVisibility(View.GONE);
        checkIndicator.hide();
        // A tap starts the presenter's check; CHECKING then shows the spinner once the presenter
        // reports it.
        lastItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.checkStatement();
                }
            }
        });
    }

    /**
     * Used for FAILED: the status text gets the nc203 colour, and a tap calls checkStatement again
     * as a retry.
     */
    private void showFailedState(StatementItem statement) {
        statusView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc203));
        downloadIcon.setVisibility(View.GONE);
        nextIcon.setVisibility(View.GONE);
        checkIndicator.setVisibility(View.GONE);
        checkIndicator.hide();
        lastItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.checkStatement();
                }
            }
        });
    }

    /**
     * Maps each of the six known statuses to a fixed string; a null item, a null status or an
     * unknown status gives "". Month and year subclasses override this.
     */
    protected String getStatusText(StatementItem item) {
        if (item == null || item.status == null) {
            return "";
        }
        switch (item.status) {
            case "NO_DOC":
                return getString(R.string.JY_ZHZB_ZH_1237);
            case "PROCESSING":
                return getString(R.string.JY_ZHZB_ZH_1239);
            case "CHECK_READY":
                return getString(R.string.JY_ZHZB_ZH_1241);
            case "CHECKING":
                return getString(R.string.JY_ZHZB_ZH_1245);
            case "AVAILABLE":
                return getString(R.string.JY_ZHZB_ZH_1247);
            case "FAILED":
                return getString(R.string.JY_ZHZB_ZH_1249);
            default:
                return "";
        }
    }

    /**
     * The row with view type 291 opens the full page instead of reaching the presenter. Any other
     * row is handed to presenter.openStatement, which is skipped if there is no presenter.
     */
    public void handleItemClick(View view, int position, StatementItem item) {
        // 291 为"查看更多"条目
        if (item.viewType == 291) {
            openStatementPage();
            return;
        }

        if (presenter != null && item != null) {
            presenter.openStatement(item);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Shows a loading dialog with an empty message.
        LoadingDialogManager.showLoading(getContext(), "");
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Fills the header from the latest statement; a null statement leaves the previous header
     * untouched.
     */
    @Override
    public void onStatementSelected(StatementItem statementItem) {
        if (statementItem == null) {
            return;
        }
        dateView.setText(statementItem.formatDate);
        topDescView.setText(buildTopDesc(statementItem));
        // Needed so that clickable spans added by buildTopDesc, such as the year subclass's link,
        // receive taps.
        topDescView.setMovementMethod(LinkMovementMethod.getInstance());

        // Visibility and the nc301 colour are reset on every call before the state switch, because
        // some state methods hide the text or change its colour. A status outside the six cases
        // matches no branch, so the icons and card listener from the previous state remain.
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(getStatusText(statementItem));
        statusView.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301));
        // A null status is turned into "" because switching on a null String throws
        // NullPointerException.
        switch (statementItem.status == null ? "" : statementItem.status) {
            case "NO_DOC":
                showHiddenState(statementItem);
                break;
            case "PROCESSING":
                showEmptyState(statementItem);
                break;
            case "CHECK_READY":
                showDownloadState(statementItem);
                break;
            case "CHECKING":
                showLoading(statementItem);
                break;
            case "AVAILABLE":
                showAvailableState(statementItem);
                break;
            case "FAILED":
                showFailedState(statementItem);
                break;
        }

    }

    /**
     * If the highlight or the text is empty, it returns topDescStr as is, which may be null.
     * Otherwise it colours the first occurrence of the highlight with nc401. Example: text "Ready
     * on 5 Mar" with highlight "5 Mar" gives indexOf 9 and a span over 9..14; a highlight not
     * found leaves the text plain.
     */
    protected CharSequence buildTopDesc(StatementItem statement) {
        if (statement == null) {
            return "";
        }
        if (TextUtils.isEmpty(statement.topDescHighLight) || TextUtils.isEmpty(statement.topDescStr)) {
            return statement.topDescStr;
        }

        SpannableString spannableString = new SpannableString(statement.topDescStr);
        int startIndex = statement.topDescStr.indexOf(statement.topDescHighLight);
        if (startIndex != -1) {
            spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc401)),
                    startIndex, startIndex + statement.topDescHighLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public void showStatements(List<StatementItem> statements) {
        // Removes the placeholder shown by setupViews or by a retry.
        loadingLayout.hideAll();
        recyclerView.setVisibility(View.VISIBLE);
        // statements must not be null. Example: 5 statements show the first 3 plus a "more" row, 4
        // rows in total; exactly 3 also get the "more" row; 2 show both with no "more" row.
        List<StatementItem> filteredItems = new ArrayList<>();

        // 最多显示3个，达到3个时追加"查看更多"
        if (statements.size() >= 3) {
            filteredItems.addAll(statements.subList(0, 3));
            StatementItem moreItem = new StatementItem();
            moreItem.viewType = 291;
            filteredItems.add(moreItem);
        } else {
            filteredItems.addAll(statements);
        }
        adapter.setItems(filteredItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSelectDialog(List<StatementFileInfo> statementItems) {
        if (CollectionUtils.isEmpty(statementItems)) {
            return;
        }

        AlertDialog alertDialog = DialogHelper.createDialog(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_statement_select_dialog, null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(getTitle());
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        LinearLayout linearLayout = dialogView.findViewById(R.id.pop_ll);
        // Clears the container so it holds only the rows added below.
        linearLayout.removeAllViews();
        for (int i = 0; i < statementItems.size(); i++) {
            linearLayout.addView(createSelectItemView(statementItems.get(i), alertDialog));
        }
        // A transparent window background lets the inflated layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * 构建选择弹窗的条目View
     */
    private View createSelectItemView(final StatementFileInfo bean, AlertDialog alertDialog) {
        // The dialog is passed in so the row can dismiss it before navigating.
        View container = LayoutInflater.from(getContext()).inflate(R.layout.item_statement_select_dialog_layout, null);

        TextView titleTv = container.findViewById(R.id.title);
        titleTv.setText(bean.name);
        container.findViewById(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openStatementUrl(bean);
            }
        });
        return container;

    }

    @Override
    public void openStatementUrl(StatementFileInfo item) {
        // The same title is passed for both title arguments of the route. Example: a page title
        // "Daily" and file name "A.pdf" give "Daily A.pdf".
        String title = getItemTitle(item);
        String url = ActionCollection.statementUrl(item.getUrl(), title, title, false);
        JumpRouter.jump(getContext(), url);
    }

    protected String getItemTitle(StatementFileInfo item) {
        return getTitle() + " " + item.name;
    }

    /**
     * This fragment binds no load-more or pull-to-refresh control, so these presenter callbacks
     * and the two below need no view change.
     */
    @Override
    public void completeLoadMore() {

    }

    @Override
    public void failLoadMore() {

    }

    @Override
    public void showMessageDialog(String msg) {
        DialogHelper.showSimpleDialog(getContext(), "", msg);
    }

    @Override
    public void showLoadError() {
        // The retry handler restores the spinner first and then calls refreshAll, so the list
        // stays hidden until a new result arrives.
        loadingLayout.showError();
        loadingLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingPlaceholder();
                requestStatements();
            }
        });
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Also used by the retry path; showStatements undoes it.
     */
    public void showLoadingPlaceholder(){
        loadingLayout.showLoading();
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void failRefresh() {

    }

    @Override
    public void completeRefresh() {

    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }
}
