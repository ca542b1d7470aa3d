/*
 * Shows a crypto position with two list tabs, filled records and transfer records, and gives the
 * bottom buttons a different job in each tab. getOrCreatePresenter builds the presenter and stores
 * it in both presenter fields. Tab clicks ask the presenter to switch mode. The presenter then
 * calls back showTransferRecords or showFilledHeader to relabel the columns, swap the RecyclerView
 * adapter and refresh the bottom bar. Transfer-record pages arrive through showRecords, and
 * getPresenter installs the empty view. tabStartNanos is shared by onResume, onClick and onPause
 * so that each tab's visible time is reported once.
 */
package com.talvidor.library.broker.common.position;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord;
import com.talvidor.broker.wallet.crypto.us.ui.detail.CoinOrderDetailActivityLauncher;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.views.ClickableColorSpan;
import com.talvidor.commonmodule.webview.url.PdfDocUrl;
import com.talvidor.commonmodule.widget.span.HelpIconSpan;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.statistics.webullreport.ReportParams;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.broker.common.position.adapter.TransferRecordAdapter;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.trade.util.TradeOrderUtils;

import java.util.Collection;
import java.util.List;

/**
 * Crypto position screen with two list tabs, filled records and transfer records. cryptoPresenter is
 * the same object as the inherited presenter, typed as the crypto presenter so its tab methods can
 * be called.
 */
public class CryptoPositionDetailsActivity extends CryptoParentPositionDetailsActivity implements View.OnClickListener, CryptoPositionDetailsPresenter.CryptoPositionDetailsView {
    private TalvidorTextView transferRecordTab;
    private TextView sideAmountView;
    private TextView avgPriceFeeView;
    private TextView timeView;
    private TransferRecordAdapter transactionAdapter;
    /**
     * Start of the current tab's visible time in System.nanoTime units. 0 means no span is open.
     * It is set in onResume and after each tab switch, and cleared in onPause after reporting.
     */
    private long tabStartNanos = 0;
    
    /**
     * Null until getOrCreatePresenter runs with a non-null account. onResume, onClick,
     * onCloseClick, onOpenClick, showTransferRecords, showRecords and showFilledHeader use it
     * without a null check, so they rely on the presenter already existing.
     */
    private CryptoPositionDetailsPresenter cryptoPresenter;

    @Override
    protected MvpPresenter createPresenter() {
        // getOrCreatePresenter builds the presenter at most once and returns the existing one on later
        // calls.
        return getOrCreatePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_crypto_position_details_layout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        transferRecordTab = findViewById(R.id.tvTransferRecordTitle);
        // Starts in the not-verified style: the transfer tab is hidden and the title is a plain
        // heading. If cryptoPresenter is still null, the bottom-bar visibility branch inside is
        // skipped.
        updateTabStyle(false);
        sideAmountView = findViewById(R.id.tv_tab_side_amount);
        avgPriceFeeView = findViewById(R.id.tv_avg_price_fee);
        timeView = findViewById(R.id.tv_tab_time);

        // Both tabs share onClick, which tells them apart only by identity with transferRecordTab.
        listTitleText.setOnClickListener(this);
        transferRecordTab.setOnClickListener(this);
    }

    @Override
    public void showPosition(Position position) {
        super.showPosition(position);
        // The bottom bar reads the open and close sides from the presenter, so it is refreshed
        // after each position update.
        updateBottomBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabStartNanos = System.nanoTime();
        // Reports an enter event for whichever tab is current when the screen comes back.
        cryptoPresenter.trackTabEvent(ReportParams.from("tab", cryptoPresenter.isFilledMode() ? "Filled Records" : "Transfer Records"));
    }

