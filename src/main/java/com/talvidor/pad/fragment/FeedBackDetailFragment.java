/*
 * Shows one feedback entry with its reply thread and lets the user mark it solved or reply.
 * parseArguments picks one of two modes: a "feedback" mode that renders a single entry parsed from
 * a JSON argument, with no network and no controls, or an id mode that loads the record through a
 * detail model. Each detail load ends in onLoadFinish, which rebuilds the shared items list behind
 * the adapter, rebinds the reply button and decides whether the solve control stays pinned below
 * the list or moves into it. Solve choices go through a solve model, and a success there refreshes
 * the detail, as does a successful return from the reply screen.
 */
package com.talvidor.pad.fragment;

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
import com.talvidor.commonmodule.feedback.detail.FeedBackDetailAdapter;
import com.talvidor.commonmodule.feedback.detail.FeedBackDetailItem;
import com.talvidor.commonmodule.feedback.detail.FeedBackDetailSolveView;
import com.talvidor.commonmodule.feedback.detail.FeedBackReplyItem;
import com.talvidor.commonmodule.feedback.detail.FeedBackSolveItem;
import com.talvidor.commonmodule.feedback.model.FeedBackDetailModel;
import com.talvidor.commonmodule.feedback.model.FeedBackSolveModel;
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory;
import com.talvidor.commonmodule.feedback.network.model.FeedBackRecord;
import com.talvidor.commonmodule.feedback.network.model.FeedBackReply;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.googleGuide.GoogleGuideHelper;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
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

