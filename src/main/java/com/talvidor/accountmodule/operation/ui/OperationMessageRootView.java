/*
 * A banner view for one operation message. It inflates one of two layouts depending on ticker
 * style, shows the message text and wires clicks. Tapping the view or its text routes to the
 * message's protocol URI and reports the click. Tapping close saves the id under
 * OPERATION_CLOSE_ID, which PullOperationMessageModel compares against, sends a
 * CloseOperationMessageModel request, tells the listener and removes the view from its parent.
 * bindMessage must run before clicks do anything useful, since it supplies the message, the URI
 * and the listener.
 */
package com.talvidor.accountmodule.operation.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.operation.model.CloseOperationMessageModel;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.operation.AbstractOperationMessageView;
import com.talvidor.core.framework.service.services.operation.OperationListener;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;

public class OperationMessageRootView extends AbstractOperationMessageView {
    private LoginService loginService;
    private OperationListener listener;
    private View rootLayout;
    private IconFontTextView closeView;
    private TextView contentView;
    private IconFontTextView iconView;
    private String protocolUri;
    private boolean tickerStyle;
    private OperationMessage message;

    public OperationMessageRootView(Context context) {
        this(context, null);
    }

    /**
     * tickerStyle is assigned before initViews because initViews picks the layout from it; every
     * other constructor leaves it false.
     */
    public OperationMessageRootView(Context context, boolean ticker) {
        super(context, null, 0);
        tickerStyle = ticker;
        initViews();
    }

    public OperationMessageRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationMessageRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        View layout;
        if (tickerStyle) {
            layout = View.inflate(getContext(), R.layout.operation_message_layout_ticker, this);
        } else {
            layout = View.inflate(getContext(), R.layout.operation_message_layout, this);
        }

        // Child views are looked up under operation_message_rootView, so both layouts must provide
        // all four ids.
        rootLayout = layout.findViewById(R.id.operation_message_rootView);
        closeView = rootLayout.findViewById(R.id.operation_message_close);
        contentView = rootLayout.findViewById(R.id.operation_message_tv);
        iconView = rootLayout.findViewById(R.id.operation_message_bababa);
    }

    /**
     * The int goes to TextView.setText(int), so it is a string resource id.
     */
    public void setIcon(int res) {
        iconView.setText(res);
    }

    @Override
    public void setIconColor(int color) {
        iconView.setTextColor(color);
    }

    public void bindMessage(OperationMessage operationMessage, final OperationListener operationListener) {
        message = operationMessage;
        // The background is only ever switched to transparent here; binding a message without the
        // flag later leaves it as it is.
        if (message.backgroup_trans) {
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        listener = operationListener;
        if (!TextUtils.equals(message.getContent(), contentView.getText())) {
            contentView.setText(message.getContent());
        }
        // Kept in a field because the shared contentClickListener reads it at click time.
        protocolUri = message.getMessageProtocolUri();
        // When the URI is empty, the click listeners are cleared.
        if (!TextUtils.isEmpty(protocolUri)) {
            setOnClickListener(contentClickListener);
            contentView.setOnClickListener(contentClickListener);
        } else {
            setOnClickListener(null);
            contentView.setOnClickListener(null);
        }
        closeView.setOnClickListener(new OnClickListener() {
            // Reads the message field at click time, so the latest bound message is the one
            // closed.
            @Override
            public void onClick(View v) {
                Long autoId = message.getId();
                // Without an id, nothing is saved or sent, but the listener is still told and the
                // view is still removed.
                if (autoId != null) {
                    AppSettings.getInstance().setLong("OPERATION_CLOSE_ID",
                            autoId.longValue());
                    // The close request is not followed up, because CloseOperationMessageModel's
                    // result hook is empty.
                    new CloseOperationMessageModel(autoId, message.getDataCenter()).load();
                }
                // The listener runs before removal, so it still sees the view attached to its
                // parent.
                operationListener.onClickClose(OperationMessageRootView.this);
                ViewParent parent = OperationMessageRootView.this.getParent();
                if (parent != null && parent instanceof ViewGroup)
                    ((ViewGroup) parent).removeView(OperationMessageRootView.this);
            }
        });
    }

    @Override
    public void stopMarquee() {
        contentView.setEllipsize(null);
    }

    @Override
    public void startMarquee() {
        // A repeat limit of -1 makes the marquee scroll without end.
        contentView.setMarqueeRepeatLimit(-1);
        contentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Navigation needs a bound listener, but the click report below only needs a message.
            // http URLs open through jumpUrl. Other URIs go to RouteRegistry when the AB flag is
            // on, and otherwise are converted first and skipped when the conversion is empty.
            if (listener != null) {
                if (TalvidorJumpParseUtil.isHttpUrl(protocolUri)) {
                    JumpRouter.jump(getContext(), ActionCollection.jumpUrl(protocolUri, ""));
                } else {
                    if (ABTestManager.getInstance().isJumpModifyEnabled()) {
                        RouteRegistry.navigate(getContext(), protocolUri, "");
                    } else {
                        String url = TalvidorJumpParseUtil.convertTalvidorUrl(protocolUri, "");
                        if (!CollectionUtils.isEmpty(url)) {
                            JumpRouter.jump(getContext(), url);
                        }
                    }
                }
            }

            if (message != null) {
                TalvidorReportManager.reportRouteClick(message.getSourceInfo());
            }
        }
    };
}