    @Override
    public void onClick(View v) {
        if (v == transferRecordTab) {
            // onTransferRefresh returns true only when it actually switched away from filled mode.
            // Clicking the tab that is already selected reports nothing and keeps the timer
            // running.
            if (cryptoPresenter.onTransferRefresh()) {
                cryptoPresenter.trackTabEvent(ReportParams.from("tab", "Transfer Records"));
                // The residence time is reported for the tab being left, here Filled Records,
                // measured from tabStartNanos. The timer then restarts for the new tab.
                cryptoPresenter.trackTabDuration(tabStartNanos, ReportParams.from("tab", "Filled Records"));
                tabStartNanos = System.nanoTime();
            }
        } else {
            // Mirror of the branch above: checkActiveness returns true only when it switched from
            // transfer mode back to filled mode.
            if (cryptoPresenter.checkActiveness()) {
                cryptoPresenter.trackTabEvent(ReportParams.from("tab", "Filled Records"));
                cryptoPresenter.trackTabDuration(tabStartNanos, ReportParams.from("tab", "Transfer Records"));
                tabStartNanos = System.nanoTime();
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes the open span for the current tab. The 0 check keeps a pause with no open span
        // from reporting a duration.
        if (tabStartNanos != 0) {
            cryptoPresenter.trackTabDuration(tabStartNanos, ReportParams.from("tab", cryptoPresenter.isFilledMode() ? "Filled Records" : "Transfer Records"));
            tabStartNanos = 0;
        }
        super.onPause();
    }

    @Override
    protected void onCloseClick(View v) {
        // In transfer mode the close button starts a crypto transfer through verifyTradeTfa, which
        // passes false. The open button's counterpart, bindTradeTfa, passes true. Both do nothing
        // until the presenter has seen tfa verified.
        if (cryptoPresenter.isFilledMode()) {
            super.onCloseClick(v);
        } else {
            cryptoPresenter.verifyTradeTfa(this);
        }
    }

    @Override
    protected void onOpenClick() {
        if (cryptoPresenter.isFilledMode()) {
            super.onOpenClick();
        } else {
            cryptoPresenter.bindTradeTfa(this);
        }
    }

    @Override
    protected BaseTickerPositionPresenter getOrCreatePresenter() {
        // Builds only when no presenter exists and an account is present. Otherwise it returns the
        // current presenter, which is null if account was null. TradeHelper.isBroker9(account)
        // picks which of the two presenter classes is built. initModels runs immediately so the
        // transfer model exists before any load.
        if (presenter == null && account != null) {
            if (TradeHelper.isBroker9(account)) {
                cryptoPresenter = new WBHKCryptoPositionDetailsPresenter(account, positionId, tickerInfo, tickerType, comboId);
            } else {
                cryptoPresenter = new CryptoPositionDetailsPresenter(account, positionId, tickerInfo, tickerType, comboId);
            }
            presenter = cryptoPresenter;
            ((BaseTickerPositionPresenter) presenter).initModels();
        }
        return (BaseTickerPositionPresenter) presenter;
    }

    @Override
    protected void updateLegInViews() {
        // In transfer mode only the list title is hidden. In filled mode, or before cryptoPresenter
        // exists, the inherited handling runs.
        if (cryptoPresenter != null && !cryptoPresenter.isFilledMode()) {
            listTitleText.setVisibility(View.GONE);
        } else {
            super.updateLegInViews();
        }
    }

    @Override
    public void showTransferRecords() {
        // Ignored while filled mode is active, so only the transfer tab is relabelled and gets the
        // transfer adapter.
        if (cryptoPresenter.isFilledMode()) return;
        // updateFilledTab makes quotesButton visible, and updateBottomBar may hide it again in
        // transfer mode, so this order must stay.
        updateFilledTab(false);
        updateTransferTab(true);

        updateBottomBar();

        sideAmountView.setText(R.string.Coin_In_Trade_1007);
        avgPriceFeeView.setText(R.string.Coin_In_Trade_1009);
        timeView.setText(R.string.JY_ZHZB_DD_1002);
        // The middle column aligns START here and END in showFilledHeader.
        avgPriceFeeView.setGravity(Gravity.START);
        // Adapter, click listener, empty view and footer are built only on the first call. Later
        // calls only replace the data and reattach the adapter.
        if (transactionAdapter == null) {
            transactionAdapter = new TransferRecordAdapter();
            transactionAdapter.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
                openRecordDetail(adapter, view, position);
            });

            // Installs the empty view now that transactionAdapter exists and transfer mode is
            // active, the two conditions getPresenter requires.
            getPresenter();
            TalvidorTextView riskView = (TalvidorTextView) View.inflate(this, R.layout.item_transaction_record_risk_layout, null);
            riskView.setText(buildRiskTip());
            // Without LinkMovementMethod the clickable span in the risk tip would not receive
            // taps.
            riskView.setMovementMethod(LinkMovementMethod.getInstance());
            transactionAdapter.addFooterView(riskView);

            // Keeps the risk-tip footer visible when the list is empty.
            transactionAdapter.setFooterWithEmptyEnable(true);
        }
        // Replaces the adapter data with the presenter's accumulated record list, which already
        // holds every page loaded so far.
        transactionAdapter.setList((Collection<? extends TransferRecord>) cryptoPresenter.getRecords());
        // Swaps the RecyclerView to the transfer adapter; showFilledHeader swaps back to the
        // inherited adapter.
        recyclerView.setAdapter(transactionAdapter);
    }