public class FeedBackDetailFragment extends PadBaseFragment implements
        OnRefreshListener, FeedBackDetailSolveView.SolveListener, ActivityResultListener,
        BaseModel.ModelListener {

    /**
     * Request code for the reply screen opened from onReply and from the reply button; onResult
     * reacts only to this code.
     */
    private static final int REQ_SUGGEST = 256;

    private WbSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeedBackDetailSolveView solveView;
    private Button replyButton;

    /**
     * Used by every item builder to format year-month-day and 24-hour time with seconds in the
     * device locale. SimpleDateFormat keeps internal state, so this one instance must not be used
     * from several threads at once.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    /**
     * Selects the mode: "feedback" renders suggestionItem locally, and any other value, null
     * included, loads the record by suggestionId.
     */
    private String demandType;
    private FeedBackHistory suggestionItem;
    private String suggestionId;
    private FeedBackDetailModel detailModel;
    private FeedBackSolveModel solveModel;
    private FeedBackDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter shares this list, so every change must be followed by notifyDataSetChanged
     * before the RecyclerView shows it.
     */
    private ArrayList<ListItem> items;

    @Override
    public void parseArguments() {
        demandType =  getStringArgument("demand_type");
        if("feedback".equals(demandType)){
            String str = getStringArgument("intent_key_suggestion_item_str");
            // A parse failure is swallowed and leaves suggestionItem null, so initData then closes
            // the page.
            try {
                suggestionItem = JSON.parseObject(str, FeedBackHistory.class);
            }catch (Exception e){

            }
        }else{
            // Every non-"feedback" mode depends on this id, and initData goes back when it is
            // empty.
            suggestionId =  getStringArgument("intent_key_suggestion_id");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(R.string.Android_feedback_detail_title);
    }

    protected int getTitleBarMode() {
        return 0;
    }

    protected int getStatusMode() {
        return 8;
    }

    @Override
    protected void initViews() {
        refreshLayout = (WbSwipeRefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        solveView = (FeedBackDetailSolveView) findView(R.id.solve);
        replyButton = (Button) findView(R.id.reply);
        solveView.setListener(this);
        replyButton.setBackground(DrawableUtils.getButtonBackground(getContext()));
        replyButton.setTextColor(DrawableUtils.getButtonTextColor(getContext()));
    }

    @Override
    protected void addListener() {
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Set up before the mode check, so both branches fill the same list and adapter.
        items = new ArrayList<>();
        adapter = new FeedBackDetailAdapter(getContext(), items);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Registered before the mode split, so REQ_SUGGEST results reach onResult.
        addActivityResultListener(this);
        if("feedback".equals(demandType)){
            // Without a parsed entry there is nothing to show, so the page closes.
            if (suggestionItem == null) {
                goBack();
                return;
            }
            items.clear();
            items.add(buildSuggestionItem(suggestionItem));
            adapter.notifyDataSetChanged();
            // The local entry never changes, so the reply button, pull-to-refresh, load-more and
            // the solve control are all turned off.
            replyButton.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            solveView.setVisibility(View.GONE);
            hideLoading();
        }else{
            if (TextUtils.isEmpty(suggestionId)) {
                goBack();
                return;
            }
            showLoading();
            // The load result arrives in onLoadFinish through the registered listener, and the
            // loading state stays up until then.
            detailModel = new FeedBackDetailModel(suggestionId);
            detailModel.register(this);
            detailModel.load();
            // solveModel exists only in this branch; onSolve skips the request when it is
            // null.
            solveModel = new FeedBackSolveModel();
            solveModel.register(this);
        }
    }

    @Override
    protected void onRetry() {
        // Reloads from the error state set by onLoadFinish, using detailModel, which only the id
        // mode creates.
        showLoading();
        detailModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel m, int errCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Both models report here: the solve model is matched by type and the detail model by
        // identity. An errCode of 1 counts as success in both branches.
        if (m instanceof FeedBackSolveModel) {
            Logger2.info("send feedback solve request success");
            if (errCode == 1) {
                // Hands the suggestion id back to the caller as a RESULT_OK result, then reloads
                // the detail so the new solve state is drawn.
                Intent intent = new Intent();
                intent.putExtra("intent_key_suggestion_id", suggestionId);
                setResult(Activity.RESULT_OK, intent);
                detailModel.refresh();
            }
        } else if (m == detailModel) {
            // Stops the pull-to-refresh indicator whether or not the load succeeded.
            refreshLayout.finishRefresh();
            if (errCode != 1 || detailModel.getRecord() == null) {
                showError();
            } else {
                hideLoading();
                // Status 9 changes the button label and binds the button to the "feedback" route;
                // every other status binds it to the reply screen for REQ_SUGGEST.
                if (detailModel.getRecord().status == 9) {
                    replyButton.setText(R.string.GRZX_Help_63_1049);
                    bindReplyButton(false);
                } else {
                    bindReplyButton(true);
                }

                // Clearing first makes each load replace the list, so refreshes never duplicate
                // rows, including a solve item that the layout listener appended earlier.
                items.clear();
                items.addAll(buildItemList(detailModel.getRecord()));
                adapter.notifyDataSetChanged();
                FeedBackSolveItem solveItem = buildSolveItem(detailModel.getRecord());
                solveView.setData(solveItem);
                // buildSolveItem returns null unless solve is 1 to 4, and in that case the control
                // is hidden.
                if (solveItem == null) {
                    solveView.setVisibility(View.GONE);
                } else {
                    solveView.setVisibility(View.VISIBLE);

                    // When the content does not fit above the solve view, move the solve item into the list
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the check runs once per load and not on every
                            // later layout.
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // When the content overflows, the pinned solve view is hidden and the
                            // same item is added as the last row of the list with view type 2.
                            if (!isContentShort()) {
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
     * Example: a 600 px list plus a 120 px solve view inside an 800 px refresh layout gives 720 ≤
     * 800, so the solve view stays pinned; a 700 px list gives 820, so the item moves into the
     * list.
     */
    private boolean isContentShort() {
        return recyclerView.getMeasuredHeight() + solveView.getMeasuredHeight() <=
                refreshLayout.getMeasuredHeight();
    }

    // 创建提交建议条目视图
    private FeedBackDetailItem buildSuggestionItem(FeedBackHistory suggestion) {
        // Used only in the local "feedback" mode, and unlike buildDetailItem it sets no number
        // string. A null contentTime leaves timeStr unset and logs a warning.
        FeedBackDetailItem item = new FeedBackDetailItem();
        item.viewType = 0;
        item.contentStr = suggestion.content;
        if (suggestion.contentTime != null) {
            item.timeStr = dateFormat.format(suggestion.contentTime);
        } else {
            Logger2.warn(getPageName(), "contentTime is null ???");
        }
        item.imageUrls = suggestion.imageUrls;
        applyStatus(item, suggestion.status);
        return item;
    }

    private FeedBackDetailItem buildDetailItem(FeedBackRecord suggestion) {
        FeedBackDetailItem item = new FeedBackDetailItem();
        item.viewType = 0;
        item.contentStr = suggestion.content;
        // The number label is formatted from the record id.
        item.numberStr = getString(R.string.Android_feedback_history_number, suggestion.id);
        if (suggestion.contentTime != null) {
            item.timeStr = dateFormat.format(suggestion.contentTime);
        } else {
            Logger2.warn(getPageName(), "contentTime is null ???");
        }
        item.imageUrls = suggestion.pictureUrls;
        applyStatus(item, suggestion.status);
        return item;
    }

    /**
     * Maps a status code to a label and a theme color. Codes 0 and 5 share one label, and any code
     * not listed leaves statusStr and statusBgRes at their defaults.
     */
    private void applyStatus(FeedBackDetailItem item, int status) {
        switch (status) {
            case 0:
            case 5:
                item.statusStr = getString(R.string.GRZX_Help_63_1041);
                item.statusBgRes = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
                break;

            case 1:
                item.statusStr = getString(R.string.GRZX_Help_63_1042);
                item.statusBgRes = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
                break;

            case 2:
                item.statusStr = getString(R.string.GRZX_Help_63_1043);
                item.statusBgRes = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c201);
                break;

            case 9:
                item.statusStr = getString(R.string.GRZX_Help_63_1044);
                item.statusBgRes = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303);
                break;

            case 6:
                item.statusStr = getString(R.string.GRZX_Help_63_1050);
                item.statusBgRes = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c303);
                break;
        }
    }

    // 创建建议条目视图列表(提交建议 + 回复)
    private ArrayList<ListItem> buildItemList(FeedBackRecord suggestion) {
        // Row order is the detail item, then the replies, then an optional end marker.
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(buildDetailItem(suggestion));

        if (!CollectionUtils.isEmpty(suggestion.replyList)) {
            // Walks replyList from its last element to its first, so the replies appear reversed:
            // [A, B, C] becomes C, B, A.
            for (int i = suggestion.replyList.size() - 1; i >= 0; --i) {
                FeedBackReply reply = suggestion.replyList.get(i);
                FeedBackReplyItem item = new FeedBackReplyItem();
                item.viewType = 1;
                applyReplyFrom(item, reply.replyFrom, reply.operatorName);
                item.replyContent = reply.content;
                item.replyImageUrls = reply.pictureUrls;
                item.replyTime = dateFormat.format(reply.replyTime);
                items.add(item);
                // Only the reply at index 0 gets the split line, and it is the one added last, so
                // in the example A gets it.
                item.showSplitLine = (i == 0);
            }
        }

        // Status 9 appends a bare item of view type 3 after the replies.
        if (suggestion.status == 9) {
            ListItem item = new ListItem();
            item.viewType = 3;
            items.add(item);
        }

        return items;
    }

    private FeedBackSolveItem buildSolveItem(FeedBackRecord suggestion) {
        // Only solve values 1 to 4 produce a solve item; any other value, 0 included, returns null
        // and the solve control is hidden.
        if (suggestion.solve != 1 && suggestion.solve != 2 && suggestion.solve != 3 &&
                suggestion.solve != 4) {
            return null;
        } else {
            FeedBackSolveItem item = new FeedBackSolveItem();
            // The item carries the record id and this fragment as its listener; isClose mirrors
            // status 9.
            item.suggestionId = suggestion.id;
            item.listener = this;
            item.isClose = (suggestion.status == 9);
            item.userSolve = suggestion.solve;
            item.viewType = 2;
            return item;
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the reply screen shows a toast and reloads the thread.
        if (requestCode == REQ_SUGGEST && resultCode == Activity.RESULT_OK) {
            ToastHelper.showToast(getString(R.string.GRZX_Help_63_1013));
            detailModel.refresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reached only in id mode, because the local mode disables refreshing; the result arrives
        // in onLoadFinish.
        detailModel.refresh();
    }

    private void applyReplyFrom(FeedBackReplyItem item, String replyFrom, String operatorName) {
        // replyFrom must not be null, because switching on a null String throws
        // NullPointerException. Unknown sources fall to the default case, which uses the same
        // label as "auto".
        switch (replyFrom) {
            case "system" :
                // "system" replies show the operator's own name.
                item.replyName = operatorName;
                item.replyNameColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
                break;

            case "auto" :
                item.replyName = getString(R.string.Android_system_reply);
                item.replyNameColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
                break;

            case "customer" :
                // 以下是“我”的回复
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService
                        .class);
                // Without a login service or session, the name and avatar stay unset, but the
                // color is still applied.
                if (loginService != null && loginService.getSession() != null) {
                    item.replyHeadUrl = loginService.getSession().getHeadUrl();
                    item.replyName = loginService.getSession().getNickname();
                }
                item.replyNameColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c301);
                break;

            default :
                item.replyName = getString(R.string.Android_system_reply);
                item.replyNameColor = ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609);
                break;
        }
    }

    @Override
    public void onSolve(String suggestionId, int solve) {
        // solveModel is null in the local mode, so no request is sent there; in id mode the
        // response arrives in onLoadFinish.
        if (solveModel != null) {
            solveModel.setContent(suggestionId);
            solveModel.setSolve(solve);
            solveModel.load();
        }

        // A solve value of 1 triggers the guide helper whether or not a request was sent.
        if (solve == 1) {
            GoogleGuideHelper.getInstance().showIfNeeded();
        }
    }

    @Override
    public void onReply() {
        // Opens the reply screen with this suggestionId, and its result comes back through
        // onResult.
        JumpRouter.jumpForResult(getContext(), ActionCollection.feedBackDetailUrl(suggestionId),
                REQ_SUGGEST);
    }

    @Override
    public void onSolveFailed() {
        // Both failure callbacks show the same toast, built from two joined strings.
        ToastHelper.showToast(getString(R.string.GRZX_Help_63_1026) + getString(R.string
                .GRZX_Help_63_1027));
    }

    @Override
    public void onSolveError() {
        ToastHelper.showToast(getString(R.string.GRZX_Help_63_1026) + getString(R.string
                .GRZX_Help_63_1027));
    }

    private void bindReplyButton(boolean isClosed) {
        // Each call replaces the previous click listener, so the latest load decides the button's
        // action; isClosed is captured when the listener is bound.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClosed) {
                    JumpRouter.jumpForResult(getContext(), ActionCollection.feedBackDetailUrl(suggestionId), REQ_SUGGEST);
                } else {
                    startRoute("feedback");
                }
            }
        });
    }

    @Override
    protected MvpPresenter createPresenter() {
        // No presenter is used; the fragment drives its models directly.
        return null;
    }
}
