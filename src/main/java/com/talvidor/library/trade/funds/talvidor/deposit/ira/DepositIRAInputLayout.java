/*
 * Builds the IRA deposit input form: it inflates the form layout, shows today's date and starts
 * loading contribution types from the IraDepositManager singleton during construction. Tapping the
 * type row opens a drop menu of those types. Picking one sets selectedType, fills the type text,
 * and shows or hides the year row depending on whether that type has years. Tapping the year row
 * lists the chosen type's years, and each pick notifies DateChangeListener. Callers then read
 * isInputValid, isSignRequired and getRequestParams, which depend on a type having been picked. If
 * no types can be loaded, a dialog that cannot be cancelled offers to close the host activity.
 */
package com.talvidor.library.trade.funds.talvidor.deposit.ira;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.overlay.DropMenuPopup;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm.IraContributionRequest;
import com.talvidor.library.trade.funds.talvidor.deposit.ira.manager.IraDepositManager;
import com.talvidor.library.tradenetwork.bean.IraTaxInfo;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DepositIRAInputLayout extends LinearLayout implements View.OnClickListener {

    private TextView submitDateText; // 提交日期
    private TextView depositTypeText; // 存入类型
    private TextView yearText; // 年份
    private TextView inputText; // 输入框
    private LinearLayout yearLayout; // 年份layout
    private Context context;
    private DropMenuPopup typePopup;
    private DropMenuPopup yearPopup;
    private List<String> yearItems; // 年份弹窗当前数据
    private DateChangeListener dateChangeListener;
    private IraTaxInfo.IraContributionItem selectedType; // 已选中的存入类型
    /**
     * Runs the exit check after the first type request in initView succeeds; onError does nothing,
     * so a failed first load shows no dialog here.
     */
    private final IraDepositManager.Callback exitListener = new IraDepositManager.Callback() {
        @Override
        public void onError(String str) {

        }

        @Override
        public void onSuccess() {
            showExitDialog();
        }
    };
    /**
     * The request callback in initView reaches exitListener only through this weak reference. The
     * field above keeps exitListener strongly reachable for as long as this view exists.
     */
    private WeakReference<IraDepositManager.Callback> listenerRef =new WeakReference<>(exitListener);

    public DepositIRAInputLayout(Context context) {
        super(context);
        initView(context);
    }

    public DepositIRAInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DepositIRAInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        inflate(context, R.layout.view_deposit_ira_input_layout, this);
        findViewById(R.id.rl_deposit_type).setOnClickListener(this);
        findViewById(R.id.rl_deposit_year).setOnClickListener(this);
        submitDateText = findViewById(R.id.tv_submit_date);
        depositTypeText = findViewById(R.id.tv_deposit_type);
        yearText = findViewById(R.id.tv_deposit_year);
        inputText = findViewById(R.id.et_input);
        yearLayout = findViewById(R.id.deposit_year_layout);
        submitDateText.setText(DateUtils2.formatDate(new Date()));
        // The request starts while the view is being built, so the types may still be loading when
        // the user first taps the type row; showTypePopup covers that case by requesting again.
        IraDepositManager.getInstance().requestContributionTypes(new IraDepositManager.Callback() {
            @Override
            public void onError(String str) {

            }

            @Override
            public void onSuccess() {
                if (listenerRef != null) {
                    IraDepositManager.Callback listener = listenerRef.get();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_deposit_type) {
            showTypePopup(v, true);
        } else if (id == R.id.rl_deposit_year) {
            showYearPopup(v);
        }
    }

    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * toExit is true for a user tap. If types are missing, it shows a loading dialog, requests
     * them once more and then calls itself with false. On that second call, data that is still
     * missing shows the exit dialog instead of retrying, so each tap makes at most one extra
     * request. Tapping while the popup is open dismisses it.
     */
    private void showTypePopup(final View anchor, final boolean toExit) {
        boolean typeActive = IraDepositManager.getInstance().isDataLoaded();
        final List<IraTaxInfo.IraContributionItem> types = IraDepositManager.getInstance().getContributionTypes();
        if (!typeActive || CollectionUtils.isEmpty(types)) {
            if (!toExit) {
                showExitDialog();
                Logger2.info("DepositIRAInputLayout","No Type Select Data");
            } else {
                LoadingDialogManager.showLoading(context, "");
                IraDepositManager.getInstance().requestContributionTypes(new IraDepositManager.Callback() {
                    @Override
                    public void onError(String str) {
                        LoadingDialogManager.hideLoading();
                        ToastHelper.showToast(str);
                    }

                    @Override
                    public void onSuccess() {
                        LoadingDialogManager.hideLoading();
                        showTypePopup(anchor, false);
                    }
                });
            }
            return;
        }
        List<String> data = new ArrayList<>();
        // Null entries are removed from the types list itself, not only skipped, so that position
        // n in data matches position n in types when a selection is mapped back.
        Iterator<IraTaxInfo.IraContributionItem> iterator = types.iterator();
        while (iterator.hasNext()) {
            IraTaxInfo.IraContributionItem item = iterator.next();
            if (item != null) {
                data.add(item.typeI18nName);
            } else {
                iterator.remove();
            }
        }
        // The popup and its listener are built once and later calls only swap the items. Its width
        // is the anchor width plus 60dp, so a 300px anchor at density 2 gives a 420px menu.
        if (typePopup == null) {
            int width = anchor.getWidth() + ScreenUtils.dpToPx(context, 60.0F); // 宽度比anchor大60dp
            typePopup = new DropMenuPopup(context, data, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setDropListener(new DropMenuPopup.DropMenuListener() {
                @Override
                public void onDismiss(int which, String selected) {
                    // which is treated as 1-based: which = 1 maps to types.get(0). The first
                    // listed year is preselected so that isInputValid passes without opening the
                    // year menu.
                    IraTaxInfo.IraContributionItem type = types.get(which - 1);
                    selectedType = type;
                    depositTypeText.setText(type.typeI18nName);
                    if (CollectionUtils.isEmpty(type.years)) {
                        yearLayout.setVisibility(GONE);
                    } else {
                        yearLayout.setVisibility(VISIBLE);
                        yearText.setText(type.years.get(0));
                    }
                    if (dateChangeListener != null) dateChangeListener.onDateChanged();
                }
            });
        } else {
            typePopup.setItems(data);
        }
        // The same tap toggles the popup: it shows the menu when closed and dismisses it when
        // open.
        if (!typePopup.isShowing()) {
            int gap = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            // The menu's right edge sits gap px past the anchor's right edge. For example, an
            // anchor at x = 100 with width 200, a popup width of 260 and a gap of 8 give xOffset =
            // -52 and x = 48, so the right edge is 308, against the anchor's 300. The top is
            // raised 4 × gap above the anchor.
            int xOffset = anchor.getWidth() - typePopup.getWidth() + gap;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0] + xOffset;
            int y = location[1] - gap * 4;
            typePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            typePopup.dismiss();
        }
    }

    /**
     * Reads selectedType.years, so it relies on a type having been chosen first. Empty year
     * strings are left out of the menu.
     */
    private void showYearPopup(final View anchor) {
        final List<String> data = new ArrayList<>();
        for (String s : selectedType.years) {
            if (TextUtils.isEmpty(s)) continue;
            data.add(s);
        }
        // The listener is created only once, so it reads the current list through this field
        // rather than capturing the first call's data.
        yearItems = data;
        if (yearPopup == null) {
            yearPopup = new DropMenuPopup(context, data, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            yearPopup.setDropListener(new DropMenuPopup.DropMenuListener() {
                @Override
                public void onDismiss(int which, String selected) {
                    // which is 1-based here as well: which = 1 selects yearItems.get(0).
                    yearText.setText(yearItems.get(which - 1));
                    if (dateChangeListener != null) dateChangeListener.onDateChanged();
                }
            });
        } else {
            yearPopup.setItems(data);
        }
        if (!yearPopup.isShowing()) {
            int gap = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd04);
            int xOffset = anchor.getWidth() - yearPopup.getWidth() + gap;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int x = location[0] + xOffset;
            int y = location[1] - gap * 4;
            yearPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            yearPopup.dismiss();
        }
    }

    /**
     * Expects a selected type, so check isInputValid first. The year is sent only when the type
     * defines years, and the input text is passed on as typed, with no parsing.
     */
    public IraContributionRequest getRequestParams() {
        IraContributionRequest request = new IraContributionRequest();
        request.contributionType = selectedType.type;
        request.contributionTypeName = depositTypeText.getText().toString();
        if (!CollectionUtils.isEmpty(selectedType.years)) {
            request.contributionYear = yearText.getText().toString();
        }
        request.input = inputText.getText().toString();
        return request;
    }

    // 是否必须签名
    public boolean isSignRequired() {
        // Only a needSign value of exactly 1 counts as requiring a signature; a missing type means
        // no signature is required.
        return selectedType != null && selectedType.needSign == 1;
    }

    // 输入框是否合法
    public boolean isInputValid() {
        if (selectedType == null) {
            return false;
        } else {
            if (!CollectionUtils.isEmpty(selectedType.years)) {
                // 年份选择框不能为空
                return !TextUtils.isEmpty(yearText.getText().toString());
            } else {
                return true;
            }
        }
    }

    private void showExitDialog() {
        // The dialog appears only when the manager holds no contribution types; any loaded type
        // makes this method a no-op.
        if (!CollectionUtils.isEmpty(IraDepositManager.getInstance().getContributionTypes()))return;
        Dialog dialog = DialogHelper.showDialogWithResult(context,
                context.getString(R.string.Account_Amt_Chck_1069),
                context.getString(R.string.IRA_Deposit_1051),
                context.getString(R.string.IRA_Deposit_1052),"",new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Any exception from finding the host activity or finishing it is logged,
                        // and the dialog callback then simply returns.
                        try {
                            Activity activity = ContextUtils.getActivity(context);
                            activity.finish();
                        } catch (Exception e) {
                            Logger2.error("DepositIRAInputLayout", "getActivity error:" + e.toString());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        if (dialog != null) {
            // The back key and outside taps cannot close the dialog, so the user has to answer it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Fired after each type pick and each year pick, so the listener can re-read the form state.
     */
    public interface DateChangeListener {
        // 当年或者存入类型改变时都会做的事情
        void onDateChanged();
    }
}