    private void openRecordDetail(BaseQuickAdapter adapter, View view, int position) {
        // The click position is used directly as the item index in transactionAdapter. The detail
        // screen receives the record id and the account.
        TransferRecord record = (TransferRecord) transactionAdapter.getItem(position);
        CoinOrderDetailActivityLauncher.startActivity(this, record.getId(), account);
    }

    @Override
    public void showRecords(List<TransferRecord> records) {
        if (cryptoPresenter.isFilledMode()) {
            return;
        }

        // Appends a later page. If the adapter has not been built yet, the page is not shown here,
        // but the presenter's list already holds it and the next showTransferRecords shows it
        // through setList.
        if (transactionAdapter != null) {
            transactionAdapter.addData(records);
        }
        // The load-more state is finished and pull-to-refresh re-enabled even when no adapter
        // exists.
        loadMoreLayout.finishLoadmore(0, true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void showFilledHeader() {
        if (!cryptoPresenter.isFilledMode()) return;
        updateFilledTab(true);
        updateTransferTab(false);

        updateBottomBar();

        sideAmountView.setText(R.string.JY_ZHZB_FDYK_1013);
        avgPriceFeeView.setText(R.string.JY_ZHZB_FDYK_1014);
        timeView.setText(R.string.JY_ZHZB_FDYK_1012);
        avgPriceFeeView.setGravity(Gravity.END);
        // adapter is the inherited filled-records adapter, replacing transactionAdapter in the
        // RecyclerView.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void getPresenter() {
        if (cryptoPresenter == null) return;
        // Runs only in transfer mode once the adapter exists, and only when transactionAdapter.getEmptyLayout()
        // is null or has no children.
        if (!cryptoPresenter.isFilledMode() && transactionAdapter != null && (transactionAdapter.getEmptyLayout() == null || transactionAdapter.getEmptyLayout().getChildCount() == 0)) {
            // Inflated against recyclerView only to resolve layout params, without attaching it.
            // The params are then replaced by a full-width, 140dp-high FrameLayout size.
            View emptyView = LayoutInflater.from(this).inflate(com.talvidor.core.R.layout.layout_empty_small, recyclerView, false);
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayKt.dpToPx(140)));
            View loadStateIcon = emptyView.findViewById(R.id.load_state_icon);
            // Each lookup is null-checked, so if the empty layout lacks that id, that part is left
            // unchanged.
            if (loadStateIcon != null) {
                ViewGroup.LayoutParams layoutParams = loadStateIcon.getLayoutParams();
                layoutParams.width = DisplayKt.dpToPx(72);
                layoutParams.height = DisplayKt.dpToPx(72);
            }
            TextView emptyText = emptyView.findViewById(R.id.empty_text);
            if (emptyText != null) {
                emptyText.setText(R.string.Coin_In_Trade_1005);
            }

            // Once the adapter's empty layout holds this view, the child-count check above skips
            // later calls instead of inflating again.
            transactionAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void updateTabStyle(boolean tfaVerified) {
        // Called from the presenter's ticker listener with the submit-enabled flag. Only in filled
        // mode does it also show or hide the bottom bar.
        if (cryptoPresenter != null && cryptoPresenter.isFilledMode()) {
            findViewById(R.id.ll_bottom).setVisibility(tfaVerified ? View.VISIBLE : View.GONE);
            findViewById(R.id.bottom_split).setVisibility(tfaVerified ? View.VISIBLE : View.GONE);
            findViewById(R.id.bottomShadowView).setVisibility(tfaVerified ? View.VISIBLE : View.GONE);
        }

        // The transfer tab exists only while tfaVerified is true. Otherwise the screen has a
        // single list with a plain title.
        transferRecordTab.setVisibility(tfaVerified ? View.VISIBLE : View.GONE);
        if (tfaVerified) {
            listTitleText.setBackgroundResource(R.drawable.bg_cg006_zx007_radius8_select);
            // ColorStateList uses the first entry whose states match, and the empty state set
            // matches any view, so it must stay last. A selected title gets cg006, any other state
            // gets zx002.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_selected},
                    new int[]{},
            };
            int[] colors = new int[]{
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg006),
                    ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx002),
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            listTitleText.setTextColor(colorStateList);
            listTitleText.setTextSize(12.0F);
            listTitleText.setBold2(false);

            listTitleText.setBold(true);
            // The title is selected exactly when filled mode is active, and it stays unselected
            // before the presenter exists.
            listTitleText.setSelected((cryptoPresenter != null && cryptoPresenter.isFilledMode()) ? true : false);
        } else {
            // The not-verified style drops the pill background and padding and uses a fixed c301
            // colour at 16sp, so it reads as a heading rather than a tab.
            listTitleText.setBackground(null);
            listTitleText.setSelected(false);
            listTitleText.setBold2(true);

            listTitleText.setPadding(0, 0, 0, 0);
            listTitleText.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
            listTitleText.setTextSize(16.0F);
        }
    }

