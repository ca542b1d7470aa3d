/*
 * Shows one feedback thread as a RecyclerView list in one of two modes, chosen by the
 * "demand_type" extra. In "feedback" mode, a FeedBackHistory parsed from a JSON extra is shown as
 * a single read-only item, and the reply button, pull-to-refresh and solve panel are all hidden.
 * In the other mode, a suggestion id drives a FeedBackDetailModel. Each load of that model
 * rebuilds the list from the record, its replies and an optional closed marker, and rebinds the
 * reply button and solve panel. Both models report back through onLoadFinish, which tells them
 * apart, and a successful solve request sets an OK result and reloads the detail. initData must
 * read the extras and initListeners must find the views before loadData uses both.
 */
package com.talvidor.commonmodule.feedback.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.feedback.model.FeedBackDetailModel;
import com.talvidor.commonmodule.feedback.model.FeedBackSolveModel;
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRecord;
import com.talvidor.commonmodule.feedback.network.model.FeedBackReply;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FeedBackDetailActivity extends BaseActivity implements OnRefreshListener,
        FeedBackDetailSolveView.SolveListener, ActivityResultListener,
        BaseModel.ModelListener {
    /**
     * Request code for the reply screen; onResult reacts only to this code combined with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE = 256;
    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedBackDetailAdapter adapter;
    private FeedBackDetailSolveView solveView;
    private LinearLayoutManager layoutManager;
    private ArrayList<ListItem> items;
    /**
     * Formats every time string on the items built here, using the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Set only in "feedback" mode; it stays null if the extra was missing or failed to parse, and
     * loadData then finishes the screen.
     */
    private FeedBackHistory suggestionItem;
    /**
     * Set only outside "feedback" mode; it keys the detail model, the result intent and both reply
     * jumps.
     */
    private String suggestionId;
    /**
     * Created only on the non-feedback path of loadData; in "feedback" mode both models stay null.
     */
    private FeedBackDetailModel detailModel;
    private FeedBackSolveModel solveModel;
    private String demandType;
    private Button replyButton;

    @Override
    protected void initData() {
        // Kept in a field because loadData branches on it again after the views exist.
        String intentExtra = getIntentExtra("demand_type");
        demandType = intentExtra;
        if ("feedback".equals(intentExtra)) {
            String item = getIntentExtra("intent_key_suggestion_item_str");
            // Parse failures are swallowed on purpose, leaving suggestionItem null so that
            // loadData closes the screen instead of showing an empty item.
            try {
                suggestionItem = JSON.parseObject(item, FeedBackHistory.class);
            } catch (Exception ignored) {
            }
        } else {
            this.suggestionId = getIntentExtra("intent_key_suggestion_id");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initListeners() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        solveView = findViewById(R.id.solve);
        replyButton = findViewById(R.id.reply);
        solveView.setListener(this);

        replyButton.setBackground(DrawableUtils.getButtonBackground(this));
        replyButton.setTextColor(DrawableUtils.getButtonTextColor(this));
    }

    @Override
    protected void initObservers() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.Android_feedback_detail_title);
    }

    @Override
    protected void loadData() {
        items = new ArrayList<>();
        adapter = new FeedBackDetailAdapter(this, items);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registers this screen for results, so onResult sees what the reply screen returns.
        addActivityResultListener((ActivityResultListener) this);
        if ("feedback".equals(demandType)) {
            if (suggestionItem == null) {
                finish();
                return;
            }
            // There is no model in this mode, so the list holds exactly one item and every control
            // that would reload or answer the thread is hidden.
            items.clear();
            items.add(buildSuggestionItem(suggestionItem));
            adapter.notifyDataSetChanged();
            replyButton.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            solveView.setVisibility(View.GONE);
            hideLoading();
            return;
        }
        // A missing id ends the screen before any model is created.
        if (TextUtils.isEmpty(suggestionId)) {
            finish();
            return;
        }
        // The loading state lasts until onLoadFinish for detailModel either hides it on success or
        // hands the retry message to onSchemeNavigate on failure.
        showLoading();
        detailModel = new FeedBackDetailModel(suggestionId);
        detailModel.register(this);
        detailModel.load();
        // The solve model is registered now but only loaded from onSolve, once the user votes.
        solveModel = new FeedBackSolveModel();
        solveModel.register(this);
    }

    @Override
    protected void onRetry() {
        showLoading();
        detailModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The solve model is recognised by its type and the detail model by identity, because both
        // call back through this one listener.
        if (model instanceof FeedBackSolveModel) {
            Logger2.info("send feedback solve request success");
            // Code 1 means success. The result intent returns the id with RESULT_OK, and refresh()
            // reloads the thread, which comes back through the detailModel branch below to update
            // the solve panel.
            if (code == 1) {
                Intent intent = new Intent();
                intent.putExtra("intent_key_suggestion_id", suggestionId);
                setResult(Activity.RESULT_OK, intent);
                detailModel.refresh();
            }
        } else if (model == detailModel) {
            // Stops the pull-to-refresh spinner whatever the outcome.
            refreshLayout.finishRefresh();
            if (code != 1 || detailModel.getRecord() == null) {
                onSchemeNavigate(getString(R.string.Android_failure_retry));
            } else {
                hideLoading();
                // Status 9 is the status that applyStatus labels with string 1044 and that
                // buildRecordItems marks with a closed row. For it, the button text changes and a
                // click goes to the "feedback" route instead of the reply screen.
                if (detailModel.getRecord().status == 9) {
                    replyButton.setText(R.string.GRZX_Help_63_1049);
                    setReplyAction(false);
                } else {
                    setReplyAction(true);
                }

                // The list is rebuilt from scratch on every load, so refreshes never duplicate
                // rows, and any solve item appended by an earlier layout pass is dropped too.
                items.clear();
                items.addAll(buildRecordItems(detailModel.getRecord()));
                adapter.notifyDataSetChanged();

                // Null when the record's solve value is outside 1 to 4; setData still receives
                // that null before the panel is hidden.
                FeedBackSolveItem solveItem = buildSolveItem(detailModel.getRecord());
                solveView.setData(solveItem);
                if (solveItem == null) {
                    solveView.setVisibility(View.GONE);
                } else {
                    solveView.setVisibility(View.VISIBLE);
                    // Waits for a layout pass so the measured heights are real. The listener
                    // removes itself first, so it runs once per load. If the list and panel
                    // together are taller than the refresh layout, the panel is hidden and
                    // appended as the last list row, scrolling with the content; otherwise it
                    // stays pinned.
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (!onNoHardware()) {
                                solveView.setVisibility(View.GONE);
                                items.add(solveItem);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 在没有点击事件的情况下，recyclerView + 点击事件布局是否超过屏幕，没有超过屏幕高度显示
     */
    private boolean onNoHardware() {
        // True when the list and panel fit together. Example: 800 + 200 = 1000 <= 1200 gives true,
        // and the panel stays as a separate view; 1100 + 200 = 1300 > 1200 gives false, and the
        // panel moves into the list.
        return recyclerView.getMeasuredHeight() + solveView.getMeasuredHeight() <= refreshLayout.getMeasuredHeight();
    }

    /**
     * Builds the single item for "feedback" mode; unlike buildRecordItem, it sets no number
     * string.
     */
    private FeedBackDetailItem buildSuggestionItem(FeedBackHistory item) {
        FeedBackDetailItem result = new FeedBackDetailItem();
        result.viewType = 0;
        result.contentStr = item.content;
        // A null time leaves timeStr unset and only logs a warning.
        if (item.contentTime != null) {
            result.timeStr = dateFormat.format(item.contentTime);
        } else {
            Logger2.warn(tag, "contentTime is null ???");
        }
        result.imageUrls = item.imageUrls;
        applyStatus(result, item.status);
        return result;
    }

    private FeedBackDetailItem buildRecordItem(FeedBackRecord record) {
        FeedBackDetailItem result = new FeedBackDetailItem();
        result.viewType = 0;
        result.contentStr = record.content;
        // The record id is formatted into a localized "number" string shown with the content.
        result.numberStr = getString(R.string.Android_feedback_history_number, record.id);
        if (record.contentTime != null) {
            result.timeStr = dateFormat.format(record.contentTime);
        } else {
            Logger2.warn(tag, "contentTime is null ???");
        }
        result.imageUrls = record.pictureUrls;
        applyStatus(result, record.status);
        return result;
    }

    /**
     * Order of rows: the record itself, then the replies in reverse of replyList order, then a
     * viewType 3 closed row when status is 9.
     */
    private ArrayList<ListItem> buildRecordItems(FeedBackRecord record) {
        ArrayList<ListItem> result = new ArrayList<>();
        result.add(buildRecordItem(record));
        if (!CollectionUtils.isEmpty(record.replyList)) {
            // Walks from the last reply to the first. showSplitLine is true only for index 0,
            // which is added last. Example: with 3 replies, indexes 2, 1, 0 are added, and only
            // the final row gets the line.
            for (int i = record.replyList.size() - 1; i >= 0; i--) {
                FeedBackReply reply = record.replyList.get(i);
                FeedBackReplyItem item = new FeedBackReplyItem();
                item.viewType = 1;
                applyReplyerInfo(item, reply.replyFrom, reply.operatorName);
                item.replyContent = reply.content;
                item.replyImageUrls = reply.pictureUrls;
                // Unlike content times, replyTime is formatted without a null check.
                item.replyTime = dateFormat.format(reply.replyTime);
                item.showSplitLine = (i == 0);
                result.add(item);
            }
        }
        if (record.status == 9) {
            // A bare ListItem carrying only viewType 3; it holds no data, since the closed row's
            // content is fixed.
            ListItem closedItem = new ListItem();
            closedItem.viewType = 3;
            result.add(closedItem);
        }
        return result;
    }

    /**
     * Only solve values 1, 2, 3 and 4 produce a panel; 0, 5 or any other value return null. The
     * item carries this activity as its listener, and isClose mirrors status 9.
     */
    private FeedBackSolveItem buildSolveItem(FeedBackRecord record) {
        if (record.solve != 1
                && record.solve != 2
                && record.solve != 3
                && record.solve != 4) {
            return null;
        }
        FeedBackSolveItem result = new FeedBackSolveItem();
        result.suggestionId = record.id;
        result.listener = this;
        result.isClose = record.status == 9;
        result.userSolve = record.solve;
        result.viewType = 2;
        return result;
    }

    /**
     * Statuses 0 and 5 share one label. Statuses 9 and 6 share a colour but have different labels.
     * Any other status leaves statusStr and statusBgRes unset on the item.
     */
    private void applyStatus(FeedBackDetailItem item, int status) {
        switch (status) {
            case 0:
            case 5:
                item.statusStr = getString(R.string.GRZX_Help_63_1041);
                item.statusBgRes = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);
                break;
            case 1:
                item.statusStr = getString(R.string.GRZX_Help_63_1042);
                item.statusBgRes = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);
                break;
            case 2:
                item.statusStr = getString(R.string.GRZX_Help_63_1043);
                item.statusBgRes = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c201);
                break;
            case 9:
                item.statusStr = getString(R.string.GRZX_Help_63_1044);
                item.statusBgRes = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303);
                break;
            case 6:
                item.statusStr = getString(R.string.GRZX_Help_63_1050);
                item.statusBgRes = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303);
                break;
            default:
        }
    }

    private void applyReplyerInfo(FeedBackReplyItem item, String replyFrom, String replyName) {
        // replyFrom must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (replyFrom) {
            case "customer":
                // Customer replies show the logged-in user's own avatar and nickname; with no
                // service or session, those stay unset but the name colour is still applied.
                LoginService service = ServiceRegistry.getInstance().getService(LoginService.class);
                if (service != null && service.getSession() != null) {
                    item.replyHeadUrl = service.getSession().getHeadUrl();
                    item.replyName = service.getSession().getNickname();
                }
                item.replyNameColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301);
                break;
            case "system":
                // System replies show the operator's name from the reply.
                item.replyName = replyName;
                item.replyNameColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);
                break;
            // "auto" and any unrecognised source share the generic system-reply label.
            case "auto":
            default:
                item.replyName = getString(R.string.Android_system_reply);
                item.replyNameColor = ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c609);
                break;
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent result) {
        // Only an OK result from the reply screen shows the toast and reloads the thread.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            ToastHelper.showToast(getString(R.string.GRZX_Help_63_1013));
            detailModel.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the detail; the result arrives in onLoadFinish, which also stops
        // the spinner.
        detailModel.refresh();
    }

    @Override
    public void onSolve(String suggestionId, int solve) {
        // The vote goes to the solve model, whose answer comes back in onLoadFinish. A solve value
        // of 1 also shows the GoogleGuideHelper guide, without waiting for that answer.
        if (solveModel != null) {
            solveModel.setContent(suggestionId);
            solveModel.setSolve(solve);
            solveModel.load();
        }
        if (solve == 1) {
            GoogleGuideHelper.getInstance().show();
        }
    }

    @Override
    public void onReply() {
        // Opens the reply screen with the same request code as the button, but without the
        // CLEAR_TOP flag.
        JumpRouter.jumpForResult(this, ActionCollection.feedBackDetailUrl(this.suggestionId), REQUEST_CODE);
    }

    @Override
    public void onSolveFailed() {
        // Failure and error show the same two-part message.
        ToastHelper.showToast(getString(R.string.GRZX_Help_63_1026) + getString(R.string.GRZX_Help_63_1027));
    }

    @Override
    public void onSolveError() {
        ToastHelper.showToast(getString(R.string.GRZX_Help_63_1026) + getString(R.string.GRZX_Help_63_1027));
    }

    private void setReplyAction(boolean isReply) {
        // Called on every successful load, and each call replaces the previous listener, so the
        // button always follows the latest status. isReply is captured at bind time.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReply) {
                    JumpRouter.jumpWithFlags(FeedBackDetailActivity.this, ActionCollection.feedBackDetailUrl(FeedBackDetailActivity.this.suggestionId), REQUEST_CODE,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    JumpRouter.jump(FeedBackDetailActivity.this, "feedback");
                }
            }
        });
    }
}
