/*
 * Fetches server-driven popup messages and shows at most one of them as a dialog per load.
 * requestMessages stores the caller's context weakly and triggers PopMessageModel.refresh only
 * when enough time has passed since the last persisted load. The model answers through
 * onLoadFinish, which skips messages whose bizType the user opted out of and passes the first
 * remaining one to showPopByType. That method picks a builder by message type; each builder
 * creates a PopMessageDialog, queues it through DialogManager, marks the message read once shown
 * and reports clicks. The opt-out list and last load time persist in AppSettings.
 */
package com.talvidor.commonmodule.tip.messageTips;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.tip.messageTips.bean.PurchaseTip;
import com.talvidor.commonmodule.tip.messageTips.helper.HtmlLinkHelper;
import com.talvidor.commonmodule.utils.DialogManager;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.ktx.cast.DefaultKt;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗消息管理类
 */
public class PopMessageManager implements BaseModel.ModelListener {
    /**
     * Created on the first getInstance call; the constructor registers it on its model once, so
     * every load result returns to this object.
     */
    private static PopMessageManager instance;

    private PopMessageModel popMessageModel; // 弹窗请求
    /**
     * Held weakly so a finished Activity can be collected, and replaced on every requestMessages
     * call, so dialogs open on the most recent caller's context; each show path stops if it has
     * been cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Mirrors the SP_DIALOG_LOAD_TIME setting in milliseconds and is reread on each request, so
     * the throttle survives process restarts.
     */
    private long lastLoadTime;

    private PopMessageManager() {
        popMessageModel = new PopMessageModel();
        popMessageModel.register(this);
    }

    public static PopMessageManager getInstance() {
        if (instance == null) {
            instance = new PopMessageManager();
        }
        return instance;
    }

    public void requestMessages(Context context, String messageId) {
        boolean isShowPrivacy = AppSettings.getInstance().getBoolean("app_first_show_privacy", false);
        // In the CN region nothing is requested, and no context is stored, until the
        // app_first_show_privacy setting is true.
        if (BaseApplication.instance.isCnRegion() && !isShowPrivacy) {
            return;
        }
        contextRef = new WeakReference<>(context);
        // The id is set even when the throttle below skips the refresh, so a skipped call still
        // leaves the new id on the model for the next refresh.
        popMessageModel.setMessageId(messageId);
        lastLoadTime = AppSettings.getInstance().getLong("SP_DIALOG_LOAD_TIME", 0);
        // Outside a known host environment the shared static interval drops to 5 seconds and stays
        // there for the rest of the process.
        if (!HostConfig.isKnownEnvironment()) {
            refreshIntervalMillis = 5 * 1000;
        }
        // With the default interval of 1,800,000 ms, a call 1,200,000 ms after the stored time is
        // skipped and one 1,800,000 ms after it refreshes.
        if ((System.currentTimeMillis() - lastLoadTime) >= refreshIntervalMillis) {
            popMessageModel.refresh();
            // The time is stored when the request starts, not when it succeeds, so a failed load
            // still blocks new requests until the interval passes.
            lastLoadTime = System.currentTimeMillis();
            AppSettings.getInstance().putLong("SP_DIALOG_LOAD_TIME", lastLoadTime);
        }
    }

    /**
     * Adds a bizType to the persisted opt-out list; empty types are ignored and a type already
     * present is not added again, so the list holds each type once.
     */
    private void saveFilterType(String type) {
        if (CollectionUtils.isEmpty(type)) {
            return;
        }
        List<String> list = loadFilterList();
        if (!list.contains(type)) {
            list.add(type);
            saveFilterList(list);
        }
    }