    private void updateFilledTab(boolean isFilledMode) {
        listTitleText.setSelected(isFilledMode);
        listTitleText.setBold(isFilledMode);

        // Set in both modes. In transfer mode, the updateBottomBar call that follows may hide it
        // again.
        quotesButton.setVisibility(View.VISIBLE);
    }

    private void updateTransferTab(boolean isTransferMode) {
        transferRecordTab.setSelected(isTransferMode);
        transferRecordTab.setBold(isTransferMode);
    }

    private void updateBottomBar() {
        // Does nothing before the presenter exists. Callers that run early get no button update.
        if (cryptoPresenter == null) return;
        if (cryptoPresenter.isFilledMode()) {
            // The close label depends only on whether the close side equals "BUY": "BUY" picks
            // JY_XD_12_1118, and any other value, null included, picks JY_XD_12_1119.
            int nameRes = "BUY".equals(((BaseTickerPositionPresenter) presenter).getCloseSide()) ? R.string.JY_XD_12_1118 : R.string.JY_XD_12_1119;
            closeButton.setText(nameRes);
            closeButton.applyOrderSide(((BaseTickerPositionPresenter) presenter).getCloseSide(), true);

            String openSide = ((BaseTickerPositionPresenter) presenter).getOpenSide();
            openButton.setText(TradeOrderUtils.getSideText(this, openSide));
            openButton.applyOrderStyle(openSide, true);
            openButton.setVisibility(View.VISIBLE);

            closeButton.setTextSize(Typeface.BOLD, 14);
            openButton.setTextSize(Typeface.BOLD, 14);

            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_split).setVisibility(View.VISIBLE);
            findViewById(R.id.bottomShadowView).setVisibility(View.VISIBLE);
        } else {
            // In transfer mode the buttons are styled with fixed "BUY" and "SELL" sides at 16sp
            // instead of the position's sides at 14sp. This branch does not set the bottom bar to
            // visible, so it keeps whatever state the filled branch or updateTabStyle left.
            if (cryptoPresenter.isTfaVerified()) {
                quotesButton.setVisibility(View.GONE);
                closeButton.setText(R.string.Coin_In_Trade_1011);
                openButton.setText(R.string.Coin_In_Trade_1012);

                closeButton.setTextSize(Typeface.BOLD, 16);
                openButton.setTextSize(Typeface.BOLD, 16);

                closeButton.applyOrderSide("BUY", true);
                openButton.applyOrderStyle("SELL", true);
            } else {
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                findViewById(R.id.bottom_split).setVisibility(View.GONE);
                findViewById(R.id.bottomShadowView).setVisibility(View.GONE);
            }
        }
    }

    private Spannable buildRiskTip() {
        String tip = getString(R.string.JY_Crypto_Trade_1057);
        // A space is appended to the link text so that the last character can carry the help icon.
        String target = getString(R.string.JY_Crypto_Trade_1058) + " ";
        SpannableString spannable = new SpannableString(tip + target);
        // The colour span and the click span cover exactly the appended target. For a tip of 10
        // characters and a target of 5, including the space, both cover 10 to 15.
        spannable.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609)), tip.length(), tip.length() + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableColorSpan(this) {
            @Override
            public void onClick(View widget) {
                String url = PdfDocUrl.APP_ORDER_RISK_TIPS.toUrl(false);
                // Opens the risk-tip PDF URL through a web-view jump action.
                JumpRouter.jump(widget.getContext(), ActionCollection.webViewAction(url, ""));
            }
        }, tip.length(), tip.length() + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The icon replaces the final character, the appended space, so it sits after the link
        // text and inside the clickable range. In the example, it covers 14 to 15.
        spannable.setSpan(new HelpIconSpan(this, com.talvidor.resource.R.drawable.ic_vector_arrow_fz011_dd12), spannable.length() - 1, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
