/*
 * Shows one trade notice: its title, the original content with time and pictures, the reply
 * thread, and a reply button. The notice id from the intent is given to TradeNoticeDetailsModel,
 * and the model's load and refresh results arrive in onLoadFinish. That method rebuilds the shared
 * items list in place and notifies the adapter. Pull-to-refresh, retry, and a RESULT_OK return
 * from the reply screen (request code 256) all reload through the same model.
 */
package org.quadarix.stocks.tradenotice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.feedback.network.model.TradeNoticeDetail;
import com.talvidor.commonmodule.feedback.network.model.TradeNoticeReply;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.quadarix.stocks.R;
import org.quadarix.stocks.tradenotice.model.TradeNoticeDetailsModel;
import org.quadarix.stocks.tradenotice.viewmodel.TradeNoticeHeadItem;
import org.quadarix.stocks.tradenotice.viewmodel.TradeNoticeReplyItem;

public class TradeNoticeDetailsActivity extends BaseActivity implements OnRefreshListener, ActivityResultListener, BaseModel.ModelListener {

    private WbSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Button replyButton;
    private String noticeId;
    private TradeNoticeDetailsModel model;
    /**
     * The adapter holds this same list object, so onLoadFinish clears and refills it rather than
     * replacing it; a new list would not reach the adapter.
     */
    private ArrayList<ListItem> items;
    private TradeNoticeDetailAdapter timelineAdapter;
    /**
     * Formats notice and reply times in buildItems as the date, then 24-hour time to the second,
     * using the default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.Android_trade_notice_detail_title);
    }

    @Override
    protected void initData() {
        // Used for both the model and the reply screen's URL; it is read once here.
        noticeId = getIntentExtra("intent_key_notice_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trade_notice_details;
    }

    @Override
    protected void initListeners() {
        swipeRefreshLayout = (WbSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        replyButton = (Button) findViewById(R.id.reply);
        replyButton.setBackground(DrawableUtils.getButtonBackground(this));
        replyButton.setTextColor(DrawableUtils.getButtonTextColor(this));
    }

    @Override
    protected void initObservers() {
        swipeRefreshLayout.setOnRefreshListener(this);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 256 is matched in onResult, which refreshes the thread after a
                // reply is sent.
                JumpRouter.jumpForResult(TradeNoticeDetailsActivity.this, ActionCollection.tradeNoticeReplyUrl(noticeId), 256);
            }
        });
    }

    @Override
    protected void loadData() {
        items = new ArrayList<>();
        timelineAdapter = new TradeNoticeDetailAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(timelineAdapter);
        // Needed so onResult receives the reply screen's result.
        addActivityResultListener(TradeNoticeDetailsActivity.this);
        showLoading();
        model = new TradeNoticeDetailsModel(noticeId);
        // Registered before load so that the result of this load is delivered to onLoadFinish.
        model.register(this);
        model.load();
    }

    @Override
    protected void onRetry() {
        // Unlike onRefresh, retry shows the loading state again and repeats the first load rather
        // than calling refresh.
        showLoading();
        model.load();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Ignores results from any model other than the one this activity created.
        if (model == this.model) {
            swipeRefreshLayout.finishRefresh();
            // Only code 1 is treated as a successful load. Any other value shows the no-data
            // prompt instead.
            if (code == 1) {
                hideLoading();
                // The title falls back to an empty string when the model has no detail.
                getCustomActionBar().setTitle(this.model.getDetail() == null ? "" : this.model.getDetail().title);
                // The button shows only for a non-empty result whose replyStatus is 0. For
                // example, replyStatus 1 hides it, and an empty result hides it without reading
                // the detail.
                replyButton.setVisibility(isEmpty || this.model.getDetail().replyStatus != 0 ? View.GONE : View.VISIBLE);
                items.clear();
                items.addAll(buildItems(this.model.getDetail()));
                timelineAdapter.notifyDataSetChanged();
            } else {
                onSchemeNavigate(getString(org.quadarix.stocks.za.R.string.Android_no_data_on_click_load));
            }
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // TradeNoticeReplyActivity sets RESULT_OK only after a reply was sent, so a cancelled
        // reply screen causes no reload.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            model.refresh();
        }
    }

    /**
     * Turns the detail into rows: one TradeNoticeHeadItem with viewType 0, then one
     * TradeNoticeReplyItem with viewType 1 per reply, in list order. A null contentTime is logged
     * and leaves timeStr unset. A null replyTime leaves replyTime unset. With no replies, the
     * result holds only the head row.
     */
    private ArrayList<ListItem> buildItems(TradeNoticeDetail detail) {
        ArrayList<ListItem> items = new ArrayList<>();
        TradeNoticeHeadItem headItem = new TradeNoticeHeadItem();
        headItem.viewType = 0;
        headItem.content = detail.content;
        if (detail.contentTime == null) {
            Logger2.warn(tag, "contentTime is null ???");
        } else {
            headItem.timeStr = dateFormat.format(detail.contentTime);
        }
        headItem.imageUrls = detail.pictureUrls;
        items.add(headItem);
        if (!CollectionUtils.isEmpty(detail.replyList)) {
            int count = detail.replyList.size();
            for (int i = 0; i < count; i++) {
                TradeNoticeReply reply = detail.replyList.get(i);
                TradeNoticeReplyItem replyItem = new TradeNoticeReplyItem();
                replyItem.viewType = 1;
                replyItem.replyContent = reply.content;
                replyItem.replyImageUrls = reply.pictureUrls;
                if (reply.replyTime != null) {
                    replyItem.replyTime = dateFormat.format(reply.replyTime);
                }
                // Only the last reply gets the split line. With three replies, only index 2 is
                // flagged.
                replyItem.showSplitLine = i == count - 1;
                // Replies from the customer (or without a sender) show the signed-in user's profile
                if (TextUtils.equals(reply.replyFrom, "customer") || TextUtils.isEmpty(reply.replyFrom)) {
                    // Head image and nickname stay unset when there is no LoginService or no
                    // session.
                    LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                    if (loginService != null && loginService.getSession() != null) {
                        replyItem.replyHeadUrl = loginService.getSession().getHeadUrl();
                        replyItem.replyName = loginService.getSession().getNickname();
                    }
                    // Customer rows use the c301 theme colour. Other senders get the system-reply
                    // label and the c609 colour, with no profile image set.
                    replyItem.replyNameColor = ThemeUtils.resolveThemeColor(this, org.quadarix.stocks.za.R.attr.c301);
                } else {
                    replyItem.replyName = getString(org.quadarix.stocks.za.R.string.Android_system_reply);
                    replyItem.replyNameColor = ThemeUtils.resolveThemeColor(this, org.quadarix.stocks.za.R.attr.c609);
                }
                items.add(replyItem);
            }
        }
        return items;
    }

}
