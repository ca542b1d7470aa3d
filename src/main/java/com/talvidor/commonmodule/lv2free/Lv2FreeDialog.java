/*
 * Shows a bottom dialog whose title art, button text and highlighted description depend on an
 * integer popup type, driven by static state shared across instances. Lv2StatusModel fills the
 * start and end times, the custom text and the status through the setters, updateStatus and
 * scheduleCycleDialog. Each show helper opens a dialog only when status holds its value.
 * updateStatus, loadStatus and showDialog first require the remote config to be enabled, which
 * also refreshes the month strings. Showing reports the reminder through Lv2StatusSaveModel and
 * resets status to 0, so the same prompt is not repeated until a new status arrives.
 */
package com.talvidor.commonmodule.lv2free;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.config.ConfigWrapper;
import com.talvidor.commonmodule.config2.Lv2FreeConfig;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.R;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.dialog.BaseDialog;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.AppSettings;

import java.util.Date;

/**
 * 这是在lv2免费期间，公告与用户的弹窗和按钮文案
 */

public class Lv2FreeDialog extends BaseDialog implements View.OnClickListener {
    public static void setStartTime(long startTime) {
        Lv2FreeDialog.startTime = startTime;
    }

    public static void setCustomText(String customText) {
        Lv2FreeDialog.customText = customText;
    }

    private PreferenceService subscriptionService;

    private static long startTime;
    private static long endTime;

    private static boolean receiveLv2;

    private Context context;
    private SubmitButton learnMoreButton;
    private int popupType;

    /**
     * Unlike setStartTime, this also persists the end time through AppSettings. show later
     * overwrites that stored value with -1 when status is 4.
     */
    public static void setEndTime(long endTime) {
        Lv2FreeDialog.endTime = endTime;
        AppSettings.getInstance().setLv2EndTime(endTime);
    }

    public static boolean isReceiveLv2() {
        return receiveLv2;
    }

    public static void setReceiveLv2(boolean receiveLv2) {
        Lv2FreeDialog.receiveLv2 = receiveLv2;
    }

    /**
     * Shared by all instances. 0 means there is nothing to show, and showDialog passes this value
     * as the popup type of the dialog it creates.
     */
    private static int status;

    /**
     * Defaults used until a config load overwrites them. bindDescription prefers a non-empty
     * customText over either one.
     */
    private static String monthCn = "3";
    private static String monthEn = "Three Months";

