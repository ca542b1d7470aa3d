/*
 * Shows an IPO block for a ticker: a lifecycle process view, an optional key-data view, and three
 * optional text sections (advantages, use of proceeds, competition) whose text or header opens a
 * detail page when tapped. initViews picks one of two layouts based on isCnLegacy, and in the
 * legacy layout the key-data view is supplied later through setKeyDataView. bindData hides every
 * optional section and then reshows each one whose text the indicator supplies, storing that text
 * for onClick. Finally it pushes the info into the ticker's shared TickerIpoViewModel.
 */
package com.talvidor.ticker.detail.homepage.ipo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.common.base.TickerViewModels;
import com.talvidor.ticker.common.data.TickerIpoViewModel;
import com.talvidor.ticker.detail.tab.stock.announce.view.BigTitleView;
import com.talvidor.ticker.component.IpoDetailJumper;
import com.talvidor.ticker.detail.homepage.ipo.view.IPOKeyDataView;
import com.talvidor.ticker.detail.homepage.ipo.view.IPOProcessView;

public class IPOView extends LinearLayout implements View.OnClickListener {

    /**
     * Last bound info; showOptionalSections reads its indicator.
     */
    private TickerIpoInfo ipoInfo;
    private TalvidorTextView fundraisingUseText;
    private TalvidorTextView competitorText;
    private TalvidorTextView advantageText;
    private IPOKeyDataView keyDataView;
    private IPOProcessView processView;
    private View fundraisingDivider;
    private BigTitleView advantageHead;
    private BigTitleView competitorHead;
    private BigTitleView fundraisingUseHead;
    /**
     * Text of each section as last shown; onClick sends it to the detail page and ignores taps
     * while it is empty.
     */
    private String proceedsUseContent;
    private String competitionContent;
    private String advantageContent;