    /**
     * Writes the list as a JSON array string, or an empty string when the list is empty, which
     * loadFilterList turns back into a new empty list.
     */
    private void saveFilterList(List<String> list) {
        String jsonStr = "";
        if (!CollectionUtils.isEmpty(list)) {
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(list));
            jsonStr = jsonArray.toJSONString();
        }
        AppSettings.getInstance().putString("SP_DIALOG_TYPE_FILTER", jsonStr);
    }

    /**
     * Reads the opt-out list from settings on every call, so changes saved by a dialog apply to
     * the next check.
     */
    private List<String> loadFilterList() {
        String jsonStr = AppSettings.getInstance().getString("SP_DIALOG_TYPE_FILTER");
        if (CollectionUtils.isEmpty(jsonStr)) {
            return new ArrayList<>();
        }
        return JSONObject.parseArray(jsonStr, String.class);
    }

    /**
     * Fires a one-off PopMessageReadModel load with the message id and its data center, or an
     * empty string when that is null; a null detail does nothing, and no listener is registered on
     * that model here.
     */
    public void markMessageRead(PopMessageDetail popMessageDetail) {
        if (popMessageDetail != null) {
            PopMessageReadModel model = new PopMessageReadModel(popMessageDetail.getId(), DefaultKt.orElse(popMessageDetail.getDataCenter(), ""));
            model.load();
        }
    }

    /**
     * Only a successful PopMessageModel result with status 1 is handled. Messages are walked in
     * list order: each whose bizType is in the opt-out list is marked read and skipped, and the
     * first one not in it is shown, ending the loop. Example: for bizTypes A, B and C with A opted
     * out, A is marked read, B is shown and C is left untouched.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        try {
            if (baseModel instanceof PopMessageModel && status == 1) {
                PopMessageModel popMessageModel = (PopMessageModel) baseModel;
                List<PopMessageDetail> list = popMessageModel.getMessageList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                // An exception while choosing or showing a message is printed and ends processing
                // of this result; the outer catch swallows anything else silently.
                try {
                    for (int i = 0; i < list.size(); i++) {
                        PopMessageDetail popMessageDetail = list.get(i);
                        boolean hasShow = false;
                        // Because saveFilterType stores each type once, a skipped message is
                        // marked read once.
                        for (String filterType : loadFilterList()) {
                            if (filterType.equals(popMessageDetail.getBizType())) {
                                // 已经点击关闭，不再弹出
                                hasShow = true;
                                // 用户点击关闭，弹窗上报已阅读
                                markMessageRead(popMessageDetail);
                            }
                        }
                        if (!hasShow) {
                            // 只弹出第一个满足规格的
                            showPopByType(popMessageDetail);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops when the stored context is gone or the detail is null or has no type. While the top
     * Activity's simple class name contains BiometricPromptActivity or FingerprintUnLockActivity,
     * the message is neither shown nor marked read by this call.
     */
    private void showPopByType(PopMessageDetail popMessageDetail) {
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (popMessageDetail == null || CollectionUtils.isEmpty(popMessageDetail.getType())) {
            return;
        }
        Activity activity = ActivityTracker.getTopActivity();
        if (activity != null) {
            String topName = activity.getClass().getSimpleName();
            if (!CollectionUtils.isEmpty(topName)) {
                // 指纹没关闭不弹出弹窗
                if (topName.contains("BiometricPromptActivity") || topName.contains("FingerprintUnLockActivity")) {
                    return;
                }
            }
        }
        // ipolist and usipolist share one builder, which tells them apart again when OK picks the
        // target list; an unknown type shows nothing but still reaches the exposure report below.
        switch (popMessageDetail.getType()) {
            case "bottom":
                // 底部弹窗
                showBottomDialog(context, popMessageDetail);
                break;
            case "center":
                // 中间电视图片弹窗
                showCenterDialog(context, popMessageDetail);
                break;
            case "ipolist":
                showIpoListDialog(context, popMessageDetail);
                break;
            case "usipolist":
                showIpoListDialog(context, popMessageDetail);
                break;
            case "shortcontent":
                // 短文本弹窗
                showShortDialog(context, popMessageDetail);
                break;
            case "longcontent":
                // 长文本弹窗
                showLongDialog(context, popMessageDetail);
                break;
            case "operationBottom":
                OperationBottomInfoKt.showOperationBottomInfo(this, context, popMessageDetail);
                break;
            default:
                break;
        }
        // 上报只展示
        TalvidorReportManager.reportOperationRoute(popMessageDetail.getSourceInfo());
    }

    // 两次请求弹窗消息的最小间隔
    private static long refreshIntervalMillis = 1000 * 60 * 30;

    /**
     * Builds the IPO list dialog with up to five rows and a check box that opts this bizType out
     * of future popups. The dialog is bottom-aligned, so the dd276 width is replaced by full width
     * in PopMessageDialog.onCreate.
     */
    private void showIpoListDialog(Context context, PopMessageDetail popMessageDetail) {
        if (popMessageDetail.getContent() == null) {
            return;
        }
        View view = View.inflate(context, R.layout.layout_pop_message_ipo_list, null);
        LinearLayout llList = view.findViewById(R.id.ll_list);
        TalvidorTextView titleView = view.findViewById(R.id.title);
        titleView.setLineSpceing(0.9f);
        // English uses the smaller dd18 title size; every other language uses dd22.
        if ("en".equals(DeviceUtils.getLanguage())) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd18));
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd22));
        }
        TextView tvOk = view.findViewById(R.id.tv_ok);
        LinearLayout llRemind = view.findViewById(R.id.ll_remind);
        IconFontTextView ivCheck = view.findViewById(R.id.checkIconFontTextView);
        ivCheck.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
        ivCheck.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003));
        llRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state lives only in ivCheck's selected flag, which the OK and close
                // handlers read to decide whether to save the opt-out, so icon and colour switch
                // together with it.
                ivCheck.setSelected(!ivCheck.isSelected());
                if (ivCheck.isSelected()) {
                    ivCheck.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
                    ivCheck.setTextColor(ThemeUtils.resolveThemeColor(context,
                            com.talvidor.resource.R.attr.cg006));
                } else {
                    ivCheck.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
                    ivCheck.setTextColor(ThemeUtils.resolveThemeColor(context,
                            com.talvidor.resource.R.attr.zx003));
                }
            }
        });
        List<PurchaseTip> list = buildIpoItems(popMessageDetail);
        String purchaseEnd = context.getString(R.string.MG_IPO_SG_1002);
        if (!CollectionUtils.isEmpty(list)) {
            // Rows beyond the fifth are dropped: with seven items, only indexes 0 to 4 are added.
            for (int i = 0; i < list.size() && i < 5; i++) {
                PurchaseTip purchaseTip = list.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_ipo_list_diaolog, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = context.getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48);
                TalvidorTextView tvCode = itemView.findViewById(R.id.tv_code);
                TalvidorTextView tvPrice = itemView.findViewById(R.id.tv_price);
                TalvidorTextView tvName = itemView.findViewById(R.id.tv_name);
                TalvidorTextView tvEndDate = itemView.findViewById(R.id.tv_end_date);
                String priceSymbol = "";
                // An item type of exactly 0 gets the HK$ prefix, and null or any other value gets
                // the default currency symbol; the null check comes first because unboxing a null
                // type would throw.
                if (purchaseTip.type != null && purchaseTip.type == 0) {
                    priceSymbol = "HK$";
                } else {
                    priceSymbol = CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID);
                }
                // In regions 1 and 2 the name goes into the code view and the code into the name
                // view.
                if (UserRegionId.getInstance().getRegionId() == 1 || UserRegionId.getInstance().getRegionId() == 2) {
                    tvCode.setText(purchaseTip.name);
                    tvName.setText(purchaseTip.code);
                } else {
                    tvCode.setText(purchaseTip.code);
                    tvName.setText(purchaseTip.name);
                }
                // An empty price or end date leaves that view at its layout default instead of
                // showing only the symbol or label.
                if (!TextUtils.isEmpty(purchaseTip.price)) {
                    tvPrice.setText(priceSymbol.concat(purchaseTip.price));
                }
                if (!TextUtils.isEmpty(purchaseTip.purchaseEndDate)) {
                    tvEndDate.setText(purchaseEnd.concat(purchaseTip.purchaseEndDate));
                }
                llList.addView(itemView, layoutParams);
            }
        }
        int width = context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd276);
        PopMessageDialog dialog = new PopMessageDialog(context, view, false, true, width);
        // The context must be a BaseActivity for this cast; any other type throws
        // ClassCastException, which onLoadFinish catches and prints.
        DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 3, null);
        dialog.setOnShowListener(dialogInterface -> {
            // 弹窗点击展示，弹窗上报已阅读
            markMessageRead(popMessageDetail);
        });
        // OK saves the opt-out when checked, sets lastPageName to HKIPOPop or USIPOPop and opens
        // the IPO list with 2 or 6 as its first argument, then dismisses and reports the click.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivCheck.isSelected()) {
                    saveFilterType(popMessageDetail.getBizType());
                }
                if ("ipolist".equals(popMessageDetail.getType())) {
                    SuperBaseActivity.lastPageName = "HKIPOPop";
                    JumpRouter.jump(context, ActionCollection.ipoListUrl(String.valueOf(2), "", false));
                } else if ("usipolist".equals(popMessageDetail.getType())) {
                    SuperBaseActivity.lastPageName = "USIPOPop";
                    JumpRouter.jump(context, ActionCollection.ipoListUrl(String.valueOf(6), "", false));
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                TalvidorReportManager.reportRouteClick(popMessageDetail.getSourceInfo());
            }
        });
        // Close also honours the check box, so closing with it checked keeps this bizType from
        // being shown again, but it sends no click report.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    if (ivCheck.isSelected()) {
                        saveFilterType(popMessageDetail.getBizType());
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies each content list item into a PurchaseTip in the same order; it needs getContent() to
     * be non-null, which showIpoListDialog checks before calling.
     */
    private List<PurchaseTip> buildIpoItems(PopMessageDetail popMessageDetail) {
        List<PurchaseTip> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(popMessageDetail.getContent().getList())) {
            for (PopMessageDetail.PopMessageIpoItem item : popMessageDetail.getContent().getList()) {
                list.add(new PurchaseTip(item.name, item.code, item.price, item.purchaseEndDate, item.type));
            }
        }
        return list;
    }

    /**
     * Long text dialog with a title, button text and HTML content whose links are clickable; being
     * bottom-aligned, it ends up full width despite dd305. OK routes the content action through
     * RouteRegistry with the source info as JSON, then dismisses and reports the click; close only
     * dismisses.
     */
    private void showLongDialog(Context context, PopMessageDetail popMessageDetail) {
        PopMessageDetail.PopMessageContent content = popMessageDetail.getContent();
        if (content == null) {
            return;
        }
        View view = View.inflate(context, R.layout.layout_pop_message_long, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvTitle.setText(content.getTitle());
        tvOk.setText(content.getButton_text());
        // 处理html中的链接
        HtmlLinkHelper.setTextWithLinks(context, tvContent, content.getContent());
        int width = context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd305);
        PopMessageDialog dialog = new PopMessageDialog(context, view, false, true, width);
        DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 3, null);
        dialog.setOnShowListener(dialogInterface -> {
            // 弹窗点击展示，弹窗上报已阅读
            markMessageRead(popMessageDetail);
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRegistry.navigate(v, v.getContext(), popMessageDetail.getContent().getAction(), "", JsonUtils.toJson(popMessageDetail.getSourceInfo()));
                if (dialog != null) {
                    dialog.dismiss();
                }
                TalvidorReportManager.reportRouteClick(popMessageDetail.getSourceInfo());
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Short text dialog handled like the long one, plus a header image, but centred at the dd305
     * width because bottomAligned is false.
     */
    private void showShortDialog(Context context, PopMessageDetail popMessageDetail) {
        PopMessageDetail.PopMessageContent content = popMessageDetail.getContent();
        if (content == null) {
            return;
        }
        View view = View.inflate(context, R.layout.layout_pop_message_short, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvTitle.setText(content.getTitle());
        tvOk.setText(content.getButton_text());
        String imageUrl = content.getBackground_img();
        String darkImg = content.getBackground_img_dark();
        // 暗黑模式且暗黑素材不为空时取暗黑素材
        if (ThemeUtils.isDarkThemeActive() && !CollectionUtils.isEmpty(darkImg)) {
            imageUrl = darkImg;
        }
        ImageLoader.withContext(context)
                .load(imageUrl)
                .placeholder(ThemeUtils.resolveThemeDrawable(context,
                        com.talvidor.resource.R.attr.image_load_default_bg))
                .into(ivAd);
        HtmlLinkHelper.setTextWithLinks(context, tvContent, content.getContent());
        int width = context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd305);
        PopMessageDialog dialog = new PopMessageDialog(context, view, false, false, width);
        DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 3, null);
        dialog.setOnShowListener(dialogInterface -> {
            // 弹窗点击展示，弹窗上报已阅读
            markMessageRead(popMessageDetail);
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRegistry.navigate(v, v.getContext(), popMessageDetail.getContent().getAction(), "", JsonUtils.toJson(popMessageDetail.getSourceInfo()));
                if (dialog != null) {
                    dialog.dismiss();
                }
                TalvidorReportManager.reportRouteClick(popMessageDetail.getSourceInfo());
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Bottom dialog with scrollable plain text and two buttons: the left one only dismisses, the
     * right one opens the action through openAction, dismisses and reports the click. It gets
     * width 0 from the four-argument constructor, but bottom alignment makes it full width anyway.
     */
    private void showBottomDialog(Context context, PopMessageDetail popMessageDetail) {
        PopMessageDetail.PopMessageContent content = popMessageDetail.getContent();
        if (content == null) {
            return;
        }
        View view = View.inflate(context, R.layout.layout_pop_message_bottom, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvView = view.findViewById(R.id.tv_view);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance()); // 垂直滚动
        tvContent.setText(content.getText());
        tvCancel.setText(content.getButton_left_text());
        tvView.setText(content.getButton_right_text());
        PopMessageDialog dialog = new PopMessageDialog(context, view, false, true);
        DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 3, null);
        dialog.setOnShowListener(dialogInterface -> {
            // 弹窗点击展示，弹窗上报已阅读
            markMessageRead(popMessageDetail);
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(content.getAction(), JsonUtils.toJson(popMessageDetail.getSourceInfo()));
                if (dialog != null) {
                    dialog.dismiss();
                }
                TalvidorReportManager.reportRouteClick(popMessageDetail.getSourceInfo());
            }
        });
    }

    /**
     * Image-only dialog: nothing is shown when the light background image is empty or the literal
     * text "null", even if a dark image exists. Tapping the image opens the action, dismisses and
     * reports; the close icon only dismisses.
     */
    private void showCenterDialog(Context context, PopMessageDetail popMessageDetail) {
        PopMessageDetail.PopMessageContent content = popMessageDetail.getContent();
        if (content == null) {
            return;
        }
        if (TextUtils.isEmpty(content.getBackground_img()) || "null".equals(content.getBackground_img())) {
            return; // 图片为空不弹
        }
        View view = View.inflate(context, R.layout.layout_pop_message_center, null);
        ImageView ivSplash = view.findViewById(R.id.iv_splash_ad_pop);
        ImageView ivClose = view.findViewById(R.id.iv_close_ad);
        String imageUrl = content.getBackground_img();
        String darkImg = content.getBackground_img_dark();
        // 暗黑模式且暗黑素材不为空时取暗黑素材
        if (ThemeUtils.isDarkThemeActive() && !CollectionUtils.isEmpty(darkImg)) {
            imageUrl = darkImg;
        }
        int width = context.getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd276);
        PopMessageDialog dialog = new PopMessageDialog(context, view, false, false, width);
        // The show listener is attached before the dialog is handed to DialogManager, so it is in
        // place when the dialog appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 弹窗点击展示，弹窗上报已阅读
                markMessageRead(popMessageDetail);
            }
        });
        DialogManager.getInstance((BaseActivity) context).showDialog(dialog, 3, null);
        ImageLoader.withContext(context).load(imageUrl).into(ivSplash);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(content.getAction(), JsonUtils.toJson(popMessageDetail.getSourceInfo()));
                if (dialog != null) {
                    dialog.dismiss();
                }
                TalvidorReportManager.reportRouteClick(popMessageDetail.getSourceInfo());
            }
        });
    }

    /**
     * Opens the action URL through UrlJumpHandler with the stored context and the source info JSON
     * as tracking data; when no context is stored or it has been cleared it does nothing, though
     * the caller still dismisses and reports the click.
     */
    protected void openAction(String action, String trackInfo) {
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        UrlJumpHandler.openUrl(context, action, "", 0, false, trackInfo);
    }
}
