/*
 * Row view for one saved screener. setData shows the name, a formatted strategy summary, a
 * new-results flag and a result count, and keeps the bean for later actions. Outside the cn flavor
 * the row handles its own taps: it gates Hong Kong strategies on subscription and Lv1 permission,
 * then passes the bean to StockScreenerActivity. The more button opens a popup with set-parameter,
 * rename and delete. Each of these checks login, calls the hosting StockScreenerActivity directly,
 * and also notifies the listener set through setOnStockScreenerListener. Rename and delete confirm
 * through dialogs whose results go back to the activity with the stored bean.
 */
package com.talvidor.marketmodule.screener.stocks.home.adapter.itemview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.CommonDialogBuilder;
import com.talvidor.commonmodule.utils.HkSubscriptionHelper;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.interfaces.ActionListener;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.KeyboardUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.screener.stocks.home.ui.StockScreenerActivity;
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager;

/**
 * 选股器列表每个view
 */
public class StockScreenerItemView extends LinearLayout implements ItemView<StockScreenerListBean> {

    /**
     * itemParent takes row taps outside the cn flavor; moreParent anchors the popup and supplies
     * its window position.
     */
    private LinearLayout itemParent;
    private LinearLayout moreParent;
    private TextView nameView;
    private TextView strategyView;
    private TextView resultCountView;
    private IconFontTextView newFlag;
    /**
     * Stays null unless the adapter sets it, which it does only in the cn flavor.
     */
    private StockScreenerItemListener listener;

    /**
     * The last non-null bean passed to setData. Handlers built once in initView read this field
     * when they fire, so they act on whichever bean the recycled view currently shows.
     */
    private StockScreenerListBean item;

    public void setOnStockScreenerListener(StockScreenerItemListener listener) {
        this.listener = listener;
    }

    public StockScreenerItemView(Context context) {
        super(context);
        initView(context);
    }

    public StockScreenerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StockScreenerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;
    private ISubscriptionService subscriptionService;