    public IPOView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IPOView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        initViews();
    }

    /**
     * Used with the legacy layout, where initViews assigns no key-data view; this shows the given
     * view together with its divider.
     */
    public void setKeyDataView(IPOKeyDataView keyDataView) {
        this.keyDataView = keyDataView;
        this.keyDataView.setVisibility(View.VISIBLE);
        fundraisingDivider.setVisibility(View.VISIBLE);
    }

    protected void initViews() {
        // The non-legacy layout holds its own key-data view and shows it with its divider straight
        // away; in the legacy branch keyDataView stays null until setKeyDataView is called.
        if (!BaseApplication.instance.isCnLegacy()) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_ipo, this, true);
            keyDataView = findViewById(R.id.key_data_view);
            keyDataView.setVisibility(View.VISIBLE);
            fundraisingDivider = findViewById(R.id.ipo_fundraising_key_data_view_div);
            fundraisingDivider.setVisibility(View.VISIBLE);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.pad_view_ipo, this, true);
            fundraisingDivider = findViewById(R.id.ipo_fundraising_key_data_view_div);
        }
        fundraisingUseText = findViewById(R.id.ipo_fundraising_use_tv);
        fundraisingUseHead = findViewById(R.id.ipo_fundraising_use_head);
        competitorText = findViewById(R.id.ipo_competitor_tv);
        competitorHead = findViewById(R.id.ipo_competitor_head);
        advantageText = findViewById(R.id.ipo_advantage_tv);
        advantageHead = findViewById(R.id.ipo_advantage_head);

        processView = findViewById(R.id.ipo_process_view);
        // Heads and texts share one handler, and onClick tells them apart by view id.
        bindClickListeners();
    }

    private void bindClickListeners() {
        fundraisingUseText.setOnClickListener(this);
        fundraisingUseHead.setOnClickListener(this);
        competitorText.setOnClickListener(this);
        competitorHead.setOnClickListener(this);
        advantageText.setOnClickListener(this);
        advantageHead.setOnClickListener(this);
    }

    public void bindData(TickerKey tickerKey, TickerIpoInfo tickerIpoInfo) {
        ipoInfo = tickerIpoInfo;

        // A null info hides the whole view and skips the ViewModel update.
        if (ipoInfo == null) {
            this.setVisibility(GONE);
            return;
        }
        // When both parts are absent the view is hidden but binding continues, so the sections are
        // still hidden and the ViewModel is still updated.
        if (ipoInfo.indicator == null && ipoInfo.lifeCycle == null) {
            this.setVisibility(GONE);
        }

        if (ipoInfo.lifeCycle != null) {
            processView.bindLifeCycle(tickerKey, ipoInfo.lifeCycle);
        }
        // Hiding first makes a section shown by an earlier bind disappear when the new indicator
        // lacks its text.
        hideOptionalSections();
        if (ipoInfo.indicator != null) {
            // Null in the legacy layout until setKeyDataView supplies a view.
            if (keyDataView != null) {
                keyDataView.setData(ipoInfo.indicator);
            }
            showOptionalSections();
        }

        // 同步到该ticker共享的IPO ViewModel
        TickerViewModels.getViewModel(this, tickerKey.tickerId, TickerIpoViewModel.class).setIpoInfo(tickerIpoInfo);
    }

    private void showOptionalSections() {
        // ipo_advantage_div is shared: any present section turns it on, so it stays hidden only
        // when all three texts are null. Each check tests only for null, so an empty string still
        // shows its section.
        if (ipoInfo.indicator.advantage != null) {
            advantageContent = ipoInfo.indicator.advantage;
            findViewById(R.id.ipo_advantage_div).setVisibility(View.VISIBLE);
            findViewById(R.id.ipo_advantage_head).setVisibility(View.VISIBLE);
            advantageText.setVisibility(View.VISIBLE);
            advantageText.setText(advantageContent);
        }
        if (ipoInfo.indicator.proceedsUse != null) {
            findViewById(R.id.ipo_advantage_div).setVisibility(View.VISIBLE);
            proceedsUseContent = ipoInfo.indicator.proceedsUse;
            findViewById(R.id.ipo_fundraising_use_head).setVisibility(View.VISIBLE);
            fundraisingUseText.setVisibility(View.VISIBLE);
            fundraisingUseText.setText(proceedsUseContent);
        }

        if (ipoInfo.indicator.competition != null) {
            findViewById(R.id.ipo_advantage_div).setVisibility(View.VISIBLE);
            competitionContent = ipoInfo.indicator.competition;
            findViewById(R.id.ipo_competitor_head).setVisibility(View.VISIBLE);
            competitorText.setVisibility(View.VISIBLE);
            competitorText.setText(competitionContent);
        }
    }

    private void hideOptionalSections() {
        findViewById(R.id.ipo_advantage_div).setVisibility(View.GONE);
        findViewById(R.id.ipo_advantage_head).setVisibility(View.GONE);
        advantageText.setVisibility(View.GONE);
        findViewById(R.id.ipo_fundraising_use_head).setVisibility(View.GONE);
        fundraisingUseText.setVisibility(View.GONE);
        findViewById(R.id.ipo_competitor_head).setVisibility(View.GONE);
        competitorText.setVisibility(View.GONE);
    }

    /**
     * Hides the advantage text, its divider and the key-data view by id; the try block prints and
     * swallows any exception, such as one caused by a null result from findViewById.
     */
    public void hideAdvantageAndKeyData() {
        try {
            findViewById(R.id.ipo_advantage_div).setVisibility(View.GONE);
            findViewById(R.id.key_data_view).setVisibility(View.GONE);
            advantageText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each head-and-text pair maps to its stored content and a section key passed to
        // IpoDetailJumper.openIpoDetail.
        if (id == R.id.ipo_fundraising_use_tv || id == R.id.ipo_fundraising_use_head) {
            if (StringUtils.isEmpty(proceedsUseContent)) {
                return;
            }
            JumpRouter.jump(this.getContext(), IpoDetailJumper.openIpoDetail(proceedsUseContent, "ipo_fundraising_use"));
        } else if (id == R.id.ipo_competitor_tv || id == R.id.ipo_competitor_head) {
            if (StringUtils.isEmpty(competitionContent)) {
                return;
            }
            JumpRouter.jump(this.getContext(), IpoDetailJumper.openIpoDetail(competitionContent, "ipo_competitor"));
        } else if (id == R.id.ipo_advantage_tv || id == R.id.ipo_advantage_head) {
            if (StringUtils.isEmpty(advantageContent)) {
                return;
            }
            JumpRouter.jump(this.getContext(), IpoDetailJumper.openIpoDetail(advantageContent, "ipo_advantage"));
        }
    }

    public void releaseResources() {}
}
