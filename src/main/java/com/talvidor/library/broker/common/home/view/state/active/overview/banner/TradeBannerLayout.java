/*
 * Shows one trade home banner with a logo, an auto-fitting title and a subtitle inflated from a
 * layout resource. Tapping anywhere on the banner hands its link to WebViewActionHandler. Tapping
 * the close icon records the banner's type in TradeBannerCache, hides the view and tells the
 * VisibleChangeListener that it is no longer visible. Every constructor runs the same view setup,
 * so the child views and click handlers exist before any other method runs.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvidor.commonmodule.webview.analytics.WebViewActionHandler;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.AccountBanner;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class TradeBannerLayout extends LinearLayout {
    private AccountInfo account;
    /**
     * Banner being shown. Both the link opened on tap and the type remembered on close come from
     * it, and either action does nothing while it is null.
     */
    private AccountBanner bannerData;

    private AppCompatImageView logoView;
    private TalvidorAutoResizeTextView titleView;
    private TextView subTitleView;
    private boolean closedByUser = false;
    private boolean unused = false;

    /**
     * Optional; hideBanner checks for null before notifying.
     */
    private VisibleChangeListener visibleChangeListener;

    public TradeBannerLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TradeBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TradeBannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setVisibleChangeListener(VisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_trade_home_banner_layout, this);
        logoView = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        // The whole banner is the tap target; the boolean from openLink is discarded here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink();
            }
        });

        // Persists the dismissal before hiding, so the record exists by the time the listener
        // learns the banner is gone.
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closedByUser = true;
                rememberDismissed();
                hideBanner();
            }
        });

        // Caps the auto-resizing title at the dd16 dimension in pixels.
        titleView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16));
    }

    /**
     * Returns false without dispatching when there is no banner data or CollectionUtils reports
     * the link empty. Otherwise it returns what dispatchJsAction reports, passing the "dispatch"
     * action, the COMMON source, an empty string and the link as the "funcUrl" entry.
     */
    private boolean openLink() {
        if (bannerData != null && !CollectionUtils.isEmpty(bannerData.link)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("funcUrl", bannerData.link);
            return WebViewActionHandler.dispatchJsAction(getContext(), "dispatch",
                    WebViewActionHandler.ActionSource.COMMON.getType(), "", params, null);
        }
        return false;
    }

    /**
     * No-op without banner data; otherwise appends the type to the current user's dismissed list.
     */
    private void rememberDismissed() {
        if (bannerData != null) {
            TradeBannerCache.getInstance().addType(bannerData.type);
        }
    }

    private String getCacheKey() {
        // The suffix is the account's secAccountId, or nothing when no account is set.
        return "trade_home_last_banner_index_key" + (account == null ? "" : account.secAccountId);
    }

    /**
     * GONE removes the banner from layout entirely; the listener then hears false.
     */
    private void hideBanner() {
        setVisibility(GONE);
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(false);
        }
    }

    public void onShow() {}
    public void onHide() {}

    /**
     * Within this class it is called only from hideBanner, and always with false.
     */
    public interface VisibleChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
