/*
 * Shows one alert message in detail as the view side of AlertMessageDetailPresenter. initListeners
 * finds the title, time and content views and sets the screen title. initData reads the message id
 * from the "alertMessageId" intent extra, and loadData gives that id to the presenter and asks it
 * to load. The presenter's result arrives in onHotTopicClick as an AlertLinkParser, whose message
 * and link data fill the three views. onRetry repeats the load without setting the id again.
 */
package com.talvidor.accountmodule.alert.ui;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.presenter.AlertMessageDetailPresenter;
import com.talvidor.accountmodule.alert.viewmodel.AlertLinkParser;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public class AlertMessageDetailActivity extends MvpActivity<AlertMessageDetailPresenter>  implements AlertMessageDetailPresenter.AlertMessageDetailView {
    private TalvidorTextView titleView;
    private TalvidorTextView timeView;
    private CommunityRichTextView contentView;
    private String alertMessageId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alert_message_detail;
    }

    @Override
    protected void initListeners() {
        contentView = findViewById(R.id.tv_content);
        timeView= findViewById(R.id.tv_time);
        titleView = findViewById(R.id.tv_title);
        setTitle(R.string.GGXQ_Alert_List_1038);
    }

    @Override
    protected void initData() {
        alertMessageId = getIntentExtra("alertMessageId");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The id must be set before loadDetail, and if initData has not stored it yet, null is
        // passed.
        presenter.setMessageId(alertMessageId);
        presenter.loadDetail();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadDetail();
    }

    @Override
    public void onHotTopicClick(AlertLinkParser linkParser) {
        // The raw content is passed together with the parser's tokens, display texts and ticker
        // links, which CommunityRichTextView renders as one rich text.
        contentView.setRichContent(linkParser.getMessage().content, linkParser.getTokens(),
                linkParser.getDisplayTexts(), linkParser.getTickerLinks());
        // createTime is formatted with DateUtils2's default pattern before it is shown.
        timeView.setText(DateUtils2.formatTime(linkParser.getMessage().createTime, DateUtils2.getDefaultFormat()));
        titleView.setText(linkParser.getMessage().title);
    }

    @Override
    protected AlertMessageDetailPresenter createPresenter() {
        return new AlertMessageDetailPresenter();
    }
}