    /**
     * Every constructor calls this. View lookups come before any listener that uses them.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.item_stock_screen, this);
        itemParent = findViewById(R.id.ll_item_parent);
        moreParent = findViewById(R.id.ll_more_parent);
        nameView = findViewById(R.id.stock_screen_name);
        strategyView = findViewById(R.id.stock_screen_strategy);
        newFlag = findViewById(R.id.tv_new_flag);
        resultCountView = findViewById(R.id.tv_result_count);
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        // Only outside the cn flavor does the row take taps and paint its own background; in the
        // cn flavor the adapter sets the click handling.
        if (!BaseApplication.instance.isCnFlavor()) {
            itemParent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: an unsubscribed user gets the subscription dialog, and
                    // a subscribed user without Lv1 gets the permission dialog. Either case
                    // returns before the activity is told.
                    if (StockScreenerConfManager.getInstance().isSecuritiesRegion(item.strategyStr)) {
                        //港股
                        if (!subscriptionService.userSubscribedHK()) {
                            showHKSubscriptionDialog();
                            return;
                        }

                        if (!subscriptionService.hasHKLv1Permission()) {
                            showHKPermissionDialog();
                            return;
                        }
                    }

                    // The tap is forwarded only when the view sits directly in a
                    // StockScreenerActivity; any other host ignores it.
                    Context context = getContext();
                    if (context != null && context instanceof StockScreenerActivity) {
                        ((StockScreenerActivity) context).onScreenerClick(item);
                    }
                }
            });

            // Uses the same theme-to-color choice as the new-rule card, with corner radius 0.
            int bgResId;
            if (ThemeUtils.isBlackThemeActive()) {
                bgResId = com.talvidor.resource.R.attr.zx015;
            } else {
                bgResId = com.talvidor.resource.R.attr.zx008;
            }
            int bgColor = ThemeUtils.resolveThemeColor(context, bgResId);
            setBackground(DrawableUtils.createRoundDrawable(bgColor, 0.0F));
        }

        // Wired in every flavor, so the more popup is always reachable.
        moreButton = findViewById(R.id.stock_screen_more);
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });
    }

    private void showHKSubscriptionDialog() {
        String title = "";
        String msg = getContext().getString(R.string.GGXQ_SY_212_1070);
        String okMsg = getContext().getString(R.string.Android_upgrade_now);
        String cancelMsg = getContext().getString(R.string.Operate_Button_Prs_1007);
        // On confirm, the subscription detail dialog opens only when hasHKGroupBean reports true;
        // cancel does nothing.
        DialogHelper.showDialogWithResult(getContext(), title, msg, okMsg, cancelMsg, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (subscriptionService.hasHKGroupBean()) {
                    subscriptionService.showSubscriptionHKDetailDialog(ContextUtils.getActivity(getContext()));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showHKPermissionDialog() {
        HkSubscriptionHelper.showHKLv1PermissionDialog(getContext());
    }

    /// 设置参数 重命名 删除
    private TextView setParameterView, setNameView, deleteView;
    private View moreButton;

    /**
     * Builds a new popup and looks up its three option views on every press. The fields therefore
     * point at the latest popup's views.
     */
    private void showMorePopup() {
        Context context = getContext();
        // Null when the host is not StockScreenerActivity. The rename and delete dialogs are then
        // skipped, and only listener callbacks run.
        final StockScreenerActivity screenerActivity = context instanceof StockScreenerActivity ? (StockScreenerActivity) context : null;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_screen_popup_window, null);
        setParameterView = contentView.findViewById(R.id.pop_tv_set_parameter);
        setNameView = contentView.findViewById(R.id.pop_tv_set_name);
        deleteView = contentView.findViewById(R.id.pop_tv_delete);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //自适应弹窗位置
        int[] location = new int[2];
        // location[1] is the anchor's top y in window coordinates, used to tell whether the popup
        // would run off the bottom.
        moreParent.getLocationInWindow(location);
        // Measuring with unspecified specs gives the popup's natural height before it is shown.
        contentView.measure(0, 0);
        // If the anchor's y plus the popup height passes the screen height, the popup is lifted by
        // its own height plus an extra offset so it opens above. Outside the cn flavor, with y
        // 1800, height 300 and screen 2000: 2100 > 2000, so yoff is -(40dp + 300). The cn flavor
        // also shifts left by 8dp and uses 25dp and 15dp offsets.
        if (BaseApplication.instance.isCnFlavor()) {
            if (location[1] + contentView.getMeasuredHeight() > ScreenUtils.getScreenHeight(context)) {
                popupWindow.showAsDropDown(moreParent, -ScreenUtils.dpToPx(getContext(), 8.0F), -(ScreenUtils.dpToPx(getContext(), 25.0F) + contentView.getMeasuredHeight()));
            } else {
                popupWindow.showAsDropDown(moreParent, -ScreenUtils.dpToPx(getContext(), 8.0F), -ScreenUtils.dpToPx(getContext(), 15.0F));
            }
        } else {
            if (location[1] + contentView.getMeasuredHeight() > ScreenUtils.getScreenHeight(context)) {
                popupWindow.showAsDropDown(moreParent, 0, -(ScreenUtils.dpToPx(getContext(), 40.0F) + contentView.getMeasuredHeight()));
            } else {
                popupWindow.showAsDropDown(moreParent, 0, -ScreenUtils.dpToPx(getContext(), 40.0F));
            }
        }