    /**
     * Does nothing if the config is disabled. A new status of 1 triggers a fresh status fetch.
     * Moving from 5 to 3 in a configured region queues the subscribe dialog after 1000 ms. Status
     * is assigned below before that delay ends, so showSubscribeDialog then sees 3 and passes its
     * check.
     */
    public static void updateStatus(int newStatus) {
        if (!loadMonthConfig()) return;
        if (newStatus == 1) {
            loadStatus(null);
        }
        if (status == 5 && newStatus == 3 && loadRegionMonthConfig()) {
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSubscribeDialog(BaseApplication.instance.getTopActivity());
                }
            }, 1000);
        }
        status = newStatus;
    }

    private static String customText = "";

    public static int getStatus() {
        return status;
    }

    /**
     * Returns without showing unless the config is enabled, the user is logged in, the app reports
     * itself debuggable, a context is given and status is non-zero. A finishing Activity is also
     * skipped, and any failure during construction or show is caught and printed.
     */
    public static void showDialog(Context context) {
        if (!loadMonthConfig()) return;
        if (!AccountUtils.checkLoggedIn(false)) {
            return;
        }
        if (!BaseApplication.instance.isDebuggable()) return;
        if (context == null) return;
        if (status == 0) {
            return;
        }

        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            Lv2FreeDialog lv2FreeDialog = new Lv2FreeDialog(context, status);
            lv2FreeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the same config as loadMonthConfig. It takes the month strings and returns true only
     * when the user's region id is in regionIncludes. Any exception, such as one thrown when data
     * is null, yields false.
     */
    private static boolean loadRegionMonthConfig() {
        try {
            ConfigWrapper<Lv2FreeConfig> config = AppConfigManager.getInstance().getConfigObject("free.lv2.ticker.config", new TypeReference<ConfigWrapper<Lv2FreeConfig>>() {
            });
            if (config != null && config.enable) {
                if (config.data.regionIncludes.contains(UserRegionId.getInstance().getRegionId())) {
                    monthCn = config.data.monthCn;
                    monthEn = config.data.monthEn;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when the config exists and is enabled, and as a side effect copies its
     * month strings into the static fields.
     */
    private static boolean loadMonthConfig() {
        try {
            ConfigWrapper<Lv2FreeConfig> config = AppConfigManager.getInstance().getConfigObject("free.lv2.ticker.config", new TypeReference<ConfigWrapper<Lv2FreeConfig>>() {
            });
            if (config != null && config.enable) {
                monthCn = config.data.monthCn;
                monthEn = config.data.monthEn;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Lv2FreeDialog(Context context, int popupType) {
        super(context, R.style.GuideDialogStyle);
        this.popupType = popupType;
        initView(context);
        DialogHelper.bindKeyListener(this, null);
    }

    /**
     * A non-null listener is registered before load, so it is notified of this request. A disabled
     * config skips the request entirely.
     */
    public static void loadStatus(BaseModel.ModelListener customListener) {
        if (!loadMonthConfig()) return;
        Lv2StatusModel lv2StatusModel = new Lv2StatusModel();
        if (customListener != null) {
            lv2StatusModel.register(customListener);
        }
        lv2StatusModel.load();
    }

    /**
     * Each of the three show helpers opens the dialog only when status matches its own value: 3
     * here, 2 and 4 below. showDialog then applies its remaining checks.
     */
    public static void showSubscribeDialog(Context context) {
        if (status == 3) {
            Lv2FreeDialog.showDialog(context);
        }
    }

    public static void showCycleDialog(Context context) {
        if (status == 2) {
            Lv2FreeDialog.showDialog(context);
        }
    }

    public static void showExpiredDialog(Context context) {
        if (status == 4) {
            Lv2FreeDialog.showDialog(context);
        }
    }

    /**
     * Acts only when the received flag is set and status is not 1. It forces status to 2 at once
     * and, after 1000 ms, calls showCycleDialog on the top Activity, which re-checks that status
     * is still 2.
     */
    public static void scheduleCycleDialog() {
        if (receiveLv2 && status != 1) {
            status = 2;
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Lv2FreeDialog.showCycleDialog(BaseApplication.instance.getTopActivity());
                }
            }, 1000);
        }

    }

    /**
     * Keeps the context and looks up PreferenceService before inflating, then binds the
     * description. Type 4 gets its own title drawable, a visible title and its own button text,
     * while every other type hides the title. Both branches set the same background with corner
     * radius 0.
     */
    private void initView(Context context) {
        this.context = context;
        subscriptionService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        setContentView(com.talvidor.commonmodule.R.layout.dialog_free_lv2_layout);
        findViewById(com.talvidor.commonmodule.R.id.tv_close).setOnClickListener(this);
        View bg = findViewById(com.talvidor.commonmodule.R.id.content_bg);
        learnMoreButton = findViewById(com.talvidor.commonmodule.R.id.btn_to_learn_more);
        learnMoreButton.setOnClickListener(this);
        learnMoreButton.applyEmptyStyle();

        TextView textView = findViewById(com.talvidor.commonmodule.R.id.tx_desc);
        bindDescription(textView, popupType);

        if (popupType == 4) {
            findViewById(com.talvidor.commonmodule.R.id.title_bg).setBackgroundResource(com.talvidor.resource.R.drawable.get_lv2_expire);
            findViewById(com.talvidor.commonmodule.R.id.tx_title).setVisibility(View.VISIBLE);
            learnMoreButton.setText(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1014);
            bg.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc123), 0));
        } else {
            findViewById(com.talvidor.commonmodule.R.id.title_bg).setBackgroundResource(com.talvidor.resource.R.drawable.get_lv2_title);
            findViewById(com.talvidor.commonmodule.R.id.tx_title).setVisibility(View.GONE);
            bg.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc123), 0));
        }
    }

    private void bindDescription(TextView textView, int popupType) {
        String text = null;
        Resources resources = getContext().getResources();
        String first = null, second = null;
        // A non-empty customText wins; otherwise the device language picks monthCn or monthEn.
        String monthStr = TextUtils.isEmpty(customText) ? (DeviceUtils.isChinese() ? monthCn : monthEn) : customText;
        // Types 1 and 3 highlight two phrases, type 4 highlights one and type 2 none. Any other
        // type leaves text null, so the TextView keeps whatever the layout gave it.
        if (popupType == 1) {
            text = resources.getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1003, formatStartDate(), formatEndDate(), monthStr);
            first = resources.getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1003_h, monthStr);
            second = resources.getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1003_h2);
        } else if (popupType == 3) {
            text = resources.getString(com.talvidor.commonmodule.R.string.Quotes_Subscribe_Level_1001, formatStartDate(), formatEndDate(), monthStr);
            first = resources.getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1003_h, monthStr);
            second = resources.getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1003_h2);
        } else if (popupType == 4) {
            text = getContext().getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1013, formatStartDate(), formatEndDate());
            first = getContext().getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1006_h);
        } else if (popupType == 2) {
            text = getContext().getString(com.talvidor.commonmodule.R.string.NTV_Free_Quotes_1011, formatStartDate(), formatEndDate());
        }

        if (text != null) {
            SpannableString spannableString = new SpannableString(text);
            try {

                if (first != null) {
                    // Only the first occurrence is colored. A phrase that does not appear verbatim
                    // in the formatted string stays uncolored.
                    int start = text.indexOf(first);
                    // start >= 0 skips a missing phrase (-1). The span
                    // covers [start, start + length).
                    if (start >= 0) {
                        int end = start + first.length();
                        spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc203)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                }
                if (second != null) {
                    int start = text.indexOf(second);
                    if (start >= 0) {
                        int end = start + second.length();
                        spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc203)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setText(spannableString);
        }
    }

    /**
     * Both date helpers read the static times from the last status response. If these were never
     * set they hold 0, and that is the value formatted.
     */
    private String formatEndDate() {
        return DateUtils2.formatDate(new Date(endTime));
    }

    private String formatStartDate() {
        return DateUtils2.formatDate(new Date(startTime));
    }

    /**
     * Order matters here: saveReminderState branches on status, so it must run before status is
     * reset to 0. Status 4 also sets the stored end time to -1. Legacy layouts get a fixed width
     * of 460 dp and others full width. Errors are caught and printed, so if super.show fails,
     * status has already been reset.
     */
    @Override
    public void show() {
        try {
            DialogHelper.bindKeyListener(this, null);
            if (status == 4) {
                AppSettings.getInstance().setLv2EndTime(-1L);
            }
            saveReminderState();
            status = 0;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (BaseApplication.instance.isCnLegacy()) {
                layoutParams.width = DensityUtils.dpToPx(460.0f);
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 4 sends only tickerExpirePop=1, and any other status sends only loginPop=1, because
     * Lv2StatusSaveModel leaves out fields that are zero.
     */
    private void saveReminderState() {
        if (status == 4) {
            Lv2StatusSaveModel lv2StatusSaveModel = new Lv2StatusSaveModel(0, 1);
            lv2StatusSaveModel.load();
        } else {
            Lv2StatusSaveModel lv2StatusSaveModel = new Lv2StatusSaveModel(1, 0);
            lv2StatusSaveModel.load();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click dismisses the dialog. Only the learn-more button goes on to product details,
        // and not when the current page reports the name subscriptionWebview. A null page name
        // throws inside the try and is printed, so nothing opens.
        dismiss();
        if (view.getId() == com.talvidor.commonmodule.R.id.btn_to_learn_more) {
            try {
                Activity activity = ContextUtils.getActivity(getContext());
                if (activity instanceof SuperBaseActivity) {
                    String currentPageName = ((SuperBaseActivity) activity).getCurrentPageName();
                    if (currentPageName.equals("subscriptionWebview")) return;
                }
                ISubscriptionService iSubscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
                iSubscriptionService.showProductDetails(getContext(), "nasdaq-totalview");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
