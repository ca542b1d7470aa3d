/*
 * Shows one message as a read-only detail page. initParameters copies the title, time and content
 * strings from the fragment arguments, and initView puts them into two text views and the title
 * bar, so the fields must be filled before initView runs. The action bar's left item sends the
 * user back.
 */
package com.talvidor.pad.usercenter.fragment.message;

import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

/**
 *  消息详情
 * */

public class MessageDetailFragment extends PadBaseFragment {
    private TextView contentView;
    private TextView timeView;
    private String title;
    private String time;
    private String content;

    @Override
    protected void initParameters() {
        title = getStringArgument("key_message_detail_title");
        time = getStringArgument("key_message_detail_time");
        content = getStringArgument("key_message_detail_content");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        contentView = (TextView) findView(R.id.content_tv);
        timeView = (TextView) findView(R.id.time_tv);
        setTitleBar();

        contentView.setText(content);
        timeView.setText(time);
    }

    /**
     * Unlike addListener, this calls getActionBar().show() without a null check, so an action bar
     * must exist when initView runs.
     */
    private void setTitleBar() {
        setTitle(title);
        getActionBar().show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void addListener() {
        // The null check means the back item is simply not set when there is no action bar.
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
     * 0 is the value of View.VISIBLE, and 8, below, is the value of View.GONE.
     */
    protected int getActionBarVisibility() {
        return 0;
    }

    protected int getBottomLineVisibility() {
        return 8;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }
}