        // Each option first dismisses the popup. A logged-out user only triggers refreshAccount,
        // and no action runs.
        setParameterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService.isLoggedIn()) {
                    if (screenerActivity != null) {
                        // The activity and the listener are both told, when present, and in that
                        // order.
                        screenerActivity.onEditClick(item);
                    }
                    if (listener != null) {
                        listener.onSetParameter(item);
                    }
                } else {
                    loginService.refreshAccount();
                }

            }
        });

        setNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService.isLoggedIn()) {
                    if (screenerActivity != null) {
                        // The dialog is prefilled with the name as currently displayed, not read
                        // from the bean.
                        showRenameDialog(screenerActivity, nameView.getText().toString());
                    }
                    if (listener != null) {
                        listener.onRename(item);
                    }
                } else {
                    loginService.refreshAccount();
                }


            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
                if (loginService.isLoggedIn()) {
                    if (screenerActivity != null) {
                        // The confirm dialog opens, but listener.onDelete fires right away, before
                        // the user answers; only the activity's delete waits for confirmation.
                        showDeleteConfirmDialog(screenerActivity);
                    }
                    if (listener != null) {
                        listener.onDelete(item);
                    }
                } else {
                    loginService.refreshAccount();
                }
            }
        });


    }

    @Override
    public void setStyle(int style) {
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
    }

    @Override
    public void setData(StockScreenerListBean item) {
        // A null bean leaves the previous text and the stored item unchanged.
        if (item == null) {
            return;
        }
        this.item = item;
        nameView.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        strategyView.setText(TextUtils.isEmpty(item.strategyStr) ? "" :
                StockScreenerConfManager.getInstance().formatSelectionSummary(item.strategyStr));
        // The flag shows only for a positive newlyCount, so 0 or negative hides it.
        newFlag.setVisibility(item.newlyCount > 0 ? VISIBLE : GONE);
        updateCount(item);
        //ui适配
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) strategyView.getLayoutParams();
        p.height = 0;
        p.weight = 1;
        strategyView.setLayoutParams(p);

        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) nameView.getLayoutParams();
        p1.weight = 1;
        p1.width = 0;
        nameView.setLayoutParams(p1);
    }

    private void updateCount(StockScreenerListBean item) {
        // Styling and text of the count come from StockScreenerConfManager, using the total and
        // the new count.
        StockScreenerConfManager.getInstance().applyTextStyle(resultCountView, item.total, item.newlyCount);
    }


    /**
     * Reads item when the positive button is pressed, not when the dialog opens.
     */
    public void showRenameDialog(StockScreenerActivity context, String name) {
        final CommonDialogBuilder builder = new CommonDialogBuilder(context);
        final View view = context.getLayoutInflater().inflate(
                R.layout.dialog_save_rules, null, false);
        final EditText editText = view.findViewById(R.id.et_dialog_input);
        final TextView count = view.findViewById(R.id.tv_count);
        // The listener is added before the prefill, so setting a name updates the counter, for
        // example "Growth" gives 6/24. The save check below tests only for emptiness, not this
        // length.
        count.setText("0/24");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(s.toString().length() + "/24");
            }
        });
        builder.setTitle(context.getString(
                R.string.Notice_Information_Rmd_1018));
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
            // Puts the cursor after the prefilled name.
            editText.setSelection(editText.getText().length());
        }
        // The placeholder listener is replaced on the shown dialog below.
        builder.setPositiveButtonRes(R.string.Operate_Button_Prs_1023,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setNegativeButtonRes(android.R.string.cancel, null);
        builder.setCustomView(view);
        builder.show();

        // Called after show so the input field already belongs to a visible dialog.
        KeyboardUtils.setSoftInputVisible(editText, true);

        // The positive button is rebound after show so this handler decides when to dismiss. An
        // empty name keeps the dialog open and shows a toast.
        builder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = editText.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            builder.getDialog().dismiss();
                            // Whitespace-only text counts as non-empty here and is passed through.
                            context.onRename(item, text);
                        } else {
                            ToastHelper.showToast(R.string.Android_name_can_not_be_null);
                        }
                    }
                });
    }

    /**
     * Only a confirm deletes, calling onDeleteClick with the bean bound at that moment; cancel
     * does nothing.
     */
    public void showDeleteConfirmDialog(StockScreenerActivity context) {
        DialogHelper.showDialogWithResult(context, "",
                context.getString(R.string.Screener_Edit_1056),
                context.getString(R.string.Screener_Edit_1058),
                context.getString(R.string.Screener_Edit_1057), new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        context.onDeleteClick(item);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
