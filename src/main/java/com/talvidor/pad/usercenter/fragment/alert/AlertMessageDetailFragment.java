/*
 * Shows one alert message. initParameters reads the id from the arguments, and initData hands it
 * to AlertMessageDetailPresenter before calling loadDetail. The presenter calls back
 * onHotTopicClick with an AlertLinkParser, which fills the title, time and rich-text content.
 * onRetry reloads the message using the id the presenter already holds.
 */
package com.talvidor.pad.usercenter.fragment.alert;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.alert.presenter.AlertMessageDetailPresenter;
import com.talvidor.accountmodule.alert.viewmodel.AlertLinkParser;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.widget.CommunityRichTextView;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Pad版 -- 提醒消息详情: title, creation time and rich-text content of one alert message, loaded by
 * the presenter for the id passed in the arguments.
 */
public class AlertMessageDetailFragment extends PadBaseFragment implements AlertMessageDetailPresenter.AlertMessageDetailView {
    private TalvidorTextView titleView;
    private TalvidorTextView timeView;
    private CommunityRichTextView contentView;
    private String alertMessageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_message_detail;
    }

    @Override
    protected void initParameters() {
        alertMessageId = getStringArgument("alertMessageId");
    }

    @Override
    protected void initView() {
        contentView = (CommunityRichTextView) findView(R.id.tv_content);
        timeView = (TalvidorTextView) findView(R.id.tv_time);
        titleView = (TalvidorTextView) findView(R.id.tv_title);
        setTitle(R.string.GGXQ_Alert_List_1038);
    }

    @Override
    protected void addListener() {
        if (getActionBar() != null) {
            getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, new ActionBar.ClickCallback() {
                @Override
                public void click() {
                    goBack();
                }
            }));
        }
    }

    /**
     * The id is set first so that the load which follows has it. The casts rely on createPresenter
     * returning this presenter type.
     */
    @Override
    protected void initData() {
        ((AlertMessageDetailPresenter) presenter).setMessageId(alertMessageId);
        ((AlertMessageDetailPresenter) presenter).loadDetail();
    }

    @Override
    protected void onRetry() {
        // Only the load is repeated, because the id set in initData is still held by the
        // presenter.
        super.onRetry();
        ((AlertMessageDetailPresenter) presenter).loadDetail();
    }

    @Override
    public void onHotTopicClick(AlertLinkParser linkParser) {
        // The parser supplies the tokens, display texts and ticker links that the rich-text view
        // lays over the raw content. createTime is formatted with DateUtils2's default format.
        contentView.setRichContent(linkParser.getMessage().content, linkParser.getTokens(),
                linkParser.getDisplayTexts(), linkParser.getTickerLinks());
        timeView.setText(DateUtils2.formatTime(linkParser.getMessage().createTime, DateUtils2.getDefaultFormat()));
        titleView.setText(linkParser.getMessage().title);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return new AlertMessageDetailPresenter();
    }
}
