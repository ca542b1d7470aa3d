/*
 * Shows a block of IPO-related text passed in the launching intent, under a title chosen from a
 * content-type key. initData reads both extras, initListeners finds the text view, and loadData
 * sets the title and the text, so loadData relies on both earlier steps.
 */
package com.talvidor.ticker.detailsub.activity.ipo;

import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public class IPODetailActivity extends BaseActivity {

    private String contentText;
    private String contentType;
    private TalvidorTextView contentView;

    @Override
    protected void initData() {
        contentText = getIntentExtra("ipo_text_view_content");
        contentType = getIntentExtra("ipo_text_view_content_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ipo_detail_content_layout;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }

    @Override
    protected void initListeners() {
        contentView = findViewById(R.id.ipo_detail_content);
    }

    @Override
    protected void loadData() {
        // contentType must not be null, because a switch on a null String throws
        // NullPointerException. A key that matches no case leaves the title unchanged.
        switch (contentType) {
            case "ipo_advantage": {
                setTitle(R.string.Android_ipo_advantage_title);
                break;
            }
            case "ipo_competitor": {
                setTitle(R.string.Android_ipo_competitor_title);
                break;
            }
            case "ipo_fundraising_use": {
                setTitle(R.string.Trade_Earnings_Anls_1047);
                break;
            }
        }
        // When no text extra was passed, the view keeps whatever text the layout gives it.
        if (contentText != null) {
            contentView.setText(contentText);
        }
    }

    @Override
    protected void initObservers() {

    }
}
